/*
 * Lets the user rotate by slider, skew, turn by 90°, mirror and crop an image handed over in the
 * static sourceBitmap, then saves the crop as a JPEG file. The hidden mainImage computes where the
 * fitted image sits on screen, and skewView is sized to that rectangle and shows workingBitmap,
 * with cropPanel and coverView lying over it. Slider rotation and scale stay as view properties on
 * skewView. 90° turns, mirroring and entering a skew mode rebuild workingBitmap from skewView's
 * output. The ratio buttons set both the crop panel's ratio and the output size held in widthText
 * and heightText. On commit, CropSaveTask draws the whole image layout on the UI thread, then
 * crops, scales and writes it off that thread, records the file path in shared preferences and
 * broadcasts a finish intent before closing.
 */
package com.bramerel.cropandrotate;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;

import common.app.AppUtil;
import ui.util.DimensionUtil;
import common.keyboard.KeyboardUtil;
import com.camera.function.main.util.NetworkUtil;
import app.common.util.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Activity whose public fields are the editor's shared state: the handlers in setupListeners, the
 * fitViews runnable and CropSaveTask all read and write them on the UI thread, except
 * resultBitmap, which the task assigns from its background thread.
 */
public class CropAndRotateActivity extends AppCompatActivity {
    /**
     * Input handed over through a static field; it must be non-null when onCreate runs or the
     * activity finishes with an error toast. onDestroy sets it back to null.
     */
    public static Bitmap sourceBitmap;
    /**
     * Visible editing surface: it receives workingBitmap through setBitmap, carries the slider
     * rotation and scale as view properties, and applies skew through its own skewMatrix.
     */
    public ImageSkewView skewView;
    /**
     * Parent drawn into a bitmap by CropSaveTask, so what its children show on screen at that
     * moment is what gets cropped.
     */
    public FrameLayout imageLayout;
    /**
     * Used to compute the fit-to-screen rectangle of the current bitmap; once fitViews runs it is
     * made invisible and skewView is shown in its place.
     */
    public ImageViewTouch mainImage;
    public CropImageView cropPanel;
    public CoverView coverView;
    /**
     * On-screen rectangle of the fitted image, re-read in fitViews after layout; it sizes skewView
     * and coverView and is the bounds passed to every setCropRatio call.
     */
    public RectF bitmapRect;
    public LinearLayout customSizeLayout;
    /**
     * Output size in pixels, held as text. Ratio buttons and the size dialog write it and
     * CropSaveTask parses it, so non-numeric content makes the save fail.
     */
    public TextView widthText, heightText;
    /**
     * Current edited pixels. 90° turns, mirroring, entering a skew mode and committing from a skew
     * mode replace it with a copy of skewView's output; onDestroy recycles whatever it holds last.
     */
    public Bitmap workingBitmap;
    /**
     * Copy of sourceBitmap taken in onCreate and recycled in onDestroy.
     */
    public Bitmap originalBitmap;
    /**
     * Cropped and scaled output, assigned in CropSaveTask.doInBackground and recycled in
     * onDestroy.
     */
    public Bitmap resultBitmap;
    public SeekBar rotateSeekBar;
    /**
     * Last rotation slider position, kept so rotateButton can restore it after a skew mode; 45 is
     * the slider's centre and means no rotation.
     */
    public int rotateProgress = 45;
    public TextView rotateText;
    public ImageView backButton, rotateCcwButton, skewXButton, rotateButton, skewYButton, mirrorButton;
    public LinearLayout customRatioButton, ratio1x1Button, ratio4x5Button, ratio4x3Button, ratio2x1Button, ratio2x3Button, coverRatioButton,
            ratio16x9Button, ratio9x16Button, ratio3x4Button, ratio3x2Button;
    public ImageView customRatioIcon, ratio1x1Icon, ratio4x5Icon, ratio4x3Icon, ratio2x1Icon, ratio2x3Icon, coverRatioIcon, ratio16x9Icon,
            ratio9x16Icon, ratio3x4Icon, ratio3x2Icon;
    public TextView customRatioLabel, ratio1x1Label, ratio4x5Label, ratio4x3Label, ratio2x1Label, ratio2x3Label, coverRatioLabel,
            ratio16x9Label, ratio9x16Label, ratio3x4Label, ratio3x2Label;
    public ImageView exitButton, commitButton;
    public int selectedColor = 0xFFF7B935; // 테마 컬러를 이 곳에서 바꾸기
    /**
     * Colour for unselected labels, and for unselected icons when AppUtil.isPosterMakerApp is
     * true, where icons are tinted with a colour filter instead of swapped for another drawable.
     */
    public int idleColor = 0xFFFFFFFF;
    /**
     * Save currently in flight, or null. onCancelled compares against it so a superseded task does
     * not hide the spinner of the task that replaced it.
     */
    public CropSaveTask cropTask;
    public RotateLoading loadingView;

    public int editMode = 0; // 0 : rotate, 1 : skewX, 2 : skewY
    /**
     * Slider positions for the two skew modes on the 0 to 600 scale; 300 is the centre and is
     * stored into skewView as 0.
     */
    public int skewXProgress = 300;
    public int skewYProgress = 300;
    /**
     * Size of sourceBitmap as loaded, sides swapped by each 90° turn. The ratio buttons derive
     * their output sizes from it.
     */
    public int imageWidth, imageHeight;
    /** Fits skewView, the crop panel and the size texts to the image as mainImage shows it. */
    public Runnable fitViews;
    /**
     * Chooses how CropSaveTask scales: true keeps the crop rectangle's aspect and takes one side
     * from the size texts, false stretches to exactly the width and height texts. Only
     * customRatioButton sets it true, and each fixed ratio button sets it false.
     */
    public boolean useTextSize = true;
    /**
     * Set by the size dialog's OK. The dismiss handler applies a new crop ratio only when it is
     * true. It is cleared each time the dialog opens, so a cancel leaves the crop ratio as it
     * was.
     */
    public boolean customRatioApplied;

    /**
     * Looks up every view. The casts assume whichever of the three layouts onCreate set defines
     * each id with that view class.
     */
    public final void findViews() {
        customSizeLayout = (LinearLayout)findViewById(R.id.custom_size);
        widthText = (TextView)findViewById(R.id.width_text);
        heightText = (TextView)findViewById(R.id.height_text);

        backButton = (ImageView)findViewById(R.id.back_btn);
        imageLayout = (FrameLayout)findViewById(R.id.image_layout);
        mainImage = (ImageViewTouch)findViewById(R.id.main_image);
        skewView = (ImageSkewView)findViewById(R.id.skew_view);
        cropPanel = (CropImageView)findViewById(R.id.crop_panel);
        coverView = (CoverView)findViewById(R.id.cover_view);
        loadingView = (RotateLoading) findViewById(R.id.loading_image);
        rotateText = (TextView)findViewById(R.id.rotate_text);
        rotateSeekBar = (SeekBar)findViewById(R.id.rotate_seekbar);
        rotateCcwButton = (ImageView)findViewById(R.id.rotate_ccw);
        skewXButton = (ImageView)findViewById(R.id.skew_x);
        rotateButton = (ImageView)findViewById(R.id.rotate);
        skewYButton = (ImageView)findViewById(R.id.skew_y);
        mirrorButton = (ImageView)findViewById(R.id.horizontal_mirror);

        customRatioButton = (LinearLayout)findViewById(R.id.crop_custom);
        ratio1x1Button = (LinearLayout)findViewById(R.id.crop_1_1);
        ratio4x5Button = (LinearLayout)findViewById(R.id.crop_4_5);
        ratio4x3Button = (LinearLayout)findViewById(R.id.crop_4_3);
        ratio2x1Button = (LinearLayout)findViewById(R.id.crop_2_1);
        ratio2x3Button = (LinearLayout)findViewById(R.id.crop_2_3);
        coverRatioButton = (LinearLayout)findViewById(R.id.crop_cover);
        ratio16x9Button = (LinearLayout)findViewById(R.id.crop_16_9);
        ratio9x16Button = (LinearLayout)findViewById(R.id.crop_9_16);
        ratio3x4Button = (LinearLayout)findViewById(R.id.crop_3_4);
        ratio3x2Button = (LinearLayout)findViewById(R.id.crop_3_2);

        customRatioIcon = (ImageView)findViewById(R.id.crop_custom_image);
        ratio1x1Icon = (ImageView)findViewById(R.id.crop_1_1_image);
        ratio4x5Icon = (ImageView)findViewById(R.id.crop_4_5_image);
        ratio4x3Icon = (ImageView)findViewById(R.id.crop_4_3_image);
        ratio2x1Icon = (ImageView)findViewById(R.id.crop_2_1_image);
        ratio2x3Icon = (ImageView)findViewById(R.id.crop_2_3_image);
        coverRatioIcon = (ImageView)findViewById(R.id.crop_cover_image);
        ratio16x9Icon = (ImageView)findViewById(R.id.crop_16_9_image);
        ratio9x16Icon = (ImageView)findViewById(R.id.crop_9_16_image);
        ratio3x4Icon = (ImageView)findViewById(R.id.crop_3_4_image);
        ratio3x2Icon = (ImageView)findViewById(R.id.crop_3_2_image);

        customRatioLabel = (TextView)findViewById(R.id.crop_custom_text);
        ratio1x1Label = (TextView)findViewById(R.id.crop_1_1_text);
        ratio4x5Label = (TextView)findViewById(R.id.crop_4_5_text);
        ratio4x3Label = (TextView)findViewById(R.id.crop_4_3_text);
        ratio2x1Label = (TextView)findViewById(R.id.crop_2_1_text);
        ratio2x3Label = (TextView)findViewById(R.id.crop_2_3_text);
        coverRatioLabel = (TextView)findViewById(R.id.crop_cover_text);
        ratio16x9Label = (TextView)findViewById(R.id.crop_16_9_text);
        ratio9x16Label = (TextView)findViewById(R.id.crop_9_16_text);
        ratio3x4Label = (TextView)findViewById(R.id.crop_3_4_text);
        ratio3x2Label = (TextView)findViewById(R.id.crop_3_2_text);

        exitButton = (ImageView)findViewById(R.id.btn_exit);
        commitButton = (ImageView)findViewById(R.id.btn_commit);


        // The slider starts at its centre, so the first rotation shown is 0°. selectedColor is
        // then replaced by the package's accent colour, and the rotate tool starts highlighted to
        // match editMode 0.
        rotateSeekBar.setProgress(45);
        // In the isPosterMakerApp case icons are tinted with selectedColor; the other cases swap
        // in a drawable that is already coloured as selected.
        if(AppUtil.isPosterMakerApp(getPackageName())) {
            selectedColor  = getResources().getColor(com.cuji.cam.camera.R.color.poster_maker_accent_color);
            rotateButton.setColorFilter(selectedColor);
        } else if(AppUtil.isArtCamEditorApp(getPackageName())) {
            selectedColor  = getResources().getColor(com.cuji.cam.camera.R.color.art_cam_editor_accent_color);
            rotateButton.setImageResource(com.cuji.cam.camera.R.drawable.art_rotate_selected);
        } else {
            selectedColor  = getResources().getColor(com.cuji.cam.camera.R.color.accent_color);
            rotateButton.setImageResource(com.cuji.cam.camera.R.drawable.rotate_selected);
        }
    }

    /**
     * Picks a layout by package, wires the views, copies sourceBitmap into originalBitmap and
     * workingBitmap and schedules fitViews. Any exception or OutOfMemoryError from the layout or
     * the copies ends the activity with an error toast.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
        super.onCreate(savedInstanceState);
        // Each branch calls setContentView before findViews, since the ids are looked up in
        // whichever layout is set here.
        if(AppUtil.isCutBackgroundApp(this.getPackageName())) {
            AppUtil.setStatusBarColor(this, getResources().getColor(com.cuji.cam.camera.R.color.top_and_bottom_bar_color));
            setContentView(com.cuji.cam.camera.R.layout.activity_crop_rotate_for_cutbg);
        } else if(AppUtil.isPosterMakerApp(getPackageName())) {
            setContentView(com.cuji.cam.camera.R.layout.activity_crop_rotate_for_poster);
            // On API 23 and later the status bar is given a colour; older versions hide it with
            // the full-screen flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.getWindow().setStatusBarColor(0xFF0B0B0B);
            } else {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            AppUtil.setStatusBarColor(this, getResources().getColor(com.cuji.cam.camera.R.color.top_and_bottom_bar_color));
            setContentView(R.layout.activity_crop_rotate);
        }

        // findViews has to come before setupListeners, which dereferences the fields it fills.
        findViews();
        setupListeners();

        // Without an input bitmap there is nothing to edit, so the activity closes; finish only
        // schedules the close, so the toast after it still shows.
        if (sourceBitmap == null || mainImage == null) {
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        } else {
            // imageWidth and imageHeight start as the full source size, which the ratio buttons
            // and the original-size option read.
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
            widthText.setText(""+imageWidth);
            heightText.setText(""+imageHeight);
            // Two mutable copies: workingBitmap is edited and shown, originalBitmap is kept until
            // onDestroy. The static source object itself is never handed to a view.
            originalBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            workingBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            mainImage.setImageBitmap(workingBitmap);
            // Fit to screen with scaling disabled makes getBitmapRect describe the whole image at
            // a fixed on-screen size, which the other views copy.
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            mainImage.setScaleEnabled(false);
            // In onCreate the views have not been laid out yet, so the crop panel gets a
            // provisional rectangle that fitViews replaces.
            bitmapRect = mainImage.getBitmapRect();
            cropPanel.setCropRect(bitmapRect);
            // fitViews runs 300 ms later, after layout, and is kept in a field so the 90° turn can
            // post it again once the image's sides have swapped.
            getWindow().getDecorView().postDelayed(fitViews = new Runnable() {
                @Override
                public void run() {
                    try {
                        bitmapRect = mainImage.getBitmapRect();
                        // Clicking the original-size option resets the crop to free form over the
                        // new rectangle and resets the size texts to imageWidth by imageHeight.
                        customRatioButton.performClick();
                        cropPanel.setVisibility(View.VISIBLE);
                        // skewView is sized to exactly the fitted image, e.g. a 4000 by 3000
                        // bitmap fitted to a 1080 pixel width gives 1080 by 810, so it covers the
                        // same area the crop panel is bounded by.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) skewView.getLayoutParams();
                        layoutParams.width = Math.round(bitmapRect.width());
                        layoutParams.height = Math.round(bitmapRect.height());
                        skewView.setLayoutParams(layoutParams);
                        skewView.setVisibility(View.VISIBLE);
                        // From here mainImage is only measured; hiding it leaves skewView as the
                        // only visible image under the crop panel.
                        mainImage.setVisibility(View.INVISIBLE);
                        // Posting defers setBitmap until after the layout pass that the new layout
                        // params request.
                        skewView.post(new Runnable() {
                            @Override
                            public void run() {
                                skewView.setBitmap(workingBitmap);
                            }
                        });
                        coverView.setRectF(bitmapRect);
                    } catch (Exception e) {
                        finish();
                        ToastUtil.makeText(CropAndRotateActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }
            }, 300);
        }
        // setBackgroundDrawable(null) drops the window background; FLAG_SECURE blocks screenshots
        // and display on non-secure outputs while this window is shown.
        getWindow().setBackgroundDrawable(null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception | OutOfMemoryError e) {
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the shared input and recycles the three bitmaps this activity created; the
     * isRecycled checks keep an already released bitmap from being recycled again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            workingBitmap.recycle();
            workingBitmap = null;
        }

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        // Clearing the drawable's callback and the view's image detaches the bitmap drawable from
        // mainImage before the field is dropped.
        if (mainImage != null) {
            Drawable d = mainImage.getDrawable();

            if (d != null) {
                d.setCallback(null);
            }
            mainImage.setImageDrawable(null);
            mainImage = null;
        }
    }

    /**
     * Back behaves like the exit button: it broadcasts finish_croprotate_view, limited to this app
     * by setPackage, closes with the crop_out exit animation and consumes the key. Other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("finish_croprotate_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.crop_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean connected = NetworkUtil.isConnected;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean connected = NetworkUtil.isConnected;
    }

    /**
     * Leaving the screen cancels a running save with interruption allowed; a cancelled AsyncTask
     * gets onCancelled instead of onPostExecute, so no finish broadcast is sent for it. Exceptions
     * from cancel are ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (cropTask != null) {
                cropTask.cancel(true);
            }
        } catch (Exception ignore) {}
    }

    /**
     * Registers every click and slider handler. fitViews depends on customRatioButton's handler
     * being registered here before it first runs.
     */
    public final void setupListeners() {

        // Tapping the size texts opens a dialog for an exact output size. The OK handler validates
        // and writes the texts; the dismiss handler, not OK itself, applies the new crop ratio,
        // and only when customRatioApplied was set during this opening.
        customSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    View view = View.inflate(CropAndRotateActivity.this, R.layout.dialog_custom_size, null);
                    final EditText width = (EditText) view.findViewById(R.id.width_text);
                    final EditText height = (EditText) view.findViewById(R.id.height_text);
                    TextView cancel = (TextView) view.findViewById(R.id.no_text);
                    TextView ok = (TextView) view.findViewById(R.id.yes_text);

                    // Both fields start from the current texts with the cursor placed at the end.
                    width.setText(widthText.getText().toString());
                    width.setSelection(widthText.getText().length());

                    height.setText(heightText.getText().toString());
                    height.setSelection(heightText.getText().length());

                    final Dialog dialog = new Dialog(CropAndRotateActivity.this);
                    dialog.setContentView(view);

                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The title divider is looked up by its framework name; when the id or the
                    // view is absent nothing is changed.
                    int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Cancel only dismisses; customRatioApplied is still false, so the dismiss
                    // handler leaves the crop as it was.
                    if(cancel != null) {
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                    if(ok != null) {
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Anything that is not a whole number, including empty input,
                                // returns early and leaves the dialog open.
                                int w, h;
                                try {
                                    w = Integer.valueOf(width.getText().toString().trim());
                                    h = Integer.valueOf(height.getText().toString().trim());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // Only the upper side is bounded, at 5000 per side. E.g. 1200 by
                                // 800 passes, while 6000 by 800 closes the dialog with a toast and
                                // leaves the texts unchanged.
                                if(w <= 5000 && h <= 5000) {
                                    // Set before dismiss is called so the dismiss handler's
                                    // delayed runnable sees it.
                                    customRatioApplied = true;
                                    widthText.setText(width.getText().toString().trim());
                                    heightText.setText(height.getText().toString().trim());

                                    // After a typed size no ratio stays highlighted, so every icon
                                    // gets its plain drawable and every label idleColor.
                                    // useTextSize is not touched, so the save still scales by the
                                    // rule of the last ratio option pressed.
                                    customRatioIcon.setImageResource(R.drawable.ratio_original);
                                    ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                                    ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                                    ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                                    ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                                    ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                                    coverRatioIcon.setImageResource(R.drawable.ratio_f);
                                    ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                                    ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                                    ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                                    ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                                    customRatioLabel.setTextColor(idleColor);
                                    ratio1x1Label.setTextColor(idleColor);
                                    ratio4x5Label.setTextColor(idleColor);
                                    ratio4x3Label.setTextColor(idleColor);
                                    ratio2x1Label.setTextColor(idleColor);
                                    ratio2x3Label.setTextColor(idleColor);
                                    coverRatioLabel.setTextColor(idleColor);
                                    ratio16x9Label.setTextColor(idleColor);
                                    ratio9x16Label.setTextColor(idleColor);
                                    ratio3x4Label.setTextColor(idleColor);
                                    ratio3x2Label.setTextColor(idleColor);


                                    if(AppUtil.isPosterMakerApp(getPackageName())) {
                                        customRatioIcon.setColorFilter(idleColor);
                                        ratio1x1Icon.setColorFilter(idleColor);
                                        ratio4x5Icon.setColorFilter(idleColor);
                                        ratio4x3Icon.setColorFilter(idleColor);
                                        ratio2x1Icon.setColorFilter(idleColor);
                                        ratio2x3Icon.setColorFilter(idleColor);
                                        coverRatioIcon.setColorFilter(idleColor);
                                        ratio16x9Icon.setColorFilter(idleColor);
                                        ratio9x16Icon.setColorFilter(idleColor);
                                        ratio3x4Icon.setColorFilter(idleColor);
                                        ratio3x2Icon.setColorFilter(idleColor);
                                    }
                                    // The keyboard is hidden before dismissing; errors from either
                                    // call are ignored.
                                    try {
                                        KeyboardUtil.hideKeyboard(CropAndRotateActivity.this);
                                        dialog.dismiss();
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    customRatioApplied = false;
                                    try {
                                        KeyboardUtil.hideKeyboard(CropAndRotateActivity.this);
                                        dialog.dismiss();
                                        ToastUtil.makeText(CropAndRotateActivity.this, "Width and height cannot exceed 5000", Toast.LENGTH_SHORT).show();
                                    } catch(Exception ignored) {}
                                }
                            }
                        });
                    }

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The ratio change runs 200 ms after dismissal, posted on the decor
                            // view, and reads the texts as they are at that moment.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(customRatioApplied) {
                                        // Ratio is the width text over the height text, e.g. 1200
                                        // by 800 gives 1.5, applied within the current bitmapRect.
                                        float a = Integer.valueOf(widthText.getText().toString()) * 1.0f;
                                        float b = Integer.valueOf(heightText.getText().toString()) * 1.0f;
                                        cropPanel.setCropRatio(bitmapRect, a / b);
                                    }
                                }
                            }, 200);
                        }
                    });

                    // Cleared before show so an OK from an earlier opening does not carry over
                    // into this one.
                    customRatioApplied = false;
                    dialog.show();
                    // Window attributes are applied after show: 305 dp wide, height wrapping the
                    // content, centred vertically. Back cancels the dialog; a touch outside does
                    // not.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = Math.round(DimensionUtil.dp2px(305.0f));
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception | Error ignore) {
                }
            }
        });

        // Same as the back key: finish broadcast, close and exit animation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("finish_croprotate_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.crop_out);
            }
        });

        // One slider serves three modes and editMode picks what it drives. Only user drags act, so
        // the setProgress calls made when switching modes change nothing in the image.
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    try {
                        if (editMode == 0) {
                            // Progress 0 to 90 with 45 as centre maps to -45 to 45; e.g. progress
                            // 60 shows 15° and rotates skewView by 15.
                            if (progress == 45) {
                                rotateText.setText("0°");
                            } else {
                                rotateText.setText((progress - 45) + "°");
                            }
                            rotateProgress = progress;
                            // Rotation is applied only as a view property with zero duration; the
                            // bitmap is untouched until CropSaveTask draws the layout.
                            skewView.animate().rotation(progress - 45).setDuration(0).start();

                            // very long or tall images are scaled up more to keep the rotated image covering the crop area
                            if (bitmapRect.height()/bitmapRect.width() > 1.7 || bitmapRect.width()/bitmapRect.height() > 1.7) {
                                // Scale grows linearly from 1 at the centre: progress 60 gives 15
                                // / 45 + 1 = 1.33, or 15 × 1.6 / 45 + 1 = 1.53 when one side is
                                // more than 1.7 times the other. The slider ends reach 2.0 and
                                // 2.6.
                                skewView.animate().scaleX(Math.abs((progress - 45)*1.6f)/45f + 1.0f).setDuration(0).start();
                                skewView.animate().scaleY(Math.abs((progress - 45)*1.6f)/45f + 1.0f).setDuration(0).start();
                            }
                            else {
                                skewView.animate().scaleX(Math.abs((progress - 45))/45f + 1.0f).setDuration(0).start();
                                skewView.animate().scaleY(Math.abs((progress - 45))/45f + 1.0f).setDuration(0).start();
                            }
                        } else if (editMode == 1) {
                            // Skew modes use 0 to 600 with 300 as centre, so the stored value
                            // spans -300 to 300; e.g. progress 420 stores 120 and the label shows
                            // 120 followed by a degree sign.
                            if (progress == 300) {
                                rotateText.setText("0°");
                            } else {
                                rotateText.setText((progress - 300) + "°");
                            }
                            skewXProgress = progress;
                            // The new value goes into skewView's field, updateSkew is given both
                            // skew values, and setPolyToPoly with a count of four maps srcPoints
                            // onto dstPoints into skewMatrix before invalidate redraws.
                            skewView.skewX = progress - 300;
                            skewView.updateSkew(skewView.skewX, skewView.skewY);
                            skewView.skewMatrix.setPolyToPoly(skewView.srcPoints, 0, skewView.dstPoints, 0, 4);
                            skewView.invalidate();
                        } else if (editMode == 2) {
                            if (progress == 300) {
                                rotateText.setText("0°");
                            } else {
                                rotateText.setText((progress - 300) + "°");
                            }
                            skewYProgress = progress;
                            // Same steps as the horizontal case; the horizontal skew keeps its
                            // last value because both are passed to updateSkew.
                            skewView.skewY = progress - 300;
                            skewView.updateSkew(skewView.skewX, skewView.skewY);
                            skewView.skewMatrix.setPolyToPoly(skewView.srcPoints, 0, skewView.dstPoints, 0, 4);
                            skewView.invalidate();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // The value label is visible only while the slider is being dragged.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (rotateText != null) {
                    rotateText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (rotateText != null) {
                    rotateText.setVisibility(View.GONE);
                }
            }
        });

        // Turns the image 90° counter-clockwise, starting from skewView's getSkewedBitmap output
        // rather than the previous workingBitmap, then stores the swapped size, e.g. 4000 by 3000
        // becomes 3000 by 4000.
        rotateCcwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);

                    Matrix matrix = new Matrix();
                    // In Android's y-down coordinates a negative angle turns counter-clockwise;
                    // createBitmap with this matrix returns a new bitmap with width and height
                    // swapped.
                    matrix.postRotate(-90);
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0,
                            workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);

                    imageWidth = workingBitmap.getWidth();
                    imageHeight = workingBitmap.getHeight();
                    // mainImage is refitted to the new shape, and fitViews is posted again so
                    // bitmapRect, skewView's size, the crop panel and the size texts follow; that
                    // also resets the crop to free form.
                    mainImage.setImageBitmap(workingBitmap);
                    getWindow().getDecorView().postDelayed(fitViews, 300);
                    skewView.post(new Runnable() {
                        @Override
                        public void run() {
                            skewView.setBitmap(workingBitmap);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        // Enters horizontal skew mode. setMax comes before setProgress so the stored 0 to 600
        // position is not clamped to the 90 maximum of rotation mode.
        skewXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editMode = 1;
                    rotateSeekBar.setMax(600);
                    rotateSeekBar.setProgress(skewXProgress);
                    // workingBitmap is rebuilt from skewView's current output and handed back to
                    // skewView through setBitmap before the slider drives the new mode.
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    skewView.post(new Runnable() {
                        @Override
                        public void run() {
                            skewView.setBitmap( workingBitmap);
                        }
                    });
                    // Only skew X shows its selected drawable; in the isPosterMakerApp case every
                    // icon is also tinted, with selectedColor on skew X.
                    if (rotateCcwButton != null) {
                        rotateCcwButton.setImageResource(R.drawable.rotate_ccw);
                    }

                    if (mirrorButton != null) {
                        mirrorButton.setImageResource(R.drawable.horizontal_mirror);
                    }

                    if(AppUtil.isArtCamEditorApp(getPackageName())) {
                        if (skewXButton != null) {
                            skewXButton.setImageResource(R.drawable.art_skew_x_selected);
                        }
                    } else {
                        if (skewXButton != null) {
                            skewXButton.setImageResource(R.drawable.skew_x_selected);
                        }
                    }

                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.rotate);
                    }

                    if (skewYButton != null) {
                        skewYButton.setImageResource(R.drawable.skew_y);
                    }

                    if(AppUtil.isPosterMakerApp(getPackageName())) {
                        rotateCcwButton.setColorFilter(idleColor);
                        mirrorButton.setColorFilter(idleColor);
                        skewXButton.setColorFilter(selectedColor);
                        rotateButton.setColorFilter(idleColor);
                        skewYButton.setColorFilter(idleColor);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Returns to rotation mode without rebuilding workingBitmap: the slider gets its 0 to 90
        // range and the saved rotateProgress, and the rotate icon is highlighted.
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = 0;
                rotateSeekBar.setMax(90);
                rotateSeekBar.setProgress(rotateProgress);
                if (rotateCcwButton != null) {
                    rotateCcwButton.setImageResource(R.drawable.rotate_ccw);
                }

                if (mirrorButton != null) {
                    mirrorButton.setImageResource(R.drawable.horizontal_mirror);
                }

                if (skewXButton != null) {
                    skewXButton.setImageResource(R.drawable.skew_x);
                }

                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.art_rotate_selected);
                    }
                } else {
                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.rotate_selected);
                    }
                }
                if (skewYButton != null) {
                    skewYButton.setImageResource(R.drawable.skew_y);
                }

                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    rotateCcwButton.setColorFilter(idleColor);
                    mirrorButton.setColorFilter(idleColor);
                    skewXButton.setColorFilter(idleColor);
                    rotateButton.setColorFilter(selectedColor);
                    skewYButton.setColorFilter(idleColor);
                }
            }
        });

        // Enters vertical skew mode with the same steps as skewXButton, restoring skewYProgress
        // and highlighting skew Y.
        skewYButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editMode = 2;
                    rotateSeekBar.setMax(600);
                    rotateSeekBar.setProgress(skewYProgress);
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    skewView.post(new Runnable() {
                        @Override
                        public void run() {
                            skewView.setBitmap(workingBitmap);
                        }
                    });
                    if (rotateCcwButton != null) {
                        rotateCcwButton.setImageResource(R.drawable.rotate_ccw);
                    }

                    if (mirrorButton != null) {
                        mirrorButton.setImageResource(R.drawable.horizontal_mirror);
                    }
                    if (skewXButton != null) {
                        skewXButton.setImageResource(R.drawable.skew_x);
                    }
                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.rotate);
                    }
                    if(AppUtil.isArtCamEditorApp(getPackageName())) {
                        if (skewYButton != null) {
                            skewYButton.setImageResource(R.drawable.art_skew_y_selected);
                        }
                    } else {
                        if (skewYButton != null) {
                            skewYButton.setImageResource(R.drawable.skew_y_selected);
                        }
                    }

                    if(AppUtil.isPosterMakerApp(getPackageName())) {
                        rotateCcwButton.setColorFilter(idleColor);
                        mirrorButton.setColorFilter(idleColor);
                        skewXButton.setColorFilter(idleColor);
                        rotateButton.setColorFilter(idleColor);
                        skewYButton.setColorFilter(selectedColor);
                    }
                } catch (Exception e) {}
            }
        });

        // Flips skewView's current output left to right with a -1 horizontal scale. Width and
        // height are unchanged, so fitViews is not posted and only skewView receives the new
        // bitmap.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);

                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0,
                            workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);

                    skewView.post(new Runnable() {
                        @Override
                        public void run() {
                            skewView.setBitmap(workingBitmap);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        // Free-form option: the size texts return to the full image size and useTextSize becomes
        // true, so the save keeps the crop's aspect and takes one side from these texts.
        // setCropRatio gets -1 here, where the fixed ratios pass a positive width-to-height value.
        customRatioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = true;
                widthText.setText(imageWidth + "");
                heightText.setText(imageHeight + "");
                cropPanel.setCropRatio(bitmapRect, -1);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    customRatioIcon.setImageResource(R.drawable.art_ratio_original_pressed);
                } else {
                    customRatioIcon.setImageResource(R.drawable.ratio_original_pressed);
                }
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);
                // Every ratio handler repeats this pattern: its own label in selectedColor, all
                // others idleColor, and icon tints only in the isPosterMakerApp case.
                customRatioLabel.setTextColor(selectedColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(selectedColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // Fixed ratios set useTextSize to false, so the texts written here become the exact output
        // size. Square output takes the shorter side: 4000 by 3000 and 3000 by 4000 both give 3000
        // by 3000.
        ratio1x1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText(imageHeight + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(imageWidth + "");
                    heightText.setText(imageWidth + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(imageWidth + "");
                }
                cropPanel.setCropRatio(bitmapRect, 1);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio1x1Icon.setImageResource(R.drawable.art_ratio_1_1_pressed);
                } else {
                    ratio1x1Icon.setImageResource(R.drawable.ratio_1_1_pressed);
                }
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(selectedColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(selectedColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // 0.8 is width over height. Landscape keeps the height, e.g. 4000 by 3000 gives round(3000
        // × 0.8) = 2400 by 3000; portrait keeps the width, e.g. 3000 by 4000 gives 3000 by
        // round(3000 / 0.8) = 3750.
        ratio4x5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText(Math.round((imageHeight * 0.8f)) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(Math.round((imageWidth * 0.8f)) + "");
                    heightText.setText(imageWidth + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 0.8f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 0.8f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio4x5Icon.setImageResource(R.drawable.art_ratio_4_5_pressed);
                } else {
                    ratio4x5Icon.setImageResource(R.drawable.ratio_4_5_pressed);
                }
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(selectedColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(selectedColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // 1.3333334 is 4 / 3. Landscape 4000 by 3000 gives round(3000 × 1.3333334) = 4000 by 3000;
        // square and portrait keep the width, e.g. 3000 by 4000 gives 3000 by round(3000 /
        // 1.3333334) = 2250.
        ratio4x3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText(Math.round((imageHeight * 1.3333334f)) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 1.3333334f)) + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 1.3333334f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 1.3333334f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio4x3Icon.setImageResource(R.drawable.art_ratio_4_3_pressed);
                } else {
                    ratio4x3Icon.setImageResource(R.drawable.ratio_4_3_pressed);
                }
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(selectedColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(selectedColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // Landscape keeps the height and doubles it, so 4000 by 3000 gives 6000 by 3000, wider
        // than the image, and the save scales the crop up to that. Square and portrait halve the
        // width: 3000 by 4000 gives 3000 by 1500.
        ratio2x1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText(Math.round((imageHeight * 2f)) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 2f)) + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 2f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 2f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio2x1Icon.setImageResource(R.drawable.art_ratio_2_1_pressed);
                } else {
                    ratio2x1Icon.setImageResource(R.drawable.ratio_2_1_pressed);
                }
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(selectedColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(selectedColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // 0.66666667 is 2 / 3. Portrait 3000 by 4000 gives 3000 by round(3000 / 0.66666667) =
        // 4500; landscape 4000 by 3000 gives 2000 by 3000.
        ratio2x3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText(Math.round((imageHeight * 0.66666667f)) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(Math.round((imageWidth * 0.66666667f)) + "");
                    heightText.setText(imageWidth + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 0.66666667f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 0.66666667f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio2x3Icon.setImageResource(R.drawable.art_ratio_2_3_pressed);
                } else {
                    ratio2x3Icon.setImageResource(R.drawable.ratio_2_3_pressed);
                }
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(selectedColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(selectedColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // Width-to-height ratio 2.66. Landscape 4000 by 3000 gives round(3000 × 2.66) = 7980 by
        // 3000, computed in double here; square and portrait keep the width, e.g. 3000 by 3000
        // gives 3000 by round(3000 / 2.66) = 1128.
        coverRatioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText((Math.round(imageHeight * 2.66)) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round(imageWidth / 2.66f) + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 2.66f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 2.66f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    coverRatioIcon.setImageResource(R.drawable.art_ratio_f_pressed);
                } else {
                    coverRatioIcon.setImageResource(R.drawable.ratio_f_pressed);
                }
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(selectedColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(selectedColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // 1.77777778 is 16 / 9. Landscape 4000 by 3000 gives round(3000 × 1.7777778) = 5333 by
        // 3000; portrait 2160 by 3840 gives 2160 by round(2160 / 1.7777778) = 1215.
        ratio16x9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText((Math.round(imageHeight * 1.77777778f)) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round(imageWidth / 1.77777778f) + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 1.77777778f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 1.77777778f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio16x9Icon.setImageResource(R.drawable.art_ratio_16_9_pressed);
                } else {
                    ratio16x9Icon.setImageResource(R.drawable.ratio_16_9_pressed);
                }
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(selectedColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(selectedColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // 0.5625 is 9 / 16. Portrait 1080 by 1920 gives 1080 by round(1080 / 0.5625) = 1920;
        // landscape 1920 by 1080 gives round(1080 × 0.5625) = 608 by 1080.
        ratio9x16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText((Math.round(imageHeight * 0.5625f)) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(Math.round(imageWidth * 0.5625f) + "");
                    heightText.setText(imageWidth + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 0.5625f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 0.5625f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio9x16Icon.setImageResource(R.drawable.art_ratio_9_16_pressed);
                } else {
                    ratio9x16Icon.setImageResource(R.drawable.ratio_9_16_pressed);
                }
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(selectedColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(selectedColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // 0.75 is 3 / 4. Portrait 3000 by 4000 gives 3000 by round(3000 / 0.75) = 4000; landscape
        // 4000 by 3000 gives 2250 by 3000.
        ratio3x4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText(Math.round(imageHeight * 0.75f) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(Math.round(imageWidth * 0.75f) + "");
                    heightText.setText(imageWidth + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 0.75f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 0.75f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio3x4Icon.setImageResource(R.drawable.art_ratio_3_4_pressed);
                } else {
                    ratio3x4Icon.setImageResource(R.drawable.ratio_3_4_pressed);
                }
                ratio3x2Icon.setImageResource(R.drawable.ratio_3_2);

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(selectedColor);
                ratio3x2Label.setTextColor(idleColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(selectedColor);
                    ratio3x2Icon.setColorFilter(idleColor);
                }
            }
        });

        // Landscape 4000 by 3000 gives round(3000 × 1.5) = 4500 by 3000; square and portrait keep
        // the width, e.g. 3000 by 4000 gives 3000 by 2000.
        ratio3x2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTextSize = false;
                if(imageWidth > imageHeight) {
                    widthText.setText(Math.round(imageHeight * 1.5f) + "");
                    heightText.setText(imageHeight + "");
                } else if(imageWidth == imageHeight) {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round(imageWidth / 1.5f) + "");
                } else {
                    widthText.setText(imageWidth + "");
                    heightText.setText(Math.round((imageWidth / 1.5f)) + "");
                }
                cropPanel.setCropRatio(bitmapRect, 1.5f);
                customRatioIcon.setImageResource(R.drawable.ratio_original);
                ratio1x1Icon.setImageResource(R.drawable.ratio_1_1);
                ratio4x5Icon.setImageResource(R.drawable.ratio_4_5);
                ratio4x3Icon.setImageResource(R.drawable.ratio_4_3);
                ratio2x1Icon.setImageResource(R.drawable.ratio_2_1);
                ratio2x3Icon.setImageResource(R.drawable.ratio_2_3);
                coverRatioIcon.setImageResource(R.drawable.ratio_f);
                ratio16x9Icon.setImageResource(R.drawable.ratio_16_9);
                ratio9x16Icon.setImageResource(R.drawable.ratio_9_16);
                ratio3x4Icon.setImageResource(R.drawable.ratio_3_4);
                if(AppUtil.isArtCamEditorApp(getPackageName())) {
                    ratio3x2Icon.setImageResource(R.drawable.art_ratio_3_2_pressed);
                } else {
                    ratio3x2Icon.setImageResource(R.drawable.ratio_3_2_pressed);
                }

                customRatioLabel.setTextColor(idleColor);
                ratio1x1Label.setTextColor(idleColor);
                ratio4x5Label.setTextColor(idleColor);
                ratio4x3Label.setTextColor(idleColor);
                ratio2x1Label.setTextColor(idleColor);
                ratio2x3Label.setTextColor(idleColor);
                coverRatioLabel.setTextColor(idleColor);
                ratio16x9Label.setTextColor(idleColor);
                ratio9x16Label.setTextColor(idleColor);
                ratio3x4Label.setTextColor(idleColor);
                ratio3x2Label.setTextColor(selectedColor);
                if(AppUtil.isPosterMakerApp(getPackageName())) {
                    customRatioIcon.setColorFilter(idleColor);
                    ratio1x1Icon.setColorFilter(idleColor);
                    ratio4x5Icon.setColorFilter(idleColor);
                    ratio4x3Icon.setColorFilter(idleColor);
                    ratio2x1Icon.setColorFilter(idleColor);
                    ratio2x3Icon.setColorFilter(idleColor);
                    coverRatioIcon.setColorFilter(idleColor);
                    ratio16x9Icon.setColorFilter(idleColor);
                    ratio9x16Icon.setColorFilter(idleColor);
                    ratio3x4Icon.setColorFilter(idleColor);
                    ratio3x2Icon.setColorFilter(selectedColor);
                }
            }
        });

        // Same as the back key: finish broadcast, close and exit animation.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("finish_croprotate_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.crop_out);
            }
        });

        // Starts the save. Any previous save is cancelled and replaced first, so only the newest
        // task can finish the screen.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // In a skew mode, workingBitmap is rebuilt from skewView's output and
                    // rotateButton is clicked, which returns the slider and icons to rotation mode
                    // before saving.
                    if (editMode != 0) {
                        editMode = 0;
                        workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        rotateButton.performClick();
                    }
                    if (cropTask != null) {
                        cropTask.cancel(true);
                        cropTask = null;
                    }
                    cropTask = new CropSaveTask();
                    // workingBitmap is passed in, while doInBackground works from the layer drawn
                    // in onPreExecute.
                    cropTask.execute(workingBitmap);
                } catch (Exception e) {}
            }
        });
    }

    /**
     * Runs the save in three phases: onPreExecute captures on the UI thread everything that needs
     * views, doInBackground crops, scales and writes the file, and onPostExecute closes the screen
     * or shows an error.
     */
    public final class CropSaveTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * Snapshots taken in onPreExecute, so the background thread never reads views and later
         * edits to the crop panel or texts do not change a save already in progress.
         */
        private RectF cropRect;
        private Bitmap layerBitmap;
        private boolean fitText;
        private String widthValue, heightValue;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            try {
                // The rectangle is copied into a new RectF rather than kept by reference.
                cropRect = new RectF(cropPanel.getCropRect());
                fitText = useTextSize;
                widthValue = widthText.getText().toString();
                heightValue = heightText.getText().toString();
                // Drawing imageLayout renders its children with their current view rotation and
                // scale. The slider rotation exists only as a view property on skewView, so this
                // is where it reaches the saved pixels. The bitmap takes the layout's size, so the
                // crop rectangle is in the same on-screen pixel coordinates as cropPanel.
                layerBitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(layerBitmap);
                imageLayout.draw(canvas);
            } catch (Exception | OutOfMemoryError e) {
                // A failed draw leaves layerBitmap null, which doInBackground turns into a null
                // result and an error toast.
                layerBitmap = null;
            }
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            try {
                if (layerBitmap == null) {
                    return null;
                }
                // The crop is cut from the layer in screen pixels with each edge rounded, so its
                // resolution is that of the on-screen layout, not of the source bitmap; the
                // scaling below sets the final size.
                resultBitmap = DimensionUtil.cropBitmap(layerBitmap, Math.round(cropRect.left), Math.round(cropRect.top),
                        Math.round(cropRect.width()), Math.round(cropRect.height()), true);
                // With fitText the output keeps the crop's aspect: a wider crop takes the width
                // text, a taller or square one the height text. E.g. an 800 by 600 crop with width
                // text 4000 gives 4000 by (int)(4000 / 1.333) = 3000.
                if(fitText) {
                    float a = cropRect.width();
                    float b = cropRect.height();
                    // Both texts are parsed even though each branch uses only one, so either being
                    // non-numeric fails the save.
                    int w = Integer.valueOf(widthValue);
                    int h = Integer.valueOf(heightValue);
                    if(a > b) {
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, w, (int)(w / (a / b)), true);
                    } else {
                        // (int) truncates: a 600 by 801 crop with height text 4000 gives
                        // (int)(4000 / 1.335) = 2996 by 4000.
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, (int)(h / (b / a)), h, true);
                    }
                } else {
                    // Otherwise the crop is stretched to exactly the two texts, which the fixed
                    // ratio buttons derived from the same ratio the crop panel was held to.
                    resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Integer.valueOf(widthValue),
                            Integer.valueOf(heightValue), true );
                }
                // The file has a fixed name in the app's private files directory, so each save
                // overwrites the previous one; JPEG quality is 100.
                File fos = new File(getFilesDir(), "croprotate.jpg");
                FileOutputStream fOut = new FileOutputStream(fos);
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                // The absolute path is stored under croprotate_result_file_path in the default
                // shared preferences, where it stays readable after this screen closes.
                PreferenceManager.getDefaultSharedPreferences(CropAndRotateActivity.this).edit().putString("croprotate_result_file_path",fos.getAbsolutePath()).apply();
                fOut.flush();
                fOut.close();
                return resultBitmap;
            } catch (Exception | OutOfMemoryError e) {
                return null;
            }
        }

        /**
         * Hides the spinner; on success it sends the same finish broadcast as back and exit and
         * closes, on null it stays open with an error toast.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                loadingView.setVisibility(View.GONE);
                loadingView.stop();

                if (result != null) {
                    Intent intent = new Intent("finish_croprotate_view");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                    overridePendingTransition(0, R.anim.crop_out);
                } else {
                    ToastUtil.makeText(CropAndRotateActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch(Exception ignore){}
        }

        /**
         * Commit cancels the old task and installs the new one before the old task's onCancelled
         * is delivered on the UI thread, so the identity check keeps the old task from hiding the
         * new task's spinner.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (cropTask == this) {
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
            }
        }

        /**
         * AsyncTask's default onCancelled(Result) calls onCancelled(), so the super call keeps the
         * spinner handling above in effect.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCancelled(Bitmap cancelBitmap) {
            super.onCancelled(cancelBitmap);
        }
    }
}
