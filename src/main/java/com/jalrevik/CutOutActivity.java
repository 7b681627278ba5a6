/*
 * Runs a photo cut-out editor: a background task decodes the picture named by the
 * CUTOUT_EXTRA_SOURCE extra, keeps a mutable static copy in originalBitmap and loads the decoded
 * bitmap into a DrawView, whose public fields and bitmap lists this activity reads and writes
 * directly. Tool buttons switch the view between the ZOOM, AUTO_CLEAR (lasso), MANUAL_CLEAR and
 * REPAIR_CLEAR actions and recolour their labels to match. The auto button runs ML Kit selfie
 * segmentation on a worker thread and pushes the masked result onto the view's undo list. Undo and
 * redo move bitmaps between the view's two lists, save hands the current picture to
 * SaveCutoutTask, and leaving asks first whenever NetworkUtil.unchanged is false.
 */
package com.jalrevik;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import app.util.AppHelper;

import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import app.common.util.toast.ToastUtil;
import shared.ui.common.helper.ProgressUtil;
import com.camera.function.main.util.NetworkUtil;
import cutout.action.DismissDialogListener;
import cutout.action.SaveCutoutTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import ui.util.DimensionUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CutOutActivity extends AppCompatActivity {

    /**
     * Closes the screen when a broadcast with the action receiver_finish arrives. It clears the
     * view's touch state and plays the same exit animation as the back button. onCreate registers
     * it and onDestroy unregisters it.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("receiver_finish")) {
                CutOutActivity.this.drawView.clearTouchState();
                CutOutActivity.this.finish();
                CutOutActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    public ImageView autoBtn;
    public TextView autoExcludeText;
    public LinearLayout autoExcludeLayout, autoLayout, lassoLayout, manualLayout, zoomLayout, repairLayout;
    public ImageView autoExcludeBtn, backBtn, redoBtn, undoBtn, compareIcon;
    public TextView autoText;
    public ImageView guideExit;
    public ImageView guideImg;
    public FrameLayout guideLayout;
    public ImageView guideBtn;
    public LinearLayout redoLayout, undoLayout;
    public FrameLayout topBar, compareBtn;
    public FrameLayout drawViewLayout;
    /**
     * Output of the segmentation step. It is a new masked bitmap, or originalBitmap itself when
     * the mask is null or the run fails.
     */
    public Bitmap resultBitmap;
    /**
     * Static, so every instance shares it. The segmentation callbacks set it, and the undo handler
     * reads it to choose the bitmap that the first undo returns to.
     */
    public static boolean segmentationApplied;
    /**
     * Rotation passed to InputImage.fromBitmap for segmentation. On API 29 and later it is the
     * value from NetworkUtil.getRotation; below that the pixels are already turned and it stays 0.
     */
    public int rotation;
    public Segmenter segmenter;
    /**
     * Static mutable copy of the decoded picture, made in LoadBitmapTask.onPostExecute. The
     * segmentation step reads its pixels, and onDestroy recycles it and sets it to null.
     */
    public static Bitmap originalBitmap;
    public TextView lassoGo, saveBtn;
    public DrawView drawView;
    public SeekBar paintSize;
    public SeekBar offsetSize;
    public LinearLayout paintSizeLayout;
    public LinearLayout offsetSizeLayout;
    public RotateLoading loadingView;
    /**
     * Current image loading task; onCreate cancels any earlier one before starting a new one.
     */
    public LoadBitmapTask loadTask;
    /**
     * Decides, in the auto task's onPostExecute, whether the result is pushed onto the undo
     * history. onCreate sets it to false.
     */
    public boolean isRestored;
    public ImageView lassoBtn;
    public TextView lassoText;
    public ImageView manualBtn;
    public TextView manualText;
    public ImageView zoomBtn;
    public TextView zoomText;
    public TextView paintText;
    public ImageView repairBtn;
    public TextView repairText;
    /**
     * Written by the segmenter callbacks and polled by the worker thread of the auto task. It is
     * volatile so the worker sees a write made on another thread, and onPreExecute resets it to
     * false before each run.
     */
    public volatile boolean segmentReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Poster packages get their own layout, plus a dark status bar on API 23 and later or
            // a window flag on older versions. Other packages get a black status bar, set through
            // AppHelper before the default layout is inflated.
            if (AppHelper.isPosterPackage(getPackageName())) {
                setContentView(R.layout.activity_photo_cutout_for_poster);
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(1024);
                }
            } else {
                AppHelper.setStatusBarColor(CutOutActivity.this, 0xFF000000);
                setContentView(R.layout.activity_photo_cutout);
            }
            topBar = findViewById(R.id.top_bar);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_finish");
            // From API 33 not exported, so only broadcasts from inside the app can finish this
            // screen. The receiver is unregistered in onDestroy.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(finishReceiver, intentFilter);
            }
            // initViews must run before the load task starts, because LoadBitmapTask uses
            // loadingView and drawView, which are looked up there.
            initViews();
            // The path stays null when the extra is absent. LoadBitmapTask then returns null, and
            // its onPostExecute shows the error toast.
            String str = null;
            if (getIntent().hasExtra("CUTOUT_EXTRA_SOURCE")) {
                str = getIntent().getStringExtra("CUTOUT_EXTRA_SOURCE");
            }
            LoadBitmapTask loadBitmapTask = this.loadTask;
            if (loadBitmapTask != null) {
                loadBitmapTask.cancel(true);
                this.loadTask = null;
            }
            // The path travels as the single element of the varargs array and is read back as
            // strArr[0] in doInBackground.
            this.loadTask = new LoadBitmapTask();
            this.loadTask.execute(new String[]{str});
            getWindow().setBackgroundDrawable(null);
            this.isRestored = false;
        } catch (Exception | OutOfMemoryError e) {
            finish();
            ToastUtil.makeText(CutOutActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every control, wires its listener and hands the DrawView the buttons and layouts it
     * needs through its public fields. Order matters here: the handler fired by
     * manualLayout.performClick near the end reads lassoGo, paintText and paintSize, so all three
     * must already be assigned.
     */
    public final void initViews() {
        guideBtn = findViewById(R.id.guide_btn);
        // Shows a dialog with the cut-out guide image. A new dialog and view are built on every
        // tap, and the exit view dismisses the dialog through DismissDialogListener.
        guideBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View inflate = View.inflate(CutOutActivity.this, R.layout.dialog_guide_cutout, null);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                guideLayout = inflate.findViewById(R.id.cutout_guide_layout);
                guideExit = inflate.findViewById(R.id.cutout_guide_exit);
                guideImg = inflate.findViewById(R.id.cutout_guide_img);
                Dialog dialog = new Dialog(CutOutActivity.this);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawableResource(17170445);
                // Looks up the platform title divider by name and makes it transparent when
                // present. When the layout has none, the lookup returns null and nothing changes.
                View findViewById = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                if (findViewById != null) {
                    findViewById.setBackgroundColor(Color.TRANSPARENT);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guideLayout.getLayoutParams();
                // The guide card is sized to 308 by 549 dp, converted to pixels and rounded.
                layoutParams.width = Math.round(DimensionUtil.dp2px(308.0f));
                layoutParams.height = Math.round(DimensionUtil.dp2px(549.0f));
                guideLayout.setLayoutParams(layoutParams);
                RequestManager requestManager = Glide.with(CutOutActivity.this);
                // The ALL disk cache strategy reaches the guide image load through the manager's
                // default request options.
                requestManager.applyDefaultRequestOptions(requestOptions);
                requestManager.load(R.drawable.cutout_auto_guide).into(guideImg);
                guideExit.setOnClickListener(new DismissDialogListener(CutOutActivity.this, dialog));
                dialog.show();
                // The window attributes are read and written after show(), so the size and gravity
                // apply to the window already on screen.
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = -1;
                attributes.height = -1;
                attributes.gravity = 16;
                // Both the back key and a touch outside the card close the guide.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setAttributes(attributes);
            }
        });
        drawViewLayout = findViewById(R.id.drawViewlayout);
        drawView = findViewById(R.id.drawView);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When NetworkUtil.unchanged is set, the screen closes at once; otherwise the exit
                // dialog asks first. LoadBitmapTask sets the flag after loading, and the auto task
                // clears it once a segmentation result is loaded.
                if (NetworkUtil.unchanged) {
                    CutOutActivity.this.drawView.clearTouchState();
                    CutOutActivity.this.finish();
                    CutOutActivity.this.overridePendingTransition(0, R.anim.activity_out);
                } else {
                    CutOutActivity.this.showExitDialog();
                }
            }
        });
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignored while the loading spinner is visible, so a save cannot start while the
                // picture is still being decoded.
                if (CutOutActivity.this.loadingView.getVisibility() != View.VISIBLE) {
                    CutOutActivity.this.drawView.clearTouchState();
                    DrawView view = CutOutActivity.this.drawView;
                    // Hide the brush pointer before the result is captured
                    view.pointerPaint.setColor(Color.TRANSPARENT);
                    view.pointerStrokePaint.setColor(Color.TRANSPARENT);
                    view.invalidate();
                    CutOutActivity.this.drawView.refreshCache();
                    AsyncTask<Bitmap, Void, Bitmap> task = new SaveCutoutTask(CutOutActivity.this);
                    // An extra of -1, or no extra at all, means no border, and the current bitmap
                    // is saved as it is. Any other colour draws a border of 45 around the view's
                    // drawing cache. That cache is available because initViews enables drawing
                    // cache on drawView.
                    int borderColor = CutOutActivity.this.getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
                    if (borderColor != -1) {
                        task.execute(new Bitmap[]{DimensionUtil.addBorder(CutOutActivity.this.drawView.getDrawingCache(), borderColor, 45)});
                    } else {
                        task.execute(new Bitmap[]{CutOutActivity.this.drawView.currentBitmap});
                    }
                }
            }
        });
        undoLayout = findViewById(R.id.undo_layout);
        undoBtn = findViewById(R.id.undo_btn);
        // Undo and redo start disabled. The DrawView receives these same buttons, and the handlers
        // below enable or disable them as the lists change.
        undoBtn.setEnabled(false);
        undoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CutOutActivity.this.drawView.clearTouchState();
                DrawView view = CutOutActivity.this.drawView;
                // The last entry of undoList is the picture now shown. Example: with undoList [A,
                // B, C], one undo shows B, moves C to redoList and leaves [A, B]. A second undo
                // shows A. A third, with one entry left, falls back to the starting image, empties
                // the list and disables the undo button.
                if (view.undoList.size() > 0) {
                    if (view.undoList.size() == 1) {
                        // Undoing the last step goes back to the starting image
                        if (CutOutActivity.segmentationApplied) {
                            view.currentBitmap = view.autoBitmap;
                        } else {
                            view.currentBitmap = view.sourceBitmap;
                        }
                    } else {
                        view.currentBitmap = view.undoList.get(view.undoList.size() - 2);
                    }
                    view.redoList.add(view.undoList.get(view.undoList.size() - 1));
                    view.undoList.remove(view.undoList.size() - 1);
                    if (view.undoList.isEmpty()) {
                        view.undoButton.setEnabled(false);
                    }
                    view.redoButton.setEnabled(true);
                    view.invalidate();
                }
            }
        });
        redoLayout = findViewById(R.id.redo_layout);
        redoBtn = findViewById(R.id.redo_btn);
        redoBtn.setEnabled(false);
        // Reverses one undo: the last redo entry becomes the current bitmap and moves back to the
        // end of undoList. Example: undoList [A, B] with redo [C] gives [A, B, C] and an empty
        // redo list, which disables the redo button.
        redoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CutOutActivity.this.drawView.clearTouchState();
                DrawView view = CutOutActivity.this.drawView;
                if (view.redoList.size() > 0) {
                    view.currentBitmap = view.redoList.get(view.redoList.size() - 1);
                    view.undoList.add(view.redoList.get(view.redoList.size() - 1));
                    view.redoList.remove(view.redoList.size() - 1);
                    if (view.redoList.isEmpty()) {
                        view.redoButton.setEnabled(false);
                    }
                    view.undoButton.setEnabled(true);
                    view.invalidate();
                }
            }
        });
        autoExcludeLayout = findViewById(R.id.auto_exclude_layout);
        autoExcludeBtn = findViewById(R.id.auto_exclude_btn);
        autoExcludeBtn.setEnabled(false);
        autoExcludeText = findViewById(R.id.auto_exclude_text);
        // The DrawView keeps these references so it can use the auto-exclude controls itself; the
        // lassoGo handler clicks the layout through this field.
        drawView.autoExcludeLayout = autoExcludeLayout;
        drawView.autoExcludeButton = autoExcludeBtn;
        drawView.autoExcludeText = autoExcludeText;
        autoExcludeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CutOutActivity.this.drawView.clearTouchState();
                // Each click sets autoExcludeEnabled to true and colours the label with the accent
                // colour. The handler has no branch that clears the flag.
                CutOutActivity.this.drawView.autoExcludeEnabled = true;
                CutOutActivity.this.autoExcludeBtn.setEnabled(true);
                CutOutActivity.this.autoExcludeText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.accent_color));
            }
        });
        offsetSize = findViewById(R.id.offset_size);
        // Starts at 100, the largest offset.
        offsetSize.setMax(100);
        offsetSize.setProgress(100);
        offsetSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The distance is progress × 0.65 dp, converted to pixels. So 100 gives 65 dp, 40
                // gives 26 dp and 0 gives 0.
                CutOutActivity.this.drawView.offsetDistance = DimensionUtil.dp2px(((float) progress) * 0.65f);
                CutOutActivity.this.drawView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        paintSize = findViewById(R.id.paint_size);
        // Range 0 to 120, starting at 60. Later in initViews the first brush size is taken from
        // this starting value.
        paintSize.setMax(120);
        paintSize.setProgress(60);
        paintSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In AUTO_CLEAR the bar sets the static DrawView.lassoStrokeWidth, shared by every
                // view: 0 becomes 5, the top value 120 becomes 300, and anything else is used as
                // is, so 60 gives 60. In every other action it sets the brush size instead, with 0
                // raised to 5 and 120 left as 120.
                if (CutOutActivity.this.drawView.currentAction == DrawView.DrawViewAction.AUTO_CLEAR) {
                    if (seekBar.getProgress() == 0) {
                        DrawView.lassoStrokeWidth = 5.0f;
                    } else if (seekBar.getProgress() == 120) {
                        DrawView.lassoStrokeWidth = 300.0f;
                    } else {
                        DrawView.lassoStrokeWidth = (float) progress;
                    }
                } else if (seekBar.getProgress() == 0) {
                    CutOutActivity.this.drawView.setBrushSize(5);
                } else {
                    CutOutActivity.this.drawView.setBrushSize(seekBar.getProgress());
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        paintText = findViewById(R.id.paint_text);
        // The view gets a reference back to this activity, and drawing cache is turned on; the
        // save handler reads that cache when a border colour is given.
        drawView.activity = this;
        drawView.setDrawingCacheEnabled(true);
        drawView.setLayerType(2, null);
        drawView.setBrushSize(paintSize.getProgress());
        drawView.undoButton = undoBtn;
        drawView.redoButton = redoBtn;
        // The spinner is shared with the DrawView and with LoadBitmapTask, which shows it while
        // decoding.
        loadingView = findViewById(R.id.loading_image);
        drawView.loadingView = loadingView;
        offsetSizeLayout = findViewById(R.id.offset_size_layout);
        paintSizeLayout = findViewById(R.id.paint_size_layout);
        autoLayout = findViewById(R.id.auto_layout);
        autoBtn = findViewById(R.id.auto_btn);
        autoText = findViewById(R.id.auto_text);
        autoBtn.setActivated(false);
        // The auto button toggles. When it is already active, a tap only returns to ZOOM with
        // every tool button off and every label white; the segmented picture stays. When it is
        // inactive, a tap starts a new segmentation run.
        autoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (CutOutActivity.this.autoBtn.isActivated()) {
                    CutOutActivity.this.drawView.clearTouchState();
                    CutOutActivity.this.drawView.editEnabled = false;
                    CutOutActivity.this.drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    CutOutActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.paintSizeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.autoBtn.setActivated(false);
                    CutOutActivity.this.lassoBtn.setActivated(false);
                    CutOutActivity.this.manualBtn.setActivated(false);
                    CutOutActivity.this.repairBtn.setActivated(false);
                    CutOutActivity.this.zoomBtn.setActivated(false);
                    CutOutActivity.this.autoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.lassoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.manualText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.repairText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                } else {
                    // Runs segmentation off the main thread. onPreExecute shows a progress
                    // message, doInBackground calls a(), and onPostExecute switches the tool state
                    // and loads the result.
                    new AsyncTask<Void, Void, Bitmap>() {
                        // Builds a selfie segmenter, copies every pixel of originalBitmap into an
                        // int array and starts processing. The Task listeners are added without an
                        // executor, so they run on the main thread. Meanwhile this worker polls
                        // segmentReady every 500 ms until either callback sets it, then returns
                        // resultBitmap. A result equal to originalBitmap means no mask was
                        // applied; null comes back when an exception or OutOfMemoryError escapes.
                        public Bitmap a() {
                            try {
                                SelfieSegmenterOptions options =
                                        new SelfieSegmenterOptions.Builder()
                                                .setDetectorMode(2)
                                                .build();

                                // The client is kept in the field so onPostExecute can close it
                                // after the run.
                                segmenter = Segmentation.getClient(options);

                                // When originalBitmap is still null, the getWidth call below
                                // throws at the latest. a() then returns null, and the recognition
                                // failure toast is shown.
                                InputImage image = InputImage.fromBitmap(originalBitmap, rotation);

                                int width = originalBitmap.getWidth();
                                int height = originalBitmap.getHeight();
                                int[] pixels = new int[width * height];
                                originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                // outputPixels has the same row layout as pixels (index = y ×
                                // width + x), and the loop below writes every entry.
                                int[] outputPixels = new int[pixels.length];

                                Task<SegmentationMask> result = segmenter.process(image);
                                result.addOnSuccessListener(new OnSuccessListener<SegmentationMask>() {
                                    @Override
                                    public void onSuccess(SegmentationMask mask) {
                                        try {
                                            if (mask != null) {
                                                ByteBuffer buffer = mask.getBuffer();
                                                int maskWidth = mask.getWidth();
                                                int maskHeight = mask.getHeight();
                                                RectF rect = new RectF(0, 0, maskWidth, maskHeight);

                                                // Walks the picture in row order and reads one float
                                                // from the mask buffer for each pixel inside the
                                                // mask rectangle, so the buffer position moves only
                                                // for those pixels. Example: with a 1000-pixel-wide
                                                // picture and a 500-wide mask, each row reads 500
                                                // values for x 0 to 499 and clears x 500 to 999.
                                                // When mask and picture share a size, every pixel
                                                // reads one value.
                                                for (int y = 0; y < height; y++) {
                                                    for (int x = 0; x < width; x++) {
                                                        int index = y * width + x;

                                                        // Pixels outside the mask are cleared
                                                        if (rect.contains(x, y)) {
                                                            float confidence = buffer.getFloat();

                                                            // A confidence above 0.3 keeps the original ARGB
                                                            // pixel, and anything at or below it becomes 0,
                                                            // which is fully transparent. So 0.45 is kept, while
                                                            // 0.3 and 0.2 are cleared.
                                                            if (confidence > 0.3) {
                                                                // Foreground pixel
                                                                outputPixels[index] = pixels[index];
                                                            } else {
                                                                // Background pixel
                                                                outputPixels[index] = 0;
                                                            }
                                                        } else {
                                                            outputPixels[index] = 0;
                                                        }
                                                    }
                                                }
                                                // The kept pixels go into a new ARGB_8888 bitmap of
                                                // the picture's size. Setting segmentationApplied
                                                // makes the first undo return to view.autoBitmap
                                                // rather than view.sourceBitmap.
                                                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                                resultBitmap.setPixels(outputPixels, 0, width, 0, 0, width, height);
                                                segmentationApplied = true;
                                            } else {
                                                segmentationApplied = false;
                                                resultBitmap = originalBitmap;
                                            }
                                        } catch (Exception | OutOfMemoryError err) {
                                            segmentationApplied = false;
                                            resultBitmap = originalBitmap;
                                        }
                                        // Set only after resultBitmap is assigned on each path, so
                                        // the polling worker does not return before this run's
                                        // bitmap is in place.
                                        segmentReady = true;
                                    }
                                });

                                // A failed run is handled like an empty mask: the original picture
                                // becomes the result and the wait ends.
                                result.addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        segmentationApplied = false;
                                        resultBitmap = originalBitmap;
                                        segmentReady = true;
                                    }
                                });
                                // Wait until one of the segmenter callbacks has run
                                while(!segmentReady){
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                        }
                                }
                                return resultBitmap;
                            } catch (Exception | OutOfMemoryError err) {
                                return null;
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Cleared before each run so the worker waits for this run's callbacks
                            // and does not return at once on a flag left true by an earlier run.
                            segmentReady = false;
                            ProgressUtil.show(CutOutActivity.this, "Removing background");
                        }

                        @Override
                        protected Bitmap doInBackground(Void... voids) {
                            return a();
                        }
                        @Override
                        protected void onProgressUpdate(Void... values) {
                            super.onProgressUpdate(values);
                        }

                        @Override
                        protected void onPostExecute(Bitmap bmp) {
                            super.onPostExecute(bmp);
                            // Runs on the main thread after the worker returns. The segmenter is
                            // closed, and the tool state switches to ZOOM with only the auto
                            // button highlighted, whether or not a bitmap came back.
                            ProgressUtil.dismiss();
                            if (segmenter != null)
                                segmenter.close();
                            drawView.clearTouchState();
                            drawView.editEnabled = false;
                            drawView.setAction(DrawView.DrawViewAction.ZOOM);
                            offsetSizeLayout.setVisibility(View.GONE);
                            paintSizeLayout.setVisibility(View.GONE);
                            autoExcludeLayout.setVisibility(View.GONE);
                            autoBtn.setActivated(true);
                            lassoBtn.setActivated(false);
                            manualBtn.setActivated(false);
                            repairBtn.setActivated(false);
                            zoomBtn.setActivated(false);
                            autoText.setTextColor(getResources().getColor(R.color.accent_color));
                            lassoText.setTextColor(getResources().getColor(R.color.white_text_color));
                            manualText.setTextColor(getResources().getColor(R.color.white_text_color));
                            repairText.setTextColor(getResources().getColor(R.color.white_text_color));
                            zoomText.setTextColor(getResources().getColor(R.color.white_text_color));
                            if(bmp != null) {
                                // A fresh result is loaded and pushed onto the undo history as a
                                // copy at the canvas size (the picture's). When isRestored is set, it is
                                // loaded without touching the history.
                                if (!isRestored) {
                                    drawView.loadBitmap(bmp, true);
                                    DrawView view = drawView;
                                    // The undo entry is scaled to canvasWidth by canvasHeight and
                                    // then copied with Bitmap.createBitmap before it is added.
                                    Bitmap scaled = DimensionUtil.scaleBitmap(bmp, view.canvasWidth, view.canvasHeight);
                                    view.undoList.add(Bitmap.createBitmap(scaled));
                                    // Keep the undo history bounded
                                    if (view.undoList.size() > 10) {
                                        view.undoList.get(0).recycle();
                                        view.undoList.remove(0);
                                        ArrayList<Bitmap> list = new ArrayList<>();
                                        for (int index = 0; index <= 9; index++) {
                                            list.add(view.undoList.get(index));
                                        }
                                        view.undoList.clear();
                                        for (Bitmap item : list) {
                                            view.undoList.add(item);
                                        }
                                    }
                                    // Undo is enabled because the history now holds at least one
                                    // entry.
                                    view.undoButton.setEnabled(true);
                                } else {
                                    drawView.loadBitmap(bmp, false);
                                }
                                // A loaded result hides the lasso confirm button and clears
                                // NetworkUtil.unchanged, so the back button and the back key now
                                // show the exit dialog. A null bitmap leaves the picture and
                                // history as they were and only shows the recognition failure
                                // toast.
                                lassoGo.setVisibility(View.GONE);
                                NetworkUtil.unchanged = false;
                            } else {
                                ToastUtil.makeText(CutOutActivity.this, R.string.recognition_failure, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                }
            }
        });
        lassoLayout = findViewById(R.id.lasso_layout);
        lassoBtn = findViewById(R.id.lasso_btn);
        lassoText = findViewById(R.id.lasso_text);
        lassoBtn.setActivated(false);
        // The lasso button toggles. Turning it off returns to ZOOM with every tool off. Turning it
        // on selects AUTO_CLEAR with editing enabled, the offset bar shown, the size bar hidden
        // and lassoGo shown. Both branches copy the size bar into the static lasso stroke width (0
        // becomes 5, anything else as is, so 120 stays 120 here), click the auto-exclude layout
        // and refresh the view's cache.
        lassoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CutOutActivity.this.lassoBtn.isActivated()) {
                    CutOutActivity.this.drawView.clearTouchState();
                    CutOutActivity.this.drawView.editEnabled = false;
                    CutOutActivity.this.drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    CutOutActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.paintSizeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.autoBtn.setActivated(false);
                    CutOutActivity.this.lassoBtn.setActivated(false);
                    CutOutActivity.this.manualBtn.setActivated(false);
                    CutOutActivity.this.repairBtn.setActivated(false);
                    CutOutActivity.this.zoomBtn.setActivated(false);
                    CutOutActivity.this.autoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.lassoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.manualText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.repairText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    if (!(CutOutActivity.this.paintSize == null)) {
                        if (CutOutActivity.this.paintSize.getProgress() == 0) {
                            DrawView.lassoStrokeWidth = 5.0f;
                        } else {
                            DrawView.lassoStrokeWidth = (float) CutOutActivity.this.paintSize.getProgress();
                        }
                    }
                    // performClick runs the auto-exclude listener, which sets autoExcludeEnabled
                    // on the view and highlights its label, even though the layout was hidden a
                    // few lines earlier.
                    CutOutActivity.this.autoExcludeLayout.performClick();
                    CutOutActivity.this.drawView.refreshCache();
                    CutOutActivity.this.lassoGo.setVisibility(View.GONE);
                    return;
                }
                CutOutActivity.this.drawView.clearTouchState();
                CutOutActivity.this.drawView.editEnabled = true;
                CutOutActivity.this.drawView.setAction(DrawView.DrawViewAction.AUTO_CLEAR);
                CutOutActivity.this.offsetSizeLayout.setVisibility(View.VISIBLE);
                CutOutActivity.this.paintSizeLayout.setVisibility(View.GONE);
                CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                CutOutActivity.this.autoBtn.setActivated(false);
                CutOutActivity.this.lassoBtn.setActivated(true);
                CutOutActivity.this.manualBtn.setActivated(false);
                CutOutActivity.this.repairBtn.setActivated(false);
                CutOutActivity.this.zoomBtn.setActivated(false);
                CutOutActivity.this.autoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.lassoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.accent_color));
                CutOutActivity.this.manualText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.repairText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                if (!(CutOutActivity.this.paintSize == null)) {
                    if (CutOutActivity.this.paintSize.getProgress() == 0) {
                        DrawView.lassoStrokeWidth = 5.0f;
                    } else {
                        DrawView.lassoStrokeWidth = (float) CutOutActivity.this.paintSize.getProgress();
                    }
                }
                CutOutActivity.this.autoExcludeLayout.performClick();
                CutOutActivity.this.drawView.refreshCache();
                CutOutActivity.this.lassoGo.setVisibility(View.VISIBLE);
            }
        });
        manualLayout = findViewById(R.id.manual_layout);
        manualBtn = findViewById(R.id.manual_btn);
        manualText = findViewById(R.id.manual_text);
        manualBtn.setActivated(false);
        // The manual erase button toggles. Turning it on selects MANUAL_CLEAR with both bars
        // visible and editing enabled. Turning it off returns to ZOOM with editing off, yet still
        // marks the zoom button active. Both branches label the size bar Erase Size and set the
        // brush from it, with 0 raised to 5.
        manualLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CutOutActivity.this.manualBtn.isActivated()) {
                    CutOutActivity.this.drawView.clearTouchState();
                    CutOutActivity.this.drawView.editEnabled = false;
                    CutOutActivity.this.drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    CutOutActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.paintSizeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.autoBtn.setActivated(false);
                    CutOutActivity.this.lassoBtn.setActivated(false);
                    CutOutActivity.this.manualBtn.setActivated(false);
                    CutOutActivity.this.repairBtn.setActivated(false);
                    CutOutActivity.this.zoomBtn.setActivated(true);
                    CutOutActivity.this.autoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.lassoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.manualText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.repairText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.paintText.setText("Erase Size");
                    if (!(CutOutActivity.this.paintSize == null)) {
                        if (CutOutActivity.this.paintSize.getProgress() == 0) {
                            CutOutActivity.this.drawView.setBrushSize(5);
                        } else {
                            CutOutActivity.this.drawView.setBrushSize(CutOutActivity.this.paintSize.getProgress());
                        }
                    }
                    return;
                }
                // This branch also runs once at startup through manualLayout.performClick, since
                // manualBtn begins inactive. Manual erase is therefore the first tool, and
                // repairBtn, which begins activated, is turned off here.
                CutOutActivity.this.drawView.clearTouchState();
                CutOutActivity.this.drawView.editEnabled = true;
                CutOutActivity.this.drawView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                CutOutActivity.this.offsetSizeLayout.setVisibility(View.VISIBLE);
                CutOutActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                CutOutActivity.this.autoBtn.setActivated(false);
                CutOutActivity.this.lassoBtn.setActivated(false);
                CutOutActivity.this.manualBtn.setActivated(true);
                CutOutActivity.this.repairBtn.setActivated(false);
                CutOutActivity.this.zoomBtn.setActivated(true);
                CutOutActivity.this.autoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.lassoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.manualText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.accent_color));
                CutOutActivity.this.repairText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.paintText.setText("Erase Size");
                if (!(CutOutActivity.this.paintSize == null)) {
                    if (CutOutActivity.this.paintSize.getProgress() == 0) {
                        CutOutActivity.this.drawView.setBrushSize(5);
                    } else {
                        CutOutActivity.this.drawView.setBrushSize(CutOutActivity.this.paintSize.getProgress());
                    }
                }
                CutOutActivity.this.lassoGo.setVisibility(View.GONE);
            }
        });
        repairLayout = findViewById(R.id.repair_layout);
        repairBtn = findViewById(R.id.repair_btn);
        repairText = findViewById(R.id.repair_text);
        // Starts activated, but the startup manual click turns it off, so the user's first tap
        // takes the activating branch. Activating sets repairMode and REPAIR_CLEAR with both bars
        // visible. Deactivating clears repairMode and returns to ZOOM with editing off. Both
        // branches label the size bar Repair Size and set the brush from it, with 0 raised to 5.
        repairBtn.setActivated(true);
        repairLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CutOutActivity.this.repairBtn.isActivated()) {
                    CutOutActivity.this.drawView.repairMode = true;
                    CutOutActivity.this.drawView.clearTouchState();
                    CutOutActivity.this.drawView.editEnabled = true;
                    CutOutActivity.this.drawView.setAction(DrawView.DrawViewAction.REPAIR_CLEAR);
                    CutOutActivity.this.offsetSizeLayout.setVisibility(View.VISIBLE);
                    CutOutActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                    CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    CutOutActivity.this.autoBtn.setActivated(false);
                    CutOutActivity.this.lassoBtn.setActivated(false);
                    CutOutActivity.this.manualBtn.setActivated(false);
                    CutOutActivity.this.repairBtn.setActivated(true);
                    CutOutActivity.this.zoomBtn.setActivated(true);
                    CutOutActivity.this.autoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.lassoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.manualText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.repairText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.accent_color));
                    CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                    CutOutActivity.this.paintText.setText("Repair Size");
                    if (!(CutOutActivity.this.paintSize == null)) {
                        if (CutOutActivity.this.paintSize.getProgress() == 0) {
                            CutOutActivity.this.drawView.setBrushSize(5);
                        } else {
                            CutOutActivity.this.drawView.setBrushSize(CutOutActivity.this.paintSize.getProgress());
                        }
                    }
                    CutOutActivity.this.lassoGo.setVisibility(View.GONE);
                    return;
                }
                CutOutActivity.this.drawView.repairMode = false;
                CutOutActivity.this.drawView.clearTouchState();
                CutOutActivity.this.drawView.editEnabled = false;
                CutOutActivity.this.drawView.setAction(DrawView.DrawViewAction.ZOOM);
                CutOutActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                CutOutActivity.this.paintSizeLayout.setVisibility(View.GONE);
                CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                CutOutActivity.this.autoBtn.setActivated(false);
                CutOutActivity.this.lassoBtn.setActivated(false);
                CutOutActivity.this.manualBtn.setActivated(false);
                CutOutActivity.this.repairBtn.setActivated(false);
                CutOutActivity.this.zoomBtn.setActivated(true);
                CutOutActivity.this.autoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.lassoText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.manualText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.repairText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                CutOutActivity.this.paintText.setText("Repair Size");
                if (!(CutOutActivity.this.paintSize == null)) {
                    if (CutOutActivity.this.paintSize.getProgress() == 0) {
                        CutOutActivity.this.drawView.setBrushSize(5);
                    } else {
                        CutOutActivity.this.drawView.setBrushSize(CutOutActivity.this.paintSize.getProgress());
                    }
                }
            }
        });
        zoomLayout = findViewById(R.id.zoom_layout);
        zoomBtn = findViewById(R.id.zoom_btn);
        zoomText = findViewById(R.id.zoom_text);
        zoomBtn.setActivated(false);
        // Acts only when currentAction is neither AUTO_CLEAR nor ZOOM; among the actions set in
        // this class, that leaves MANUAL_CLEAR and REPAIR_CLEAR. It toggles the zoom button and
        // editEnabled without changing the action. Turning zoom on enables editing and turning it
        // off disables it. Both branches hide the offset, size and auto-exclude layouts and
        // reapply the brush size.
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!(CutOutActivity.this.drawView.currentAction == DrawView.DrawViewAction.AUTO_CLEAR || CutOutActivity.this.drawView.currentAction == DrawView.DrawViewAction.ZOOM)) {
                    if (!CutOutActivity.this.zoomBtn.isActivated()) {
                        CutOutActivity.this.drawView.clearTouchState();
                        CutOutActivity.this.drawView.editEnabled = true;
                        CutOutActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.paintSizeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.zoomBtn.setActivated(true);
                        CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.accent_color));
                        if (!(CutOutActivity.this.paintSize == null)) {
                            if (CutOutActivity.this.paintSize.getProgress() == 0) {
                                CutOutActivity.this.drawView.setBrushSize(5);
                            } else {
                                CutOutActivity.this.drawView.setBrushSize(CutOutActivity.this.paintSize.getProgress());
                            }
                        }
                    } else {
                        CutOutActivity.this.drawView.clearTouchState();
                        CutOutActivity.this.drawView.editEnabled = false;
                        CutOutActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.paintSizeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                        CutOutActivity.this.zoomBtn.setActivated(false);
                        CutOutActivity.this.zoomText.setTextColor(CutOutActivity.this.getResources().getColor(R.color.white_text_color));
                        if (!(CutOutActivity.this.paintSize == null)) {
                            if (CutOutActivity.this.paintSize.getProgress() == 0) {
                                CutOutActivity.this.drawView.setBrushSize(5);
                            } else {
                                CutOutActivity.this.drawView.setBrushSize(CutOutActivity.this.paintSize.getProgress());
                            }
                        }
                    }
                }
            }
        });
        lassoGo = findViewById(R.id.lasso_go);
        // Confirms a lasso. It sets autoExcludeEnabled to false, then clicks the view's
        // auto-exclude layout, whose listener sets the flag back to true and highlights it. It
        // also empties the redo list and disables redo, so history cannot be replayed past the new
        // edit.
        lassoGo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DrawView view = CutOutActivity.this.drawView;
                view.autoExcludeEnabled = false;
                view.autoExcludeLayout.performClick();
                view.redoList.clear();
                view.redoButton.setEnabled(false);
                if (view.currentAction == DrawView.DrawViewAction.AUTO_CLEAR) {
                    // In lasso mode the path becomes a region clipped to the canvas rectangle.
                    // startsInside records whether the point (1, 1), just inside the top-left
                    // corner, falls inside the lasso.
                    Region region = new Region();
                    region.setPath(view.lassoPath, new Region(0, 0, view.canvasWidth, view.canvasHeight));
                    view.startsInside = region.contains(1, 1);
                    // A clear task starts only when the view has flagged one as pending. The flag
                    // is cleared first, so a second tap starts no task until the view sets it
                    // again. A running task is cancelled and dropped before a new AutoClearTask
                    // starts with the arguments 1 and 1, so at most one task is referenced at a
                    // time.
                    if (view.pendingAutoClear) {
                        view.pendingAutoClear = false;
                        // Restart any clear task that is still running
                        AsyncTask task = view.autoClearTask;
                        if (task == null) {
                            (view.autoClearTask = new DrawView.AutoClearTask(view)).execute(new Integer[]{1, 1});
                        } else {
                            task.cancel(true);
                            view.autoClearTask = null;
                            (view.autoClearTask = new DrawView.AutoClearTask(view)).execute(new Integer[]{1, 1});
                        }
                    }
                }
            }
        });
        DrawView drawView2 = drawView;
        drawView2.lassoGoView = lassoGo;
        // Watches touches on the container around the drawing view. When getAction() returns 1 or
        // 6, the MotionEvent values for up and pointer up, it restores lassoPath from savedPath
        // and redraws. It then replaces any queued message 0 on the touch handler with a fresh one
        // and calls onTouchUp. Returning false leaves the event for normal dispatch.
        drawViewLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 6 || event.getAction() == 1) {
                    CutOutActivity.this.drawView.lassoPath.set(CutOutActivity.this.drawView.savedPath);
                    CutOutActivity.this.drawView.invalidate();
                    CutOutActivity.this.drawView.touchHandler.removeMessages(0);
                    CutOutActivity.this.drawView.touchHandler.sendEmptyMessage(0);
                    CutOutActivity.this.drawView.onTouchUp();
                }
                return false;
            }
        });
        // Runs last, so manual erase is the starting tool and every view its handler touches
        // already exists.
        manualLayout.performClick();
        compareBtn = findViewById(R.id.compare_btn);
        compareIcon = findViewById(R.id.compare_icon);
        // Press and hold shows the original. Down sets showOriginal and the pressed icon, and up
        // or cancel restores both. Returning true claims the whole gesture, so the up event also
        // reaches this listener.
        compareBtn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            CutOutActivity.this.compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                            CutOutActivity.this.drawView.showOriginal = true;
                            CutOutActivity.this.drawView.invalidate();
                            break;
                        } catch (Exception | OutOfMemoryError err) {
                            break;
                        }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        try {
                            CutOutActivity.this.compareIcon.setImageResource(R.drawable.ic_edit_compare);
                            CutOutActivity.this.drawView.showOriginal = false;
                            CutOutActivity.this.drawView.invalidate();
                            break;
                        } catch (Exception | OutOfMemoryError err2) {
                            break;
                        }
                }
                return true;
            }
        });
    }

    /**
     * Draws the drawing area into a new bitmap the size of the container, clipped to a square
     * centred on (left, top). The square's half side is an eighth of the screen width, and the
     * bitmap stays transparent outside it. Example: on a 1080-pixel-wide screen the half side is
     * 135, so the square spans 270 pixels. Returns null when allocation or drawing fails.
     */
    public Bitmap captureRegion(int left, int top) {
        try {
            int width = DimensionUtil.getScreenWidth() / 8;
            Bitmap createBitmap = Bitmap.createBitmap(this.drawViewLayout.getWidth(), this.drawViewLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.clipRect((float) (left - width), (float) (top - width), (float) (left + width), (float) (top + width));
            this.drawViewLayout.draw(canvas);
            return createBitmap;
        } catch (Exception | OutOfMemoryError unused) {
            return null;
        }
    }

    /**
     * Gives every visible pixel the same alpha, taken as a percentage, and leaves fully
     * transparent pixels alone. Colour channels are kept by masking the low 24 bits. A null
     * bitmap, an exception, or an OutOfMemoryError (after a GC request) returns the input
     * unchanged.
     */
    public static Bitmap applyAlpha(Bitmap bmp, int alpha) {
        if (bmp != null) {
            try {
                int[] pixels = new int[(bmp.getWidth() * bmp.getHeight())];
                bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                // Example: alpha 50 gives (50 × 255) / 100 = 127 in integer division, so an opaque
                // pixel becomes about half transparent. Percentages from 0 to 100 keep the value
                // within the alpha byte.
                int alpha2 = (alpha * 255) / 100;
                for (int i = 0; i < pixels.length; i++) {
                    // The top-byte test skips pixels whose alpha is already 0, so cleared
                    // background stays cleared.
                    if ((pixels[i] & -16777216) != 0) {
                        pixels[i] = (alpha2 << 24) | (16777215 & pixels[i]);
                    }
                }
                // A new bitmap is returned, and the input bitmap is not written to.
                return Bitmap.createBitmap(pixels, bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception unused) {
            } catch (OutOfMemoryError unused2) {
                System.gc();
            }
        }
        return bmp;
    }

    /**
     * Asks before leaving. Cancel only dismisses the dialog, while exit dismisses it and finishes
     * with the usual exit animation. Touches outside do not close it, but it is cancelable, so the
     * back key does.
     */
    public void showExitDialog() {
        View inflate = View.inflate(this, R.layout.dialog_exit, null);
        TextView textView = inflate.findViewById(R.id.exit_msg);
        TextView textView2 = inflate.findViewById(R.id.cancel);
        TextView textView3 = inflate.findViewById(R.id.exit);
        textView.setText(R.string.exit_or_save);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        View findViewById = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (findViewById != null) {
            findViewById.setBackgroundColor(Color.TRANSPARENT);
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                CutOutActivity.this.drawView.clearTouchState();
                CutOutActivity.this.finish();
                CutOutActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        });
        // Attributes are changed after show() so they apply to the shown window, with the width
        // fixed at 305 dp. A failure here is ignored, and the screen stays open.
        try {
            dialog.show();
            android.view.WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = Math.round(DimensionUtil.dp2px(305.0f));
            attributes.height = -2;
            attributes.gravity = 16;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(attributes);
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the source picture off the main thread while the spinner turns. It then stores a
     * mutable copy in originalBitmap and loads the decoded bitmap into the DrawView.
     */
    public final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

        public LoadBitmapTask() {
        }

        public void onPreExecute() {

            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }

        /**
         * Returns null for a null path or on any decode failure. Pictures under 3500 pixels on
         * both sides are decoded at full size. Larger ones use inSampleSize 4, a quarter of each
         * side, so 4000 × 3000 becomes 1000 × 750.
         */
        public Bitmap doInBackground(String... strArr) {
            Bitmap bitmap = null;
            if (strArr[0] != null) {
                try {
                    BitmapFactory.Options options;
                    // On API 29 and later, decoding goes through AppHelper, and the picture's
                    // rotation is kept in the field for the segmenter rather than applied to the
                    // pixels.
                    if (Build.VERSION.SDK_INT >= 29) {
                        CutOutActivity cutOutActivity = CutOutActivity.this;
                        cutOutActivity.rotation = NetworkUtil.getRotation(cutOutActivity, strArr[0]);
                        options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // The return value is ignored; only options.outWidth and outHeight are
                        // read afterwards.
                        AppHelper.decodeBitmapWithOptions(CutOutActivity.this, strArr[0], options);

                        // Large images are decoded at a quarter of their size
                        if (options.outWidth < 3500 && options.outHeight < 3500) {
                            bitmap = AppHelper.decodeBitmapFromPath(CutOutActivity.this, strArr[0]);
                        } else {
                            // The same options object is reused, with inJustDecodeBounds turned
                            // off, for the real decode.
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = 4;
                            bitmap = AppHelper.decodeBitmapWithOptions(CutOutActivity.this, strArr[0], options);
                        }
                    } else {
                        options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(strArr[0], options);
                        if (options.outWidth < 3500 && options.outHeight < 3500) {
                            bitmap = BitmapFactory.decodeFile(strArr[0]);
                        } else {
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = 4;
                            bitmap = BitmapFactory.decodeFile(strArr[0], options);
                        }
                        int orientation = NetworkUtil.getRotation(CutOutActivity.this, strArr[0]);
                        // The bitmap is rotated upright here, so the segmentation input needs no
                        // further rotation.
                        CutOutActivity.this.rotation = 0;
                        bitmap = NetworkUtil.rotateBitmap(orientation, bitmap);
                    }

                } catch (Exception | OutOfMemoryError unused) {
                    return null;
                }
            }
            return bitmap;
        }

        /**
         * Stops and hides the spinner in every case. A mutable copy becomes the static
         * originalBitmap before the DrawView gets the decoded bitmap, so segmentation reads a
         * separate copy. unchanged is set, so leaving needs no confirmation yet. A null bitmap, or
         * a failure in the copy or the load, shows an error toast.
         */
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            if (bitmap != null) {
                try {
                    NetworkUtil.unchanged = true;
                    originalBitmap = bitmap.copy(bitmap.getConfig(), true);
                    drawView.loadBitmap(bitmap, false);
                } catch (Exception | OutOfMemoryError unused) {
                    ToastUtil.makeText(CutOutActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeText(CutOutActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Releases what this screen holds. Unregistering can throw IllegalArgumentException when
     * onCreate failed before registering, and that is ignored.
     */
    public void onDestroy() {
        super.onDestroy();
        BroadcastReceiver broadcastReceiver = this.finishReceiver;
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
        DrawView drawView2 = this.drawView;
        if (drawView2 != null) {
            try {
                // Bitmaps in both history lists are recycled and queued touch messages removed;
                // any error in this step is ignored.
                if (drawView2.undoList.size() > 0) {
                    for (Bitmap item : drawView2.undoList) {
                        item.recycle();
                    }
                }
                if (drawView2.redoList.size() > 0) {
                    for (Bitmap item : drawView2.redoList) {
                        item.recycle();
                    }
                }
                drawView2.touchHandler.removeMessages(0);
            } catch (Exception e) {
            }
        }
        // The static bitmaps are recycled and cleared. When the last segmentation applied no mask,
        // resultBitmap is the same object as originalBitmap, so the isRecycled check skips a
        // second recycle.
        if (!(originalBitmap == null || originalBitmap.isRecycled())) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (!(resultBitmap == null || resultBitmap.isRecycled())) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        System.gc();
        System.gc();
        System.gc();
    }

    /**
     * The back key (code 4) behaves like the back button: it closes at once when
     * NetworkUtil.unchanged is set and shows the exit dialog otherwise. It returns true in both
     * cases, so the system does not handle the key again. Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        if (NetworkUtil.unchanged) {
            this.drawView.clearTouchState();
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            showExitDialog();
        }
        return true;
    }
}
