/*
 * Runs the screen where a user refines a cut-out of a picture. The source bitmaps come from the
 * static originalBitmap and cachedBitmap fields, which must be assigned before the activity
 * starts. The picture is shown in a DrawView, and the toolbar is wired so that each mode button
 * (auto, lasso, manual, repair, zoom) sets DrawView's action, its edit flag, the button highlights
 * and which size bars are visible. Undo and redo work directly on DrawView's undoList and redoList
 * bitmap stacks. Auto mode runs selfie segmentation in an AsyncTask and loads the masked result
 * into DrawView. State is shared both ways: DrawView is handed references to this activity's
 * buttons, texts and loading view, and the static hasMask flag picks the bitmap that undo falls
 * back to. onCreate must call setContentView before initViews, which looks up every view by id and
 * schedules the delayed first load.
 */
package com.jalrevik;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import base.app.common.utils.flavor.FlavorUtils;

import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import ui.util.DimensionUtil;
import cutout.action.DismissDialogListener;
import cutout.action.SaveCutoutTask;
import shared.ui.common.helper.ProgressUtil;
import app.common.util.toast.ToastUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The activity needs originalBitmap, cachedBitmap and rotationDegrees set before it is launched.
 * It also expects a DrawView in its layout under the drawViewEdit id.
 */
public class CutOutEditActivity extends AppCompatActivity {
    /**
     * DrawView receives these three controls in initViews. The lasso handlers and lassoGo trigger
     * the layout's click handler by code.
     */
    public LinearLayout autoExcludeLayout;
    public TextView autoExcludeText;
    public ImageView autoExcludeButton;

    /**
     * Static, so it outlives a single activity instance, which is why initViews resets it first.
     * When undo empties the history, it chooses between DrawView.autoBitmap (true) and
     * sourceBitmap (false). It is set true by the delayed cachedBitmap load and by a successful
     * mask, and false on any segmentation fallback.
     */
    public static boolean hasMask = false;

    public ImageView backButton;
    public ImageView saveButton;
    public LinearLayout undoLayout;
    public LinearLayout redoLayout;
    public ImageView undoButton;
    public ImageView redoButton;
    public LinearLayout paintSizeLayout;
    public LinearLayout offsetSizeLayout;

    /**
     * Range 0..100. The listener maps progress to an offset of up to 65 dp.
     */
    public SeekBar offsetSizeBar;
    /**
     * Range 0..120, starting at 60. Outside lasso mode the progress is the brush size, with 0
     * raised to 5.
     */
    public SeekBar paintSizeBar;

    public LinearLayout autoLayout;
    public LinearLayout lassoLayout;
    public LinearLayout manualLayout;
    public LinearLayout repairLayout;
    public LinearLayout zoomLayout;
    public ImageView guideButton;

    /**
     * Shared editing surface. Nearly every handler in initViews reads or writes its public fields
     * directly instead of calling through methods.
     */
    public DrawView drawView;
    public RotateLoading loadingView;

    public TextView lassoGo;

    public FrameLayout topBar;
    public LinearLayout bottomBar;

    public FrameLayout drawViewLayout;

    public FrameLayout compareButton;
    public ImageView compareIcon;

    public ImageView autoButton;
    public ImageView lassoButton;
    public ImageView manualButton;
    public ImageView repairButton;
    public ImageView zoomButton;

    /**
     * Input for segmentation and for the first, unmasked display in initViews. It is read
     * statically, so it must hold a bitmap before onCreate runs.
     */
    public static Bitmap originalBitmap;
    /**
     * Loaded into DrawView 500 ms after startup with hasMask set to true. It replaces
     * originalBitmap as the picture being edited.
     */
    public static Bitmap cachedBitmap;
    /**
     * Passed as the rotation argument of InputImage.fromBitmap when the auto mode segments
     * originalBitmap.
     */
    public static int rotationDegrees;

    /**
     * Written by the segmentation task listeners and returned by segment(). Every failure path
     * sets it to originalBitmap, so it is non-null after a completed run unless segment() itself
     * threw.
     */
    public Bitmap segmentedBitmap;
    /**
     * A new client is created on each auto run inside segment() and closed in onPostExecute.
     */
    public Segmenter segmenter;
    /**
     * Handshake between the segmentation listeners and the background thread. Listeners set it
     * true; segment() polls it; onPreExecute resets it before each run.
     */
    public boolean segmentationDone = false;

    /**
     * False after onCreate. When true, a segmentation result is loaded with the current hasMask
     * and is not pushed to the undo history.
     */
    public boolean skipHistory;

    public TextView autoText;
    public TextView lassoText;
    public TextView manualText;
    public TextView repairText;
    public TextView zoomText;

    /**
     * Label above the paint size bar. The manual and repair handlers switch it between "Erase
     * Size" and "Repair Size".
     */
    public TextView paintText;

    /**
     * Closes this screen with the exit animation when a broadcast with action "receiver_finish"
     * arrives. It is registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("receiver_finish")) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    public FrameLayout guideLayout;
    public ImageView guideExitButton;
    public ImageView guideImage;

    /**
     * Gives every pixel whose alpha is non-zero the same new alpha, percent * 255 / 100. Fully
     * transparent pixels stay transparent. It returns a new ARGB_8888 bitmap. A null src is
     * returned as is, and on any exception or OutOfMemoryError the original src comes back
     * unchanged.
     */
    public static Bitmap applyAlpha(Bitmap src, int percent) {
        try {
            if (src != null) {
                int[] argb = new int[src.getWidth() * src.getHeight()];
                src.getPixels(argb, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
                // Integer arithmetic truncates: percent 50 gives 12750 / 100 = 127, and percent
                // 100 gives 255.
                int alpha = percent * 255 / 100;
                for (int i = 0; i < argb.length; i++) {
                    // Keeps cut-away areas cut away: only pixels that are at least partly visible
                    // get the new alpha.
                    if ((argb[i] & 0xff000000) != 0x00000000) {
                        // Keeps the low 24 RGB bits and replaces the top 8 alpha bits, so
                        // 0xFF336699 at percent 50 becomes 0x7F336699.
                        argb[i] = (argb[i] & 0x00ffffff) | (alpha << 24);
                    }
                }
                src = Bitmap.createBitmap(argb, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return src;
    }

    /**
     * Renders a square of drawViewLayout centred on (x, y), with a side of a quarter of the screen
     * width. Drawing goes into a bitmap the size of the whole layout, and everything outside the
     * square stays transparent. It returns null on any exception or OutOfMemoryError.
     */
    public Bitmap captureRegionAt(int x, int y) {
        try {
            // With a 1080 px wide screen, s is 270 and the half side is 135. A touch at (500, 400)
            // then clips to 365..635 by 265..535.
            int s = DimensionUtil.getScreenWidth() / 4;
            int left = x - s / 2;
            int top = y - s / 2;
            int right = x + s / 2;
            int bottom = y + s / 2;

            // The bitmap covers the full layout, not just the square, so the square keeps its
            // position in layout coordinates.
            Bitmap dst = Bitmap.createBitmap(drawViewLayout.getWidth(), drawViewLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(dst);
            // The clip limits what draw() paints to the square, even though the whole layout is
            // drawn.
            c.clipRect(left, top, right, bottom);
            drawViewLayout.draw(c);

            return dst;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Looks up every view and installs every listener. It then shows the loading view, loads
     * originalBitmap, and after 500 ms swaps in cachedBitmap and enters manual mode. It must run
     * after setContentView, and it relies on the static bitmaps already being set.
     */
    public final void initViews() {
        guideButton = (ImageView) findViewById(R.id.guide_btn);
        // Opens the guide dialog each time the button is tapped. A new view and a new Dialog are
        // inflated per tap.
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = View.inflate(CutOutEditActivity.this, R.layout.dialog_guide_cutout, null);
                RequestOptions requestOption = new RequestOptions();
                // The disk cache strategy reaches the image load only through
                // applyDefaultRequestOptions on the request manager below.
                requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
                guideLayout = (FrameLayout) v.findViewById(R.id.cutout_guide_layout);
                guideExitButton = (ImageView) v.findViewById(R.id.cutout_guide_exit);
                guideImage = (ImageView) v.findViewById(R.id.cutout_guide_img);

                final Dialog dialog = new Dialog(CutOutEditActivity.this);
                dialog.setContentView(v);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Hides the platform title divider only when the dialog has one. The null check
                // skips the case where no such view exists.
                int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                }

                //设置对话框大小
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideLayout.getLayoutParams();
                // Fixes the guide panel at 320 by 570 dp. The cast requires the panel's parent in
                // dialog_guide_cutout to be a LinearLayout.
                params.width = Math.round(DimensionUtil.dp2px(320));
                params.height = Math.round(DimensionUtil.dp2px(570));
                guideLayout.setLayoutParams(params);

                RequestManager requestManager = Glide.with(CutOutEditActivity.this);
                requestManager.applyDefaultRequestOptions(requestOption);
                requestManager
                        .load(R.drawable.cutout_auto_guide)
                        .into(guideImage);

                // The exit image closes the dialog through DismissDialogListener. Tapping outside
                // or pressing back also cancels it, because of the flags set below.
                guideExitButton.setOnClickListener(new DismissDialogListener(CutOutEditActivity.this, dialog));

                dialog.show();

                // These window attributes are applied to the dialog's window after show(). The
                // window fills the screen, and the fixed-size panel sits centred vertically in it.
                WindowManager.LayoutParams params0 = dialog.getWindow().getAttributes();
                params0.width = WindowManager.LayoutParams.MATCH_PARENT;
                params0.height = WindowManager.LayoutParams.MATCH_PARENT;
                params0.gravity = Gravity.CENTER_VERTICAL;
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setAttributes(params0);
            }
        });

        // Container of the drawing surface. Its touch listener, set further down, reports finger
        // lifts to DrawView, and captureRegionAt draws it.
        drawViewLayout = (FrameLayout) findViewById(R.id.drawVieweditlayout);
        drawView = (DrawView) findViewById(R.id.drawViewEdit);

        backButton = (ImageView) findViewById(R.id.back_btn);
        // Leaves the editor without saving. The preference flag is written after finish(); it is
        // the same flag that the save button and the back key write.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clearTouchState();
                finish();
                CutOutEditActivity.this.overridePendingTransition(0, R.anim.activity_out);
                PreferenceManager.getDefaultSharedPreferences(CutOutEditActivity.this)
                        .edit()
                        .putBoolean("is_exit_cutout_activity", true).apply();
            }
        });

        saveButton = (ImageView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the loading view is visible, for example during the first
                // 500 ms while cachedBitmap has not yet been loaded.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    drawView.clearTouchState();
                    // hide the brush overlays before the result is captured
                    drawView.pointerPaint.setColor(Color.TRANSPARENT);
                    drawView.pointerStrokePaint.setColor(Color.TRANSPARENT);
                    drawView.invalidate();
                    // The overlays are made transparent and the view is invalidated before this
                    // refresh. The drawing cache can then be read below for the border case.
                    drawView.refreshCache();

                    final AsyncTask<Bitmap, Void, Bitmap> addBorderTask = new SaveCutoutTask(CutOutEditActivity.this);

                    // With -1 as the default, an extra equal to -1 (opaque white as an int) also
                    // takes the no-border branch.
                    int color = getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
                    if (color != -1) {
                        // The bordered path starts from the view's drawing cache, which was
                        // enabled in initViews. The plain path hands over DrawView.currentBitmap
                        // itself. addBorder receives the color and a width argument of 45.
                        Bitmap source = drawView.getDrawingCache();
                        Bitmap bordered = DimensionUtil.addBorder(source, color, 45);
                        addBorderTask.execute(bordered);
                    } else {
                        addBorderTask.execute(drawView.currentBitmap);
                    }

                    // Written as soon as the save task is started, not when it completes.
                    PreferenceManager.getDefaultSharedPreferences(CutOutEditActivity.this)
                            .edit()
                            .putBoolean("is_exit_cutout_activity", true).apply();
                }
            }
        });

        undoLayout = (LinearLayout) findViewById(R.id.undo_layout);
        undoButton = (ImageView) findViewById(R.id.undo_btn);
        // Flavor checks on the package name choose the icon set. The redo, auto, lasso, manual and
        // repair buttons follow the same four-way choice.
        if (FlavorUtils.isPosterApp(getPackageName())) {
            undoButton.setImageResource(R.drawable.poster_cutout_undo_selector);
        } else if (FlavorUtils.isVideoApp(getPackageName())) {
            undoButton.setImageResource(R.drawable.video_cutout_undo_selector);
        } else if (FlavorUtils.isNiceVideoApp(getPackageName())) {
            undoButton.setImageResource(R.drawable.nice_video_cutout_undo_selector);
        } else {
            undoButton.setImageResource(R.drawable.cutout_undo_selector);
        }
        // Disabled until a history entry exists. DrawView and the segmentation result enable it
        // through the reference handed over below.
        undoButton.setEnabled(false);
        // The top of undoList is the bitmap on screen, so undo shows the entry below it and moves
        // the top to redoList. Example: undo [A, B, C] shows B, leaving undo [A, B] and redo [C].
        // With a single entry there is nothing below, so the picture falls back to autoBitmap or
        // sourceBitmap depending on hasMask.
        undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clearTouchState();
                // An empty history makes the tap do nothing apart from clearing the touch state.
                if (drawView.undoList.size() > 0) {
                    if (drawView.undoList.size() == 1) {
                        if (hasMask) {
                            drawView.currentBitmap = drawView.autoBitmap;
                        } else {
                            drawView.currentBitmap = drawView.sourceBitmap;
                        }
                        // The entry being undone moves to redo before it is removed, so redo can
                        // restore it exactly.
                        drawView.redoList.add(drawView.undoList.get(drawView.undoList.size() - 1));
                        drawView.undoList.remove(drawView.undoList.size() - 1);
                        if (drawView.undoList.isEmpty()) {
                            drawView.undoButton.setEnabled(false);
                        }
                        drawView.redoButton.setEnabled(true);
                        drawView.invalidate();
                    } else {
                        // Two or more entries: the second from the top becomes current, and the
                        // top entry moves to redo.
                        ArrayList<Bitmap> list = drawView.undoList;
                        drawView.currentBitmap = list.get(list.size() - 2);
                        drawView.redoList.add(drawView.undoList.get(drawView.undoList.size() - 1));
                        drawView.undoList.remove(drawView.undoList.size() - 1);
                        if (drawView.undoList.isEmpty()) {
                            drawView.undoButton.setEnabled(false);
                        }
                        drawView.redoButton.setEnabled(true);
                        drawView.invalidate();
                    }
                }
            }
        });

        redoLayout = (LinearLayout) findViewById(R.id.redo_layout);
        redoButton = (ImageView) findViewById(R.id.redo_btn);
        if (FlavorUtils.isPosterApp(getPackageName())) {
            redoButton.setImageResource(R.drawable.poster_cutout_redo_selector);
        } else if (FlavorUtils.isVideoApp(getPackageName())) {
            redoButton.setImageResource(R.drawable.video_cutout_redo_selector);
        } else if (FlavorUtils.isNiceVideoApp(getPackageName())) {
            redoButton.setImageResource(R.drawable.nice_video_cutout_redo_selector);
        } else {
            redoButton.setImageResource(R.drawable.cutout_redo_selector);
        }
        redoButton.setEnabled(false);
        // Reverses one undo. The top of redoList becomes current and goes back on top of undoList,
        // keeping the rule that undo's top is the shown bitmap. Example: redo [C] with undo [A, B]
        // shows C, leaving undo [A, B, C] and an empty redo list.
        redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clearTouchState();
                if (drawView.redoList.size() > 0) {
                    drawView.currentBitmap = drawView.redoList.get(drawView.redoList.size() - 1);
                    drawView.undoList.add(drawView.redoList.get(drawView.redoList.size() - 1));
                    drawView.redoList.remove(drawView.redoList.size() - 1);
                    if (drawView.redoList.isEmpty()) {
                        drawView.redoButton.setEnabled(false);
                    }
                    drawView.undoButton.setEnabled(true);
                    drawView.invalidate();
                }
            }
        });

        autoExcludeLayout = (LinearLayout) findViewById(R.id.auto_exclude_layout);
        autoExcludeButton = (ImageView) findViewById(R.id.auto_exclude_btn);
        // Starts disabled. The auto exclude click handler enables it and highlights its text.
        autoExcludeButton.setEnabled(false);
        autoExcludeText = (TextView) findViewById(R.id.auto_exclude_text);
        // DrawView gets direct references to these controls so it can update them itself.
        drawView.autoExcludeLayout = autoExcludeLayout;
        drawView.autoExcludeButton = autoExcludeButton;
        drawView.autoExcludeText = autoExcludeText;
        // Turns on DrawView's auto exclude and highlights the control. The lasso handlers and
        // lassoGo call performClick on this layout to run the same code.
        autoExcludeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clearTouchState();
                drawView.autoExcludeEnabled = true;
                autoExcludeButton.setEnabled(true);
                autoExcludeText.setTextColor(getResources().getColor(R.color.accent_color));
            }
        });

        offsetSizeBar = (SeekBar) findViewById(R.id.offset_size);
        offsetSizeBar.setMax(100);
        // The listener is attached after this call, so this starting value does not pass through
        // onProgressChanged. DrawView keeps its own offsetDistance until the bar is moved.
        offsetSizeBar.setProgress(100);
        offsetSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Offset runs from 0 to 65 dp: progress 100 gives dp2px(65), 50 gives
                // dp2px(32.5).
                drawView.offsetDistance = DimensionUtil.dp2px(progresValue * 0.65f);
                drawView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        paintSizeBar = (SeekBar) findViewById(R.id.paint_size);
        paintSizeBar.setMax(120);
        // Also set before the listener is attached. The matching brush size is applied explicitly
        // later in initViews.
        paintSizeBar.setProgress(60);
        paintSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // In lasso mode (AUTO_CLEAR) the bar sets the static lasso stroke width. 0 gives
                // 5, the maximum 120 gives 300, and any other value is used as is, so 60 gives 60.
                // In other modes it sets the brush size, with 0 raised to 5.
                if (drawView.currentAction == DrawView.DrawViewAction.AUTO_CLEAR) {
                    if (seekBar.getProgress() == 0) {
                        DrawView.lassoStrokeWidth = 5.0F;
                    } else if (seekBar.getProgress() == 120) {
                        DrawView.lassoStrokeWidth = 300.0F;
                    } else {
                        DrawView.lassoStrokeWidth = progresValue;
                    }
                } else {
                    if (seekBar.getProgress() == 0) {
                        drawView.setBrushSize(5);
                    } else {
                        drawView.setBrushSize(seekBar.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        paintText = (TextView) findViewById(R.id.paint_text);

        // Gives DrawView a back reference to this activity.
        drawView.activity = this;

        // The drawing cache must be enabled for the save button's border path, which reads
        // getDrawingCache().
        drawView.setDrawingCacheEnabled(true);
        drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Applies the starting progress of 60 as the brush size, because setProgress ran before
        // the listener was attached.
        drawView.setBrushSize(paintSizeBar.getProgress());
        drawView.undoButton = undoButton;
        drawView.redoButton = redoButton;
        // DrawView receives the same loading view so that it can show or hide it itself.
        loadingView = (RotateLoading) findViewById(R.id.loading_image);
        drawView.loadingView = loadingView;

        offsetSizeLayout = (LinearLayout) findViewById(R.id.offset_size_layout);
        paintSizeLayout = (LinearLayout) findViewById(R.id.paint_size_layout);

        autoLayout = (LinearLayout) findViewById(R.id.auto_layout);
        autoButton = (ImageView) findViewById(R.id.auto_btn);
        if (FlavorUtils.isPosterApp(getPackageName())) {
            autoButton.setImageResource(R.drawable.poster_cutout_auto_selector);
        } else if (FlavorUtils.isVideoApp(getPackageName())) {
            autoButton.setImageResource(R.drawable.video_cutout_auto_selector);
        } else if (FlavorUtils.isNiceVideoApp(getPackageName())) {
            autoButton.setImageResource(R.drawable.nice_video_cutout_auto_selector);
        } else {
            autoButton.setImageResource(R.drawable.cutout_auto_selector);
        }
        autoText = (TextView) findViewById(R.id.auto_text);
        autoButton.setActivated(false);
        // When the auto button is off, the tap runs segmentation and ends in zoom mode with auto
        // highlighted. When it is already on, the tap switches to zoom mode with every mode button
        // off.
        autoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!autoButton.isActivated()) {
                    AsyncTask<Void, Void, Bitmap> segmentTask = new AsyncTask<Void, Void, Bitmap>() {
                        // Runs on the AsyncTask's background thread. It builds a single-image
                        // selfie segmenter, copies the source pixels, starts processing, then
                        // sleeps in 500 ms steps until a listener sets segmentationDone. It
                        // returns the bitmap the listener left in segmentedBitmap, or null if
                        // anything here throws.
                        private Bitmap segment() {
                            try {
                                SelfieSegmenterOptions options = new SelfieSegmenterOptions.Builder()
                                        .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                                        .build();
                                segmenter = Segmentation.getClient(options);
                                // Processing starts from originalBitmap and the static rotation,
                                // not from what DrawView currently shows, so earlier manual edits
                                // are not part of the input.
                                InputImage image = InputImage.fromBitmap(originalBitmap, rotationDegrees);

                                int w = originalBitmap.getWidth();
                                int h = originalBitmap.getHeight();

                                // Two int arrays of w * h are allocated. A 4000 by 3000 picture
                                // needs 12 million ints, or 48 MB each. An OutOfMemoryError there
                                // is caught and makes segment() return null.
                                int[] pixels = new int[w * h];
                                originalBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

                                int[] maskedPixels = new int[w * h];

                                // Listeners added without an executor run on the main thread. That
                                // thread is free because this code runs in doInBackground.
                                Task<SegmentationMask> result = segmenter.process(image);
                                result.addOnSuccessListener(new OnSuccessListener<SegmentationMask>() {
                                    @Override
                                    public void onSuccess(SegmentationMask data) {
                                        try {
                                            if (data != null) {
                                                // The mask is a buffer of floats read sequentially,
                                                // and each getFloat() advances it by one value.
                                                ByteBuffer mask = data.getBuffer();
                                                int maskW = data.getWidth();
                                                int maskH = data.getHeight();
                                                // RectF.contains is true for 0 <= x < maskW and 0 <=
                                                // y < maskH. A float is consumed only for pixels
                                                // inside that frame, in row-major order.
                                                RectF modelFrame = new RectF(0, 0, maskW, maskH);

                                                int index = -1;
                                                for (int y = 0; y < h; ++y) {
                                                    for (int x = 0; x < w; ++x) {
                                                        ++index;
                                                        int originalPixel = pixels[index];

                                                        if (modelFrame.contains(x, y)) {
                                                            float backgroundConfidence = mask.getFloat();

                                                            // Pixels whose mask value is above 0.3 keep their
                                                            // original color, and the rest become transparent. A
                                                            // value of 0.31 keeps the pixel; exactly 0.3 clears
                                                            // it.
                                                            if (backgroundConfidence > 0.3) {
                                                                maskedPixels[index] = originalPixel;
                                                            } else {
                                                                maskedPixels[index] = Color.TRANSPARENT;
                                                            }
                                                        } else {
                                                            maskedPixels[index] = Color.TRANSPARENT;
                                                        }
                                                    }
                                                }
                                                // The masked pixels become a new ARGB_8888 bitmap of
                                                // the source size. Only this path sets hasMask to
                                                // true.
                                                segmentedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                                segmentedBitmap.setPixels(maskedPixels, 0, w, 0, 0, w, h);
                                                hasMask = true;
                                            } else {
                                                // A null mask falls back to the unmasked original,
                                                // so the result is still non-null.
                                                hasMask = false;
                                                segmentedBitmap = originalBitmap;
                                            }
                                        } catch (Exception e) {
                                            hasMask = false;
                                            segmentedBitmap = originalBitmap;
                                        } catch (OutOfMemoryError e) {
                                            hasMask = false;
                                            segmentedBitmap = originalBitmap;
                                        }
                                        // Set only after segmentedBitmap has been assigned on
                                        // every branch above, so the polling loop ends with this
                                        // run's bitmap.
                                        segmentationDone = true;
                                    }
                                });
                                result.addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // A failed task also falls back to originalBitmap instead
                                        // of null. The recognition failure toast therefore appears
                                        // only when segment() itself throws.
                                        hasMask = false;
                                        segmentedBitmap = originalBitmap;
                                        segmentationDone = true;
                                    }
                                });

                                // wait until one of the listeners has delivered a result
                                while (segmentationDone == false) {
                                    try {
                                        // Because of the polling step, the result can reach
                                        // onPostExecute up to 500 ms after the listener has
                                        // finished. An interrupt just restarts the wait.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        continue;
                                    }
                                }

                                return segmentedBitmap;
                            } catch (Exception e) {
                                return null;
                            } catch (OutOfMemoryError e) {
                                return null;
                            }
                        }

                        @Override
                        protected void onProgressUpdate(Void... params) {
                            super.onProgressUpdate(params);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Reset on the main thread before the background work starts, so a
                            // true left by an earlier run cannot end the new poll at once.
                            segmentationDone = false;
                            ProgressUtil.show(CutOutEditActivity.this, "Removing background");
                        }

                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            return segment();
                        }

                        @Override
                        protected void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            // The segmenter is closed on every completion, because segment()
                            // creates a new one for each run.
                            ProgressUtil.dismiss();
                            if (segmenter != null) {
                                segmenter.close();
                            }

                            // After segmentation the editor switches to ZOOM with editing off and
                            // all size controls hidden. Only the auto button stays highlighted.
                            drawView.clearTouchState();
                            drawView.editEnabled = false;
                            drawView.setAction(DrawView.DrawViewAction.ZOOM);

                            offsetSizeLayout.setVisibility(View.GONE);
                            paintSizeLayout.setVisibility(View.GONE);
                            autoExcludeLayout.setVisibility(View.GONE);

                            autoButton.setActivated(true);
                            lassoButton.setActivated(false);
                            manualButton.setActivated(false);
                            repairButton.setActivated(false);
                            zoomButton.setActivated(false);

                            autoText.setTextColor(getResources().getColor(R.color.accent_color));
                            lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                            manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                            repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                            zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                            // A non-null result is pushed to history unless skipHistory is set.
                            // The history copy is at the canvas size (the picture's), and the full result
                            // goes to setBitmap.
                            if (result != null) {
                                if (!skipHistory) {
                                    // The full-size result becomes the shown picture, loaded as
                                    // masked regardless of hasMask.
                                    drawView.loadBitmap(result, true);
                                    // The history entry is scaled to DrawView's canvas size, so
                                    // undo and redo restore canvas-sized bitmaps.
                                    Bitmap scaled = DimensionUtil.scaleBitmap(result, drawView.canvasWidth, drawView.canvasHeight);
                                    drawView.undoList.add(Bitmap.createBitmap(scaled));
                                    // Caps history. A push that makes 11 entries recycles and
                                    // removes the oldest, leaving indices 0..9. The copy below
                                    // keeps all of indices 0..9, so the stack ends with 10
                                    // entries.
                                    if (drawView.undoList.size() > 10) {
                                        drawView.undoList.get(0).recycle();
                                        drawView.undoList.remove(0);
                                        ArrayList<Bitmap> list = new ArrayList<>();
                                        list.add(drawView.undoList.get(0));
                                        list.add(drawView.undoList.get(1));
                                        list.add(drawView.undoList.get(2));
                                        list.add(drawView.undoList.get(3));
                                        list.add(drawView.undoList.get(4));
                                        list.add(drawView.undoList.get(5));
                                        list.add(drawView.undoList.get(6));
                                        list.add(drawView.undoList.get(7));
                                        list.add(drawView.undoList.get(8));
                                        list.add(drawView.undoList.get(9));
                                        drawView.undoList.clear();
                                        for (Bitmap bitmap : list) {
                                            drawView.undoList.add(bitmap);
                                        }
                                    }
                                    // The undo button is enabled only on this path; the
                                    // skipHistory branch leaves it as it was.
                                    drawView.undoButton.setEnabled(true);
                                } else {
                                    // Loaded without a history entry, using whatever hasMask the
                                    // listeners left.
                                    drawView.loadBitmap(result, hasMask);
                                }
                                // The lasso apply control is hidden because the editor is now in
                                // zoom mode.
                                lassoGo.setVisibility(View.GONE);
                            } else {
                                // Reached only when segment() returned null, meaning an exception
                                // or OutOfMemoryError escaped the segmentation setup.
                                ToastUtil.makeText(CutOutEditActivity.this, R.string.recognition_failure, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    segmentTask.execute();
                } else {
                    // Turning auto off returns to plain ZOOM with nothing highlighted, including
                    // the auto button itself.
                    drawView.clearTouchState();
                    drawView.editEnabled = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);

                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    autoButton.setActivated(false);
                    lassoButton.setActivated(false);
                    manualButton.setActivated(false);
                    repairButton.setActivated(false);
                    zoomButton.setActivated(false);

                    autoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                    repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));
                }
            }
        });

        lassoLayout = (LinearLayout) findViewById(R.id.lasso_layout);
        lassoButton = (ImageView) findViewById(R.id.lasso_btn);
        if (FlavorUtils.isPosterApp(getPackageName())) {
            lassoButton.setImageResource(R.drawable.poster_cutout_lasso_selector);
        } else if (FlavorUtils.isVideoApp(getPackageName())) {
            lassoButton.setImageResource(R.drawable.video_cutout_lasso_selector);
        } else if (FlavorUtils.isNiceVideoApp(getPackageName())) {
            lassoButton.setImageResource(R.drawable.nice_video_cutout_lasso_selector);
        } else {
            lassoButton.setImageResource(R.drawable.cutout_lasso_selector);
        }
        lassoText = (TextView) findViewById(R.id.lasso_text);
        lassoButton.setActivated(false);
        // Turning lasso on sets AUTO_CLEAR with editing enabled. Only the offset bar is shown, and
        // lassoGo is shown so the path can be applied. The stroke width comes from the paint bar:
        // 0 gives 5, and any other value is used raw, so 120 gives 120 here.
        lassoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lassoButton.isActivated()) {
                    drawView.clearTouchState();
                    drawView.editEnabled = true;
                    drawView.setAction(DrawView.DrawViewAction.AUTO_CLEAR);

                    offsetSizeLayout.setVisibility(View.VISIBLE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    autoButton.setActivated(false);
                    lassoButton.setActivated(true);
                    manualButton.setActivated(false);
                    repairButton.setActivated(false);
                    zoomButton.setActivated(false);

                    autoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    lassoText.setTextColor(getResources().getColor(R.color.accent_color));
                    manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                    repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                    if (paintSizeBar != null) {
                        if (paintSizeBar.getProgress() == 0) {
                            DrawView.lassoStrokeWidth = 5.0F;
                        } else {
                            DrawView.lassoStrokeWidth = paintSizeBar.getProgress();
                        }
                    }

                    // Runs the auto exclude click handler, which enables auto exclude and
                    // highlights it, then refreshes DrawView's cache.
                    autoExcludeLayout.performClick();
                    drawView.refreshCache();

                    lassoGo.setVisibility(View.VISIBLE);
                } else {
                    // Turning lasso off returns to ZOOM with editing off, hides the size bars and
                    // lassoGo, and clears every highlight.
                    drawView.clearTouchState();
                    drawView.editEnabled = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);

                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    autoButton.setActivated(false);
                    lassoButton.setActivated(false);
                    manualButton.setActivated(false);
                    repairButton.setActivated(false);
                    zoomButton.setActivated(false);

                    autoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                    repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                    if (paintSizeBar != null) {
                        if (paintSizeBar.getProgress() == 0) {
                            DrawView.lassoStrokeWidth = 5.0F;
                        } else {
                            DrawView.lassoStrokeWidth = paintSizeBar.getProgress();
                        }
                    }

                    autoExcludeLayout.performClick();
                    drawView.refreshCache();

                    lassoGo.setVisibility(View.GONE);
                }
            }
        });

        manualLayout = (LinearLayout) findViewById(R.id.manual_layout);
        manualButton = (ImageView) findViewById(R.id.manual_btn);
        if (FlavorUtils.isPosterApp(getPackageName())) {
            manualButton.setImageResource(R.drawable.poster_cutout_pencil_selector);
        } else if (FlavorUtils.isVideoApp(getPackageName())) {
            manualButton.setImageResource(R.drawable.video_cutout_pencil_selector);
        } else if (FlavorUtils.isNiceVideoApp(getPackageName())) {
            manualButton.setImageResource(R.drawable.nice_video_cutout_pencil_selector);
        } else {
            manualButton.setImageResource(R.drawable.cutout_pencil_selector);
        }
        manualText = (TextView) findViewById(R.id.manual_text);
        manualButton.setActivated(false);
        // Turning manual on sets MANUAL_CLEAR with both bars visible and the label "Erase Size".
        // Both branches leave zoomButton activated, so while MANUAL_CLEAR is active the next zoom
        // tap takes the zoom handler's deactivate branch.
        manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!manualButton.isActivated()) {
                    drawView.clearTouchState();
                    drawView.editEnabled = true;
                    drawView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);

                    offsetSizeLayout.setVisibility(View.VISIBLE);
                    paintSizeLayout.setVisibility(View.VISIBLE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    autoButton.setActivated(false);
                    lassoButton.setActivated(false);
                    manualButton.setActivated(true);
                    repairButton.setActivated(false);
                    zoomButton.setActivated(true);

                    autoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    manualText.setTextColor(getResources().getColor(R.color.accent_color));
                    repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                    paintText.setText("Erase Size");

                    if (paintSizeBar != null) {
                        // A progress of 0 is raised to a brush size of 5; any other progress is
                        // used directly.
                        if (paintSizeBar.getProgress() == 0) {
                            drawView.setBrushSize(5);
                        } else {
                            drawView.setBrushSize(paintSizeBar.getProgress());
                        }
                    }

                    lassoGo.setVisibility(View.GONE);
                } else {
                    // Turning manual off returns to ZOOM with editing off, but keeps zoomButton
                    // activated and the brush size synced to the bar.
                    drawView.clearTouchState();
                    drawView.editEnabled = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);

                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    autoButton.setActivated(false);
                    lassoButton.setActivated(false);
                    manualButton.setActivated(false);
                    repairButton.setActivated(false);
                    zoomButton.setActivated(true);

                    autoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                    repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                    paintText.setText("Erase Size");

                    if (paintSizeBar != null) {
                        if (paintSizeBar.getProgress() == 0) {
                            drawView.setBrushSize(5);
                        } else {
                            drawView.setBrushSize(paintSizeBar.getProgress());
                        }
                    }
                }
            }
        });

        repairLayout = (LinearLayout) findViewById(R.id.repair_layout);
        repairButton = (ImageView) findViewById(R.id.repair_btn);
        if (FlavorUtils.isPosterApp(getPackageName())) {
            repairButton.setImageResource(R.drawable.poster_cutout_repair_selector);
        } else if (FlavorUtils.isVideoApp(getPackageName())) {
            repairButton.setImageResource(R.drawable.video_cutout_repair_selector);
        } else if (FlavorUtils.isNiceVideoApp(getPackageName())) {
            repairButton.setImageResource(R.drawable.nice_video_cutout_repair_selector);
        } else {
            repairButton.setImageResource(R.drawable.cutout_repair_selector);
        }
        repairText = (TextView) findViewById(R.id.repair_text);
        repairButton.setActivated(false);
        // Turning repair on sets repairMode and REPAIR_CLEAR, shows both bars and labels the bar
        // "Repair Size". Turning it off clears repairMode and returns to ZOOM. Like manual, both
        // branches leave zoomButton activated.
        repairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!repairButton.isActivated()) {
                    // repairMode is set before clearTouchState and setAction run, so DrawView
                    // already sees repair mode during those calls.
                    drawView.repairMode = true;
                    drawView.clearTouchState();
                    drawView.editEnabled = true;
                    drawView.setAction(DrawView.DrawViewAction.REPAIR_CLEAR);

                    offsetSizeLayout.setVisibility(View.VISIBLE);
                    paintSizeLayout.setVisibility(View.VISIBLE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    autoButton.setActivated(false);
                    lassoButton.setActivated(false);
                    manualButton.setActivated(false);
                    repairButton.setActivated(true);
                    zoomButton.setActivated(true);

                    autoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                    repairText.setTextColor(getResources().getColor(R.color.accent_color));
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                    paintText.setText("Repair Size");

                    if (paintSizeBar != null) {
                        if (paintSizeBar.getProgress() == 0) {
                            drawView.setBrushSize(5);
                        } else {
                            drawView.setBrushSize(paintSizeBar.getProgress());
                        }
                    }

                    lassoGo.setVisibility(View.GONE);
                } else {
                    drawView.repairMode = false;
                    drawView.clearTouchState();
                    drawView.editEnabled = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);

                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    autoButton.setActivated(false);
                    lassoButton.setActivated(false);
                    manualButton.setActivated(false);
                    repairButton.setActivated(false);
                    zoomButton.setActivated(true);

                    autoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                    manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                    repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                    paintText.setText("Repair Size");

                    if (paintSizeBar != null) {
                        if (paintSizeBar.getProgress() == 0) {
                            drawView.setBrushSize(5);
                        } else {
                            drawView.setBrushSize(paintSizeBar.getProgress());
                        }
                    }
                }
            }
        });

        zoomLayout = (LinearLayout) findViewById(R.id.zoom_layout);
        zoomButton = (ImageView) findViewById(R.id.zoom_btn);
        zoomText = (TextView) findViewById(R.id.zoom_text);
        zoomButton.setActivated(false);
        // Zoom does not change DrawView's action. It only toggles editEnabled, the zoom highlight
        // and the size bars. It is ignored in AUTO_CLEAR and ZOOM. Example: right after entering
        // manual mode zoom is activated, so one tap sets editEnabled false and hides the bars
        // while the action stays MANUAL_CLEAR.
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawView.currentAction == DrawView.DrawViewAction.AUTO_CLEAR
                        || drawView.currentAction == DrawView.DrawViewAction.ZOOM) {
                    return;
                }
                if (!zoomButton.isActivated()) {
                    drawView.clearTouchState();
                    drawView.editEnabled = true;

                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    zoomButton.setActivated(true);
                    zoomText.setTextColor(getResources().getColor(R.color.accent_color));

                    if (paintSizeBar != null) {
                        if (paintSizeBar.getProgress() == 0) {
                            drawView.setBrushSize(5);
                        } else {
                            drawView.setBrushSize(paintSizeBar.getProgress());
                        }
                    }
                } else {
                    drawView.clearTouchState();
                    drawView.editEnabled = false;

                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);

                    zoomButton.setActivated(false);
                    zoomText.setTextColor(getResources().getColor(R.color.white_text_color));

                    if (paintSizeBar != null) {
                        if (paintSizeBar.getProgress() == 0) {
                            drawView.setBrushSize(5);
                        } else {
                            drawView.setBrushSize(paintSizeBar.getProgress());
                        }
                    }
                }
            }
        });

        lassoGo = (TextView) findViewById(R.id.lasso_go);
        // Applies a drawn lasso. The redo stack is cleared first, because a new edit makes the
        // undone states unreachable. The auto clear task runs only in AUTO_CLEAR mode and only
        // when DrawView has marked a pending clear.
        lassoGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.autoExcludeEnabled = false;
                drawView.autoExcludeLayout.performClick();
                drawView.redoList.clear();
                drawView.redoButton.setEnabled(false);

                if (drawView.currentAction == DrawView.DrawViewAction.AUTO_CLEAR) {
                    Region region = new Region();
                    // The lasso path becomes a region clipped to the canvas rectangle, so parts of
                    // the path outside the canvas are ignored.
                    region.setPath(drawView.lassoPath, new Region(0, 0, drawView.canvasWidth, drawView.canvasHeight));
                    // Checks whether the canvas corner point (1, 1) lies inside the lasso. A loop
                    // drawn around a subject in the middle leaves the corner outside and sets
                    // startsInside to false.
                    if (region.contains(1, 1)) {
                        drawView.startsInside = true;
                    } else {
                        drawView.startsInside = false;
                    }
                    // The pending flag is cleared before the task starts, so a second tap does
                    // nothing until DrawView marks a new pending clear.
                    if (drawView.pendingAutoClear) {
                        drawView.pendingAutoClear = false;
                        if (drawView.autoClearTask == null) {
                            drawView.autoClearTask = new DrawView.AutoClearTask(drawView);
                            drawView.autoClearTask.execute(new Integer[]{1, 1});
                        } else {
                            // A running task is cancelled and replaced, so only one auto clear
                            // task is referenced at a time. Both branches start the new task from
                            // (1, 1), the point tested above.
                            drawView.autoClearTask.cancel(true);
                            drawView.autoClearTask = null;
                            drawView.autoClearTask = new DrawView.AutoClearTask(drawView);
                            drawView.autoClearTask.execute(new Integer[]{1, 1});
                        }
                    }
                }
            }
        });

        // DrawView receives the apply control so that it can show or hide it itself.
        drawView.lassoGoView = lassoGo;

        // When a finger lifts, the lasso path is reset to savedPath and any queued message 0 is
        // replaced by a fresh one, so at most one is pending. DrawView is then told the touch
        // ended. Returning false lets the layout go on handling the event.
        drawViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP: {
                        drawView.lassoPath.set(drawView.savedPath);
                        drawView.invalidate();
                        drawView.touchHandler.removeMessages(0);
                        drawView.touchHandler.sendEmptyMessage(0);
                        drawView.onTouchUp();
                        break;
                    }
                }
                return false;
            }
        });

        // The editor stays hidden behind the spinner while originalBitmap is loaded unmasked. The
        // delayed runnable below reveals it.
        drawViewLayout.setVisibility(View.INVISIBLE);

        loadingView.start();
        loadingView.setVisibility(View.VISIBLE);

        // Reset because the static flag may still hold a value from an earlier instance.
        hasMask = false;
        drawView.loadBitmap(originalBitmap, false);

        // After 500 ms the spinner stops, the layout is shown and cachedBitmap is loaded as
        // masked. The manual layout is then clicked: manual is not activated at startup, so this
        // enters MANUAL_CLEAR mode.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
                drawViewLayout.setVisibility(View.VISIBLE);
                hasMask = true;
                drawView.loadBitmap(cachedBitmap, hasMask);
                manualLayout.performClick();
            }
        }, 500);

        compareButton = (FrameLayout) findViewById(R.id.compare_btn);
        compareIcon = (ImageView) findViewById(R.id.compare_icon);
        // Holding the compare button shows the original image, and lifting or cancelling the touch
        // restores the edit. Returning true for ACTION_DOWN is what makes the view receive the
        // matching ACTION_UP or ACTION_CANCEL.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                            drawView.showOriginal = true;
                            drawView.invalidate();
                        } catch (Exception e2) {
                        } catch (OutOfMemoryError e2) {
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        try {
                            compareIcon.setImageResource(R.drawable.ic_edit_compare);
                            drawView.showOriginal = false;
                            drawView.invalidate();
                        } catch (Exception e2) {
                        } catch (OutOfMemoryError e2) {
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (FlavorUtils.isPosterApp(getPackageName())) {
                setContentView(R.layout.activity_photo_cutout_edit_for_poster);
                // On API 23 and above the status bar gets its color; older versions get a
                // fullscreen window instead.
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(Color.parseColor("#0B0B0B"));
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                // The other flavors set the status bar color through FlavorUtils before their
                // layout is set.
                if (FlavorUtils.isVideoApp(getPackageName()) || FlavorUtils.isNiceVideoApp(getPackageName())) {
                    FlavorUtils.setStatusBarColor(this, Color.parseColor("#1E1E1E"));
                } else {
                    FlavorUtils.setStatusBarColor(this, Color.BLACK);
                }
                setContentView(R.layout.activity_photo_cutout_edit);
            }

            // Both bars must exist in either layout; a missing one throws here and ends in the
            // error toast path.
            topBar = (FrameLayout) findViewById(R.id.top_bar);
            bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);

            if (FlavorUtils.isPosterApp(getPackageName())) {
                topBar.setBackgroundColor(Color.parseColor("#0B0B0B"));
                bottomBar.setBackgroundColor(Color.parseColor("#0B0B0B"));
            } else {
                topBar.setBackgroundColor(getResources().getColor(R.color.middle_view_bg_color));
                bottomBar.setBackgroundColor(getResources().getColor(R.color.top_and_bottom_bar_color));
            }

            //add recv finish activity
            IntentFilter receiverFilter = new IntentFilter();
            receiverFilter.addAction("receiver_finish");
            // From API 33 not exported, so other apps cannot send the finish broadcast to this
            // receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(finishReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(finishReceiver, receiverFilter);
            }

            // Runs after the content view and the receiver are in place, because it looks up views
            // by id and starts the delayed load.
            initViews();
            // The window background is removed once the content view is set.
            getWindow().setBackgroundDrawable(null);

            // Set after initViews, so segmentation results are pushed to history by default.
            skipHistory = false;
        } catch (Exception e) {
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        } catch (OutOfMemoryError e) {
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (finishReceiver != null) {
            try {
                unregisterReceiver(finishReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
        if (drawView != null) {
            try {
                if (drawView.undoList.size() > 0) {
                    for (Bitmap bitmap : drawView.undoList) {
                        bitmap.recycle();
                    }
                }
                if (drawView.redoList.size() > 0) {
                    for (Bitmap bitmap : drawView.redoList) {
                        bitmap.recycle();
                    }
                }
                drawView.touchHandler.removeMessages(0);
            } catch (Exception e) {
            }
        }
        System.gc();
        System.gc();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves the editor in the same way as the back button, writing the same exit
        // flag, and the key event is still passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            drawView.clearTouchState();
            finish();
            CutOutEditActivity.this.overridePendingTransition(0, R.anim.activity_out);
            PreferenceManager.getDefaultSharedPreferences(CutOutEditActivity.this)
                    .edit()
                    .putBoolean("is_exit_cutout_activity", true).apply();
        }
        return super.onKeyDown(keyCode, event);
    }
}
