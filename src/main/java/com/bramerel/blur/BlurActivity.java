/*
 * Lets the user apply one of six blur effects to a bitmap passed in through the static
 * sourceBitmap field, then writes the result to the app's files directory and records its path in
 * default shared preferences under blur_result_file_path. onCreate copies the source into
 * originalBitmap and editBitmap, shows editBitmap in the main image, the tilt-shift panel and the
 * vague view, and then wires every button and slider. The mode field (1 to 6, or 0 before any
 * pick) records the last effect button chosen, and this decides both which views are visible and
 * how the commit button builds its output. The selfie-segmentation path draws a person mask over a
 * blurred copy, the circle and linear paths run BlurComposeTask on the panel's bitmap, and the
 * three vague styles ask vagueView to render. If cropEnabled is still set at commit, the output is
 * instead a capture of the workspace view cropped to the image bounds and handed to
 * VariantUtil.saveBitmap.
 */
package com.bramerel.blur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.app.common.util.variant.VariantUtil;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import shared.math.common.util.MathUtil;
import app.common.util.toast.ToastUtil;
import com.camera.function.main.util.NetworkUtil;
import shared.ui.common.helper.ProgressUtil;
import ui.util.DimensionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class BlurActivity extends AppCompatActivity {

    /**
     * Input image, set by whoever starts this activity. It must be non-null when onCreate runs or
     * the activity closes with an error toast, and onDestroy drops it, so every launch needs a
     * fresh assignment.
     */
    public static Bitmap sourceBitmap;
    public FrameLayout workSpace;
    public ImageView backButton;
    public ImageViewTouch mainImage;
    public BlurSquareRelativeLayout blurPanelLayout;
    public BlurImageView blurPanel;
    public BlurVagueView vagueView;
    public TextView blurPercentText;
    public RotateLoading loadingView;
    public ImageView aiButton;
    public ImageView circleButton;
    public ImageView linearButton;
    public ImageView classicButton;
    public ImageView dynamicButton;
    public ImageView radiationButton;
    public ImageView aiSelectIcon;
    public ImageView circleSelectIcon;
    public ImageView linearSelectIcon;
    public ImageView classicSelectIcon;
    public ImageView dynamicSelectIcon;
    public ImageView radiationSelectIcon;
    public ImageView circlePrimeIcon;
    public ImageView linearPrimeIcon;
    public ImageView dynamicPrimeIcon;
    public ImageView autoPrimeIcon;
    public ImageView radiationPrimeIcon;
    public ImageView exitButton;
    public ImageView commitButton;
    public LinearLayout circleBlurLayout;
    public SeekBar circleBlurSeekBar;
    public LinearLayout autoBlurLayout;
    public SeekBar autoBlurSeekBar;
    public LinearLayout otherBlurLayout;
    public TextView firstText;
    public TextView secondText;
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    /**
     * Unedited copy of the source. It is the input to every blur: the segmentation, the auto
     * slider, BlurComposeTask and the saved mode-1 result are all derived from it.
     */
    public Bitmap originalBitmap;
    /**
     * Second copy that is displayed and shared with blurPanel and vagueView, so their drawing
     * never reaches originalBitmap or the static source.
     */
    public Bitmap editBitmap;
    /**
     * Mode-1 output: a blur of originalBitmap with maskBitmap drawn over it. The auto slider
     * replaces it on each change, and the mask is drawn again on release.
     */
    public Bitmap blurredBitmap;
    public Segmenter segmenter;
    /**
     * Segmentation result at the image's size: subject pixels copied from the original, the rest
     * transparent. On any segmentation failure it holds originalBitmap itself.
     */
    public Bitmap maskBitmap;
    /**
     * Written by the segmentation callbacks on the main thread and polled from the AsyncTask's
     * worker thread; volatile makes the write visible to the poll loop.
     */
    public volatile boolean segmentationDone = false;
    /**
     * Written on the vague-render worker thread and then read in the runnable it posts to the UI
     * thread, where null means the render failed.
     */
    public Bitmap resultBitmap;
    /**
     * The compose task started most recently. onStop cancels it, and a new commit in mode 2 or 3
     * cancels and replaces it.
     */
    public BlurComposeTask blurTask;
    /**
     * Set when an effect is picked and cleared at commit for unlocked users. While it stays true,
     * commit saves a capture of the workspace view instead of a rendered result.
     */
    public boolean cropEnabled = false;
    /**
     * 1 AI segmentation, 2 circle, 3 linear, 4 classic, 5 dynamic, 6 radiation, each set by the
     * matching button. It stays 0 until a button is tapped, and a commit in mode 0 saves nothing.
     */
    public int mode = 0;


    /**
     * Chooses the layout and status bar for the build variant, binds the views, copies the static
     * source into the working bitmaps and hands them to the three display views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception or OutOfMemoryError during setup, for example while copying a large source
        // twice, ends the activity with an error toast instead of leaving a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            // The poster variant has its own layout. On API 23 and up it colours the status bar;
            // below that it hides the status bar with the fullscreen flag.
            if (VariantUtil.isPosterVariant(getPackageName())) {
                setContentView(R.layout.activity_blur_for_poster);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = getWindow();
                    window.setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                VariantUtil.setStatusBarColor(BlurActivity.this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_blur);
            }
            bindViews();
            setClickListeners();
            if (sourceBitmap != null) {
                // Both copies are mutable (the true argument), so drawing into editBitmap or
                // reading originalBitmap never touches the static source.
                originalBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                editBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                mainImage.setImageBitmap(editBitmap);
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // With zooming off, the image's on-screen rectangle stays where fit-to-screen put
                // it. The commit crop reads that rectangle through getBitmapRect.
                mainImage.setScaleEnabled(false);
                RectF rectF = mainImage.getBitmapRect();
                // Portrait images get a square panel whose side is the screen height minus
                // dp2px(170). For example, a 2000 px tall screen with dp2px(170) giving 510 yields
                // a 1490 × 1490 panel. Landscape images keep the layout's size.
                if (sourceBitmap.getHeight() > sourceBitmap.getWidth()) {
                    FrameLayout.LayoutParams blurPanelLayoutLayoutParams = (FrameLayout.LayoutParams) blurPanelLayout.getLayoutParams();
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int maxSize = displayMetrics.heightPixels - DimensionUtil.dp2px(170);
                    blurPanelLayoutLayoutParams.width = maxSize;
                    blurPanelLayoutLayoutParams.height = maxSize;
                    blurPanelLayout.setLayoutParams(blurPanelLayoutLayoutParams);
                }
                blurPanel.setOriginBitmap(editBitmap);
                vagueView.setSourceBitmap(editBitmap);
            } else {
                // Without a source image there is nothing to edit, so the activity closes and
                // shows the error toast.
                finish();
                ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
            }

            // Removes the window background so nothing is painted behind the full-screen layout.
            getWindow().setBackgroundDrawable(null);
            // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception | OutOfMemoryError error) {
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the static reference, so the bitmap can be collected once this activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
    }

    /**
     * The back key does the same as the back and exit buttons: a package-only finish_blur_view
     * broadcast, finish, and the blur_out exit animation. Returning true stops the default back
     * handling from running too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("finish_blur_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.blur_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NetworkUtil.enabled) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.enabled) {
            return;
        }
    }

    /**
     * Cancels a running compose task and interrupts its worker when the screen is no longer
     * visible; any error from the cancel is ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (blurTask != null) {
                blurTask.cancel(true);
            }
        } catch (Exception error) {
            // ignored
        }
    }

    /**
     * Must run before setClickListeners, which attaches listeners to the fields filled here. It
     * also gives blurPanel and vagueView a reference to this activity.
     */
    public final void bindViews() {
        workSpace = findViewById(R.id.work_space);
        backButton = findViewById(R.id.back_btn);
        mainImage = findViewById(R.id.main_image);
        blurPanelLayout = findViewById(R.id.blur_panel_layout);
        blurPanel = findViewById(R.id.blur_panel);
        vagueView = findViewById(R.id.blur_vagueView);
        blurPercentText = findViewById(R.id.circle_blur_text);
        loadingView = findViewById(R.id.loading_image);
        aiButton = findViewById(R.id.blur_ai);
        circleButton = findViewById(R.id.blur_circle);
        linearButton = findViewById(R.id.blur_linear);
        classicButton = findViewById(R.id.blur_classic);
        dynamicButton = findViewById(R.id.blur_dynamic);
        radiationButton = findViewById(R.id.blur_radiation);
        aiSelectIcon = findViewById(R.id.blur_ai_select);
        circleSelectIcon = findViewById(R.id.blur_circle_select);
        linearSelectIcon = findViewById(R.id.blur_linear_select);
        classicSelectIcon = findViewById(R.id.blur_classic_select);
        dynamicSelectIcon = findViewById(R.id.blur_dynamic_select);
        radiationSelectIcon = findViewById(R.id.blur_radiation_select);
        circlePrimeIcon = findViewById(R.id.blur_circle_prime_icon);
        linearPrimeIcon = findViewById(R.id.blur_linear_prime_icon);
        dynamicPrimeIcon = findViewById(R.id.blur_dynamic_prime_icon);
        autoPrimeIcon = findViewById(R.id.auto_prime_icon);
        radiationPrimeIcon = findViewById(R.id.radiation_prime_icon);
        exitButton = findViewById(R.id.btn_exit);
        commitButton = findViewById(R.id.btn_commit);
        blurPanel.setActivity(this);
        vagueView.setActivity(this);
        circleBlurLayout = findViewById(R.id.circle_blur_seekbar_layout);
        circleBlurSeekBar = findViewById(R.id.circle_blur_seekbar);
        // Both sliders start at 50. On the auto slider, 50 maps to radius 50/4 = 12.5, the same
        // radius the first AI blur uses (25/2).
        circleBlurSeekBar.setProgress(50);
        autoBlurLayout = findViewById(R.id.auto_blur_seekbar_layout);
        autoBlurSeekBar = findViewById(R.id.auto_blur_seekbar);
        autoBlurSeekBar.setProgress(50);
        otherBlurLayout = findViewById(R.id.other_blur_seekbar_layout);
        firstText = findViewById(R.id.first_text);
        secondText = findViewById(R.id.second_text);
        firstSeekBar = findViewById(R.id.first_seekbar);
        secondSeekBar = findViewById(R.id.second_seekbar);
        // The five prime badges show only when the variant supports prime and neither is_remove_ad
        // nor is_prime_month is true in default preferences; in every other case they are hidden.
        if (VariantUtil.isPrimeSupported(getPackageName())) {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
                    !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                circlePrimeIcon.setVisibility(View.VISIBLE);
                linearPrimeIcon.setVisibility(View.VISIBLE);
                dynamicPrimeIcon.setVisibility(View.VISIBLE);
                autoPrimeIcon.setVisibility(View.VISIBLE);
                radiationPrimeIcon.setVisibility(View.VISIBLE);
            } else {
                circlePrimeIcon.setVisibility(View.GONE);
                linearPrimeIcon.setVisibility(View.GONE);
                dynamicPrimeIcon.setVisibility(View.GONE);
                autoPrimeIcon.setVisibility(View.GONE);
                radiationPrimeIcon.setVisibility(View.GONE);
            }
        } else {
            circlePrimeIcon.setVisibility(View.GONE);
            linearPrimeIcon.setVisibility(View.GONE);
            dynamicPrimeIcon.setVisibility(View.GONE);
            autoPrimeIcon.setVisibility(View.GONE);
            radiationPrimeIcon.setVisibility(View.GONE);
        }
        // Swaps the six thumbnails for the variant's own drawables. The first matching check wins,
        // and a variant that matches none keeps the layout's images.
        if (VariantUtil.isOs13Variant(getPackageName())) {
            aiButton.setImageResource(R.drawable.os13_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.os13_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.os13_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.os13_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.os13_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.os13_ic_radiation_thumb);
        } else if (VariantUtil.isCoolS20Variant(getPackageName())) {
            aiButton.setImageResource(R.drawable.cool_s20_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.cool_s20_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.cool_s20_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.cool_s20_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.cool_s20_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.cool_s20_ic_radiation_thumb);
        } else if (VariantUtil.isCoolMiVariant(getPackageName())) {
            aiButton.setImageResource(R.drawable.cool_mi_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.cool_mi_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.cool_mi_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.cool_mi_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.cool_mi_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.cool_mi_ic_radiation_thumb);
        } else if (VariantUtil.isS2Variant(getPackageName())) {
            aiButton.setImageResource(R.drawable.s2_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.s2_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.s2_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.s2_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.s2_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.s2_ic_radiation_thumb);
        } else if (VariantUtil.isMixVariant(getPackageName())) {
            aiButton.setImageResource(R.drawable.mix_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.mix_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.mix_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.mix_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.mix_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.mix_ic_radiation_thumb);
        } else if (VariantUtil.isS10Variant(getPackageName())) {
            aiButton.setImageResource(R.drawable.s10_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.s10_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.s10_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.s10_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.s10_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.s10_ic_radiation_thumb);
        } else if (VariantUtil.isS20Variant(getPackageName())) {
            aiButton.setImageResource(R.drawable.s20_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.s20_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.s20_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.s20_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.s20_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.s20_ic_radiation_thumb);
        } else if (VariantUtil.isOs14Variant(getPackageName())) {
            aiButton.setImageResource(R.drawable.os14_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.os14_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.os14_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.os14_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.os14_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.os14_ic_radiation_thumb);
        } else if (VariantUtil.isCutBgVariant(getPackageName())) {
            aiButton.setImageResource(R.drawable.cutbg_ic_ai_thumb);
            circleButton.setImageResource(R.drawable.cutbg_ic_circle_thumb);
            linearButton.setImageResource(R.drawable.cutbg_ic_linear_thumb);
            classicButton.setImageResource(R.drawable.cutbg_ic_classic_thumb);
            dynamicButton.setImageResource(R.drawable.cutbg_ic_dynamic_thumb);
            radiationButton.setImageResource(R.drawable.cutbg_ic_radiation_thumb);
        }

    }

    /**
     * Attaches every click and slider listener. It reads the views bound in bindViews, so it runs
     * after that call in onCreate.
     */
    public final void setClickListeners() {
        // Same exit sequence as the back key and the exit button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("finish_blur_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.blur_out);
            }
        });

        // The first tap switches to mode 1, shows only the main image, and starts segmentation
        // plus blurring in the background. Tapping again while in mode 1 only shows or hides the
        // auto blur slider.
        aiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 1) {
                    // True until commit, where it is cleared for unlocked users; see the commit
                    // listener.
                    cropEnabled = true;
                    mode = 1;
                    aiSelectIcon.setVisibility(View.VISIBLE);
                    circleSelectIcon.setVisibility(View.GONE);
                    linearSelectIcon.setVisibility(View.GONE);
                    classicSelectIcon.setVisibility(View.GONE);
                    dynamicSelectIcon.setVisibility(View.GONE);
                    radiationSelectIcon.setVisibility(View.GONE);
                    mainImage.setVisibility(View.VISIBLE);
                    blurPanelLayout.setVisibility(View.GONE);
                    blurPanel.setVisibility(View.GONE);
                    circleBlurLayout.setVisibility(View.GONE);
                    otherBlurLayout.setVisibility(View.GONE);
                    vagueView.setVisibility(View.GONE);
                    new AsyncTask() {
                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            segmentationDone = false;
                            ProgressUtil.show(BlurActivity.this, "Processing...");
                        }

                        @Override
                        public Object doInBackground(Object[] objects) {
                            return segmentImage();
                        }


                        @Override
                        public void onPostExecute(Object o) {
                            onPostExecute((Bitmap) o);
                        }

                        // Runs on the worker thread. It starts the segmenter, waits for one of its
                        // callbacks to finish maskBitmap, and returns that field, or null if setup
                        // throws.
                        public Bitmap segmentImage() {
                            try {
                                SelfieSegmenterOptions options = new SelfieSegmenterOptions.Builder()
                                        .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                                        .build();
                                // Stored in the field so onPostExecute can close it once
                                // segmentation has finished.
                                segmenter = Segmentation.getClient(options);
                                // Rotation 0: the bitmap is segmented as it is stored.
                                InputImage image = InputImage.fromBitmap(originalBitmap, 0);
                                int width = originalBitmap.getWidth();
                                int height = originalBitmap.getHeight();
                                // Two int arrays of width × height each; a 3000 × 4000 image needs
                                // 12,000,000 ints (48 MB) per array. An OutOfMemoryError here is
                                // caught below and the method returns null.
                                int[] originPixels = new int[width * height];
                                originalBitmap.getPixels(originPixels, 0, width, 0, 0, width, height);
                                int[] spinePixels = new int[width * height];
                                Task<SegmentationMask> result =
                                        segmenter.process(image)
                                                .addOnSuccessListener(
                                                        new OnSuccessListener<SegmentationMask>() {
                                                            @Override
                                                            public void onSuccess(SegmentationMask mask) {
                                                                try {
                                                                    if (mask != null) {
                                                                        // getFloat reads the mask's buffer one float at a
                                                                        // time from its current position, so the reads
                                                                        // follow the order of the loops below.
                                                                        ByteBuffer buffer = mask.getBuffer();
                                                                        int maskWidth = mask.getWidth();
                                                                        int maskHeight = mask.getHeight();
                                                                        RectF maskRect = new RectF(0, 0, maskWidth, maskHeight);
                                                                        // Keep only the pixels whose mask confidence exceeds 0.3
                                                                        for (int y = 0; y < height; ++y) {
                                                                            for (int x = 0; x < width; ++x) {
                                                                                int index = (y * width) + x;
                                                                                // One float is read for each coordinate that lies
                                                                                // within the mask's bounds, row by row. Coordinates
                                                                                // outside those bounds read nothing and become
                                                                                // transparent.
                                                                                if (maskRect.contains(x, y)) {
                                                                                    float confidence = buffer.getFloat();
                                                                                    // With the 0.3 threshold, a pixel at confidence 0.5
                                                                                    // keeps its colour and one at 0.2 becomes 0, which
                                                                                    // is fully transparent in ARGB_8888.
                                                                                    if (confidence > 0.3) {
                                                                                        spinePixels[index] = originPixels[index];
                                                                                    } else {
                                                                                        spinePixels[index] = 0;
                                                                                    }
                                                                                } else {
                                                                                    spinePixels[index] = 0;
                                                                                }
                                                                            }
                                                                        }
                                                                        // ARGB_8888 keeps the alpha channel, so the zero
                                                                        // pixels stay transparent when the mask is later
                                                                        // drawn over the blur.
                                                                        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                                                        maskBitmap.setPixels(spinePixels, 0, width, 0, 0, width, height);
                                                                    } else {
                                                                        // Falls back to the whole original. Drawing that
                                                                        // over the blur covers all of it, so the shown
                                                                        // result looks unblurred.
                                                                        maskBitmap = originalBitmap;
                                                                    }
                                                                } catch (Exception | OutOfMemoryError error) {
                                                                    maskBitmap = originalBitmap;
                                                                }
                                                                // Set only after maskBitmap has been assigned, so
                                                                // the poll loop never returns an unfinished mask.
                                                                segmentationDone = true;
                                                            }
                                                        })
                                                .addOnFailureListener(
                                                        new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(@NonNull Exception e) {
                                                                // The failure path also uses the original, and it
                                                                // sets the flag so the poll loop can end.
                                                                maskBitmap = originalBitmap;
                                                                segmentationDone = true;
                                                            }
                                                        });
                                // Poll until one of the segmentation callbacks has run
                                while (!segmentationDone) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        // ignored
                                    }
                                }
                                // Returns the field the callback filled, not a local, because the
                                // mask is produced on the main thread.
                                return maskBitmap;
                            } catch (Exception | OutOfMemoryError err) {
                                return null;
                            }
                        }

                        // On the main thread, after the worker returns. It closes the segmenter,
                        // blurs the original at radius 12.5, and draws maskBitmap at (0,0) over
                        // the blur: subject pixels replace blurred ones and transparent pixels
                        // leave the blur showing.
                        public void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            ProgressUtil.dismiss();
                            if (segmenter != null) {
                                segmenter.close();
                            }
                            try {
                                // 1.0f × 25 / 2.0f = 12.5. If blur throws or runs out of memory,
                                // blurScaled at scale 1.0 is tried with the same radius; if that
                                // also fails, blurredBitmap keeps its earlier value.
                                blurredBitmap = DimensionUtil.blur(originalBitmap, 1.0f * 25 / 2.0f);
                            } catch (Exception | OutOfMemoryError err3) {
                                try {
                                    blurredBitmap = DimensionUtil.blurScaled(originalBitmap, 1.0f, 1.0f * 25 / 2.0f);
                                } catch (Exception | OutOfMemoryError err5) {
                                }
                            }
                            // Any failure while drawing or displaying is ignored, for example a
                            // null maskBitmap after setup threw. The main image then keeps
                            // whatever bitmap it had.
                            try {
                                Canvas c = new Canvas(blurredBitmap);
                                c.drawBitmap(maskBitmap, 0, 0, null);
                                mainImage.setImageBitmap(blurredBitmap);
                                mainImage.setVisibility(View.VISIBLE);
                                // Shows the auto slider so the blur strength can be adjusted after
                                // the first result.
                                autoBlurLayout.setVisibility(View.VISIBLE);
                            } catch (Exception | OutOfMemoryError exception) {

                            }
                        }

                        @Override
                        public void onProgressUpdate(Object[] objects) {
                            // Only forwards the call; no progress is ever published by this task.
                            super.onProgressUpdate((Void[]) objects);
                        }
                    }.execute();
                } else {
                    // Already in mode 1: the tap only shows or hides the slider, without
                    // segmenting again.
                    if (autoBlurLayout.getVisibility() == View.VISIBLE) {
                        autoBlurLayout.setVisibility(View.GONE);
                    } else {
                        autoBlurLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Mode 2 puts the panel's tilt-shift helper in its mode 2, and linear (mode 3) uses its
        // mode 1. The null check skips this when the panel has not yet created the helper.
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 2) {
                    cropEnabled = true;
                    mode = 2;
                    aiSelectIcon.setVisibility(View.GONE);
                    circleSelectIcon.setVisibility(View.VISIBLE);
                    linearSelectIcon.setVisibility(View.GONE);
                    classicSelectIcon.setVisibility(View.GONE);
                    dynamicSelectIcon.setVisibility(View.GONE);
                    radiationSelectIcon.setVisibility(View.GONE);
                    // The main image is hidden and the square panel draws the effect instead; the
                    // circle slider is shown for both circle and linear modes.
                    mainImage.setVisibility(View.GONE);
                    blurPanelLayout.setVisibility(View.VISIBLE);
                    blurPanel.setVisibility(View.VISIBLE);
                    if (blurPanel.tiltShift != null) {
                        blurPanel.tiltShift.setMode(2);
                    }
                    circleBlurLayout.setVisibility(View.VISIBLE);
                    otherBlurLayout.setVisibility(View.GONE);
                    vagueView.setVisibility(View.GONE);
                    autoBlurLayout.setVisibility(View.GONE);

                } else {
                    // Already in this mode, so the tap only shows or hides the circle slider.
                    if (circleBlurLayout.getVisibility() == View.VISIBLE) {
                        circleBlurLayout.setVisibility(View.GONE);
                    } else {
                        circleBlurLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The same view setup as the circle button, but tilt-shift mode 1 and app mode 3.
        linearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 3) {
                    cropEnabled = true;
                    mode = 3;
                    aiSelectIcon.setVisibility(View.GONE);
                    circleSelectIcon.setVisibility(View.GONE);
                    linearSelectIcon.setVisibility(View.VISIBLE);
                    classicSelectIcon.setVisibility(View.GONE);
                    dynamicSelectIcon.setVisibility(View.GONE);
                    radiationSelectIcon.setVisibility(View.GONE);
                    mainImage.setVisibility(View.GONE);
                    blurPanelLayout.setVisibility(View.VISIBLE);
                    blurPanel.setVisibility(View.VISIBLE);
                    if (blurPanel.tiltShift != null) {
                        blurPanel.tiltShift.setMode(1);
                    }
                    circleBlurLayout.setVisibility(View.VISIBLE);
                    otherBlurLayout.setVisibility(View.GONE);
                    vagueView.setVisibility(View.GONE);
                    autoBlurLayout.setVisibility(View.GONE);

                } else {
                    if (circleBlurLayout.getVisibility() == View.VISIBLE) {
                        circleBlurLayout.setVisibility(View.GONE);
                    } else {
                        circleBlurLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Classic selects vague style 43 and leaves cropEnabled false, so a commit in mode 4
        // always renders the real result, without any unlock check.
        classicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 4) {
                    cropEnabled = false;
                    mode = 4;
                    aiSelectIcon.setVisibility(View.GONE);
                    circleSelectIcon.setVisibility(View.GONE);
                    linearSelectIcon.setVisibility(View.GONE);
                    classicSelectIcon.setVisibility(View.VISIBLE);
                    dynamicSelectIcon.setVisibility(View.GONE);
                    radiationSelectIcon.setVisibility(View.GONE);
                    // currentStyle decides which parameter fields the two sliders write and how
                    // vagueView draws; invalidate redraws with the new style.
                    vagueView.currentStyle = 43;
                    vagueView.invalidate();
                    mainImage.setVisibility(View.GONE);
                    vagueView.setVisibility(View.VISIBLE);
                    otherBlurLayout.setVisibility(View.VISIBLE);
                    // Each vague style resets both sliders to its own defaults and relabels them.
                    // setProgress fires the slider listeners only when the value changes, so the
                    // defaults are also put into vagueView here.
                    firstSeekBar.setProgress(40);
                    secondSeekBar.setProgress(35);
                    vagueView.param43Amount = 40;
                    vagueView.param43Strength = 35;
                    firstText.setText("Strength");
                    secondText.setText("Filter");
                    blurPercentText.setVisibility(View.GONE);
                    blurPanelLayout.setVisibility(View.GONE);
                    blurPanel.setVisibility(View.GONE);
                    circleBlurLayout.setVisibility(View.GONE);
                    autoBlurLayout.setVisibility(View.GONE);

                } else {
                    if (otherBlurLayout.getVisibility() == View.VISIBLE) {
                        otherBlurLayout.setVisibility(View.GONE);
                    } else {
                        otherBlurLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Dynamic selects vague style 42. Its first value is stored as an offset from 50, the same
        // mapping the first slider uses: progress 70 gives 70 − 50 = 20.
        dynamicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 5) {
                    cropEnabled = true;
                    mode = 5;
                    aiSelectIcon.setVisibility(View.GONE);
                    circleSelectIcon.setVisibility(View.GONE);
                    linearSelectIcon.setVisibility(View.GONE);
                    classicSelectIcon.setVisibility(View.GONE);
                    dynamicSelectIcon.setVisibility(View.VISIBLE);
                    radiationSelectIcon.setVisibility(View.GONE);
                    vagueView.currentStyle = 42;
                    vagueView.invalidate();
                    mainImage.setVisibility(View.GONE);
                    vagueView.setVisibility(View.VISIBLE);
                    otherBlurLayout.setVisibility(View.VISIBLE);
                    firstSeekBar.setProgress(70);
                    secondSeekBar.setProgress(85);
                    vagueView.param42Offset = 70 - 50;
                    vagueView.param42Strength = 85;
                    firstText.setText("Distance");
                    secondText.setText("Strength");
                    blurPercentText.setVisibility(View.GONE);
                    blurPanelLayout.setVisibility(View.GONE);
                    blurPanel.setVisibility(View.GONE);
                    circleBlurLayout.setVisibility(View.GONE);
                    autoBlurLayout.setVisibility(View.GONE);

                } else {
                    if (otherBlurLayout.getVisibility() == View.VISIBLE) {
                        otherBlurLayout.setVisibility(View.GONE);
                    } else {
                        otherBlurLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Radiation selects vague style 41, with distance 20 and strength 80 as its starting
        // values.
        radiationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 6) {
                    cropEnabled = true;
                    mode = 6;
                    aiSelectIcon.setVisibility(View.GONE);
                    circleSelectIcon.setVisibility(View.GONE);
                    linearSelectIcon.setVisibility(View.GONE);
                    classicSelectIcon.setVisibility(View.GONE);
                    dynamicSelectIcon.setVisibility(View.GONE);
                    radiationSelectIcon.setVisibility(View.VISIBLE);
                    vagueView.currentStyle = 41;
                    vagueView.invalidate();
                    mainImage.setVisibility(View.GONE);
                    vagueView.setVisibility(View.VISIBLE);
                    otherBlurLayout.setVisibility(View.VISIBLE);
                    firstSeekBar.setProgress(20);
                    secondSeekBar.setProgress(80);
                    vagueView.param41Distance = 20;
                    vagueView.param41Strength = 80;
                    firstText.setText("Distance");
                    secondText.setText("Strength");
                    blurPercentText.setVisibility(View.GONE);
                    blurPanelLayout.setVisibility(View.GONE);
                    blurPanel.setVisibility(View.GONE);
                    circleBlurLayout.setVisibility(View.GONE);
                    autoBlurLayout.setVisibility(View.GONE);

                } else {
                    if (otherBlurLayout.getVisibility() == View.VISIBLE) {
                        otherBlurLayout.setVisibility(View.GONE);
                    } else {
                        otherBlurLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Same exit sequence as the back key. The commit paths that save a file also end by
        // clicking this button.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("finish_blur_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.blur_out);
            }
        });

        // Builds and saves the output for the current mode. Each mode first decides whether the
        // user is unlocked, which clears cropEnabled; a still-set cropEnabled saves a cropped
        // capture of the workspace and the activity stays open.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with neither is_remove_ad nor is_prime_month on the S10 variant gets a
                // package-only show_prime_view broadcast, and nothing is saved.
                if (!PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_remove_ad", false) &&
                        !PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_prime_month", false)) {
                    if (VariantUtil.isS10Variant(getPackageName())) {
                        Intent intent = new Intent("show_prime_view");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        return;
                    }
                }
                if (mode == 1) {
                    // With prime supported, is_remove_ad, is_prime_month or watch_ad_success
                    // unlocks the save. watch_ad_success is then written back as false, so one ad
                    // grants one save. Without prime support the save is always unlocked.
                    if (VariantUtil.isPrimeSupported(getPackageName())) {
                        if (PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_remove_ad", false) ||
                                PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_prime_month", false) ||
                                PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("watch_ad_success", false)) {
                            cropEnabled = false;
                            PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).edit().putBoolean("watch_ad_success", false).apply();
                        }
                    } else {
                        cropEnabled = false;
                    }
                    // Capture path: workSpace is drawn to a bitmap and cropped to the image's
                    // rounded on-screen rectangle. For example, left 0, top 120.4, 1080 × 1440
                    // crops at (0, 120) with size 1080 × 1440. With a null rectangle the whole
                    // capture is saved.
                    if (cropEnabled) {
                        RectF rectF = mainImage.getBitmapRect();
                        Bitmap viewBitmap = DimensionUtil.viewToBitmap(workSpace);
                        Bitmap saveBitmap;
                        if (rectF != null) {
                            saveBitmap = DimensionUtil.cropBitmap(viewBitmap,
                                    Math.round(rectF.left), Math.round(rectF.top),
                                    Math.round(rectF.width()),
                                    Math.round(rectF.height()), true);
                        } else {
                            saveBitmap = viewBitmap;
                        }
                        VariantUtil.saveBitmap(BlurActivity.this, saveBitmap);
                    } else {
                        // Unlocked path: blurredBitmap is saved as blur.jpg on a worker thread
                        // while the loader spins, then the loader is stopped on the UI thread.
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.start();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // With no blurredBitmap, for example before segmentation finished,
                                // nothing is written or recorded, and the UI step shows the error
                                // toast.
                                if (blurredBitmap != null) {
                                    File blurFile = new File(getFilesDir(), "blur.jpg");
                                    DimensionUtil.saveBitmap(blurredBitmap, blurFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
                                    PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).edit().putString("blur_result_file_path", blurFile.getAbsolutePath()).apply();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        loadingView.stop();
                                        if (blurredBitmap == null) {
                                            ToastUtil.makeText(BlurActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                        }
                                        // Goes through the exit button so the finish broadcast and
                                        // exit animation match a manual exit.
                                        exitButton.performClick();
                                    }
                                });
                            }
                        }).start();
                    }
                } else if (mode == 2 || mode == 3) {
                    // The same unlock rule as mode 1 applies to circle and linear; see the mode-1
                    // branch above.
                    if (VariantUtil.isPrimeSupported(getPackageName())) {
                        if (PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_remove_ad", false) ||
                                PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_prime_month", false) ||
                                PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("watch_ad_success", false)) {
                            cropEnabled = false;
                            PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).edit().putBoolean("watch_ad_success", false).apply();
                        }
                    } else {
                        cropEnabled = false;
                    }
                    if (cropEnabled) {
                        RectF rectF = mainImage.getBitmapRect();
                        Bitmap viewBitmap = DimensionUtil.viewToBitmap(workSpace);
                        Bitmap saveBitmap;
                        if (rectF != null) {
                            saveBitmap = DimensionUtil.cropBitmap(viewBitmap,
                                    Math.round(rectF.left), Math.round(rectF.top),
                                    Math.round(rectF.width()),
                                    Math.round(rectF.height()), true);
                        } else {
                            saveBitmap = viewBitmap;
                        }
                        VariantUtil.saveBitmap(BlurActivity.this, saveBitmap);
                    } else {
                        // Cancels any earlier task before starting a new one, so repeated taps
                        // leave only the most recent task writing blur.jpg.
                        if (blurTask != null) {
                            blurTask.cancel(true);
                            blurTask = null;
                        }
                        blurTask = new BlurComposeTask();
                        // originalBitmap arrives in doInBackground as params[0]; the panel's
                        // tilt-shift bitmap is drawn over it there.
                        blurTask.execute(originalBitmap);
                    }
                } else if (mode == 4 || mode == 5 || mode == 6) {
                    // Dynamic and radiation need the same unlock as modes 1 to 3. Classic clears
                    // cropEnabled at once.
                    if (mode == 5 || mode == 6) {
                        if (VariantUtil.isPrimeSupported(getPackageName())) {
                            if (PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_remove_ad", false) ||
                                    PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("is_prime_month", false) ||
                                    PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).getBoolean("watch_ad_success", false)) {
                                cropEnabled = false;
                                PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).edit().putBoolean("watch_ad_success", false).apply();
                            }
                        } else {
                            cropEnabled = false;
                        }
                    } else {
                        cropEnabled = false;
                    }
                    if (cropEnabled) {
                        RectF rectF = mainImage.getBitmapRect();
                        Bitmap viewBitmap = DimensionUtil.viewToBitmap(workSpace);
                        Bitmap saveBitmap;
                        if (rectF != null) {
                            saveBitmap = DimensionUtil.cropBitmap(viewBitmap,
                                    Math.round(rectF.left), Math.round(rectF.top),
                                    Math.round(rectF.width()),
                                    Math.round(rectF.height()), true);
                        } else {
                            saveBitmap = viewBitmap;
                        }
                        VariantUtil.saveBitmap(BlurActivity.this, saveBitmap);
                    } else {
                        // Vague styles render through vagueView on a worker thread, and the file
                        // is saved there before the UI thread hides the loader.
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.start();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any exception or OutOfMemoryError during rendering leaves
                                    // resultBitmap null; nothing is then saved and the UI step
                                    // shows the error toast.
                                    resultBitmap = vagueView.renderBitmap();
                                } catch (Exception | OutOfMemoryError error) {
                                    resultBitmap = null;
                                }
                                if (resultBitmap != null) {
                                    // Vague results are saved as blur.png and the other modes as
                                    // blur.jpg, all under the same preference key, so the latest
                                    // commit decides which path is recorded.
                                    File vagueFile = new File(getFilesDir(), "blur.png");
                                    DimensionUtil.saveBitmap(resultBitmap, vagueFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                                    PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).edit().putString("blur_result_file_path", vagueFile.getAbsolutePath()).apply();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        loadingView.stop();
                                        if (resultBitmap == null) {
                                            ToastUtil.makeText(BlurActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                        }
                                        exitButton.performClick();
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });

        // Auto slider in mode 1. Progress 1 to 99 blurs at radius progress/4 (50 gives 12.5, 99
        // gives 24.75), 100 uses 24, and 0 uses an unblurred copy. The blur is redone on every
        // change, but the mask is drawn on and the image shown only on release.
        autoBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Cancels a pending fade, so the number stays visible while the slider is moving.
                blurPercentText.removeCallbacks(hideTextRunnable);
                if (blurPercentText.getVisibility() == View.GONE) {
                    blurPercentText.setVisibility(View.VISIBLE);
                }
                blurPercentText.setText(String.valueOf(progress));
                try {
                    if (progress == 100) {
                        // If blur throws an Exception, blurScaled at scale 1.0 is tried with the
                        // same radius. An OutOfMemoryError from either is caught below and leaves
                        // the previous blurredBitmap in place.
                        try {
                            blurredBitmap = DimensionUtil.blur(originalBitmap, 24.0f);
                        } catch (Exception error) {
                            blurredBitmap = DimensionUtil.blurScaled(originalBitmap, 1.0f, 24.0f);
                        }
                    } else if (progress == 0) {
                        blurredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                    } else {
                        try {
                            blurredBitmap = DimensionUtil.blur(originalBitmap, 1.0f * progress / 4.0f);
                        } catch (Exception error) {
                            blurredBitmap = DimensionUtil.blurScaled(originalBitmap, 1.0f, 1.0f * progress / 4.0f);
                        }
                    }
                } catch (OutOfMemoryError error) {
                    // ignored
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the fade is scheduled for 500 ms later, and maskBitmap is drawn over
                // the latest blur and shown. A failure here, such as a missing mask, is ignored
                // and the old image stays.
                try {
                    blurPercentText.postDelayed(hideTextRunnable, 500);
                    Canvas c = new Canvas(blurredBitmap);
                    c.drawBitmap(maskBitmap, 0, 0, null);
                    mainImage.setImageBitmap(blurredBitmap);
                } catch (Exception error) {
                    // ignored
                }
            }
        });

        // The panel's touches show and hide the circle slider through this listener.
        blurPanel.setTiltShiftImageViewTouchListener(new BlurTouchListener(this));

        // Circle and linear strength. Only the user's own drags are applied; the panel radius is
        // the integer part of 0.24 × progress: 50 gives 12, 100 gives 24, 4 gives 0.
        circleBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                blurPercentText.removeCallbacks(hideTextRunnable);
                if (blurPercentText.getVisibility() == View.GONE) {
                    blurPercentText.setVisibility(View.VISIBLE);
                }
                blurPercentText.setText(String.valueOf(progress));
                // Reads the slider again rather than using the progress argument; both hold the
                // same value inside this callback.
                blurPanel.setBlurRadius((int) (0.24f * seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    blurPercentText.postDelayed(hideTextRunnable, 500);
                } catch (Exception error) {
                    // ignored
                }
            }
        });

        // First vague parameter, chosen by currentStyle: 41 stores the distance as is, 42 stores
        // progress − 50 (0 gives −50, 50 gives 0), and 43 stores the amount as is. With any other
        // style only the number label changes.
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurPercentText.removeCallbacks(hideTextRunnable);
                if (blurPercentText.getVisibility() == View.GONE) {
                    blurPercentText.setVisibility(View.VISIBLE);
                }
                blurPercentText.setText(String.valueOf(progress));
                if (vagueView.currentStyle == 41) {
                    vagueView.param41Distance = progress;
                }
                if (vagueView.currentStyle == 42) {
                    vagueView.param42Offset = progress - 50;
                }
                if (vagueView.currentStyle == 43) {
                    vagueView.param43Amount = progress;
                }
                vagueView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The number label fades out 500 ms after the thumb is released, unless a new change
            // cancels the fade first.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    blurPercentText.postDelayed(hideTextRunnable, 500);
                } catch (Exception error) {
                    // ignored
                }
            }
        });

        // Second vague parameter. Styles 42 and 43 store the raw progress; style 41 stores it,
        // then replaces it with MathUtil.interpolate's result computed from that value.
        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurPercentText.removeCallbacks(hideTextRunnable);
                if (blurPercentText.getVisibility() == View.GONE) {
                    blurPercentText.setVisibility(View.VISIBLE);
                }
                blurPercentText.setText(String.valueOf(progress));
                if (vagueView.currentStyle == 41) {
                    vagueView.param41Strength = progress;
                    vagueView.param41Strength = MathUtil.interpolate(100, vagueView.param41Strength, 10, vagueView.param41Strength);
                }
                if (vagueView.currentStyle == 42) {
                    vagueView.param42Strength = progress;
                }
                if (vagueView.currentStyle == 43) {
                    vagueView.param43Strength = progress;
                }
                vagueView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    blurPercentText.postDelayed(hideTextRunnable, 500);
                } catch (Exception error) {
                    // ignored
                }
            }
        });
    }

    /** The blur panel's touch listener: BlurImageView reaches the activity's views through it. */
    public static final class BlurTouchListener implements BlurImageView.TiltShiftTouchListener {
        /**
         * Back-reference to the activity; the listener is built in setClickListeners and handed to
         * blurPanel.
         */
        public final BlurActivity blurActivity;

        /**
         * Passed the running activity, so the panel's touch handling can reach its views.
         */
        public BlurTouchListener(BlurActivity blurActivity) {
            this.blurActivity = blurActivity;
        }
    }

    /**
     * A field initialiser runs when the activity is constructed, before onCreate, so the slider
     * listeners can post and remove this runnable at any time.
     */
    public Runnable hideTextRunnable = new Runnable() {

        // Fades the number label from opaque to transparent over 500 ms and then hides it; the
        // sliders post it 500 ms after release.
        public void run() {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            blurPercentText.startAnimation(animation);
            blurPercentText.setVisibility(View.GONE);
        }
    };

    /**
     * Inner AsyncTask that uses the activity's loader, exit button and blurPanel. It saves the
     * circle or linear result as blur.jpg and closes the activity when it succeeds.
     */
    public final class BlurComposeTask extends AsyncTask<Bitmap, Void, Bitmap> {

        public BlurComposeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the worker starts; onPostExecute hides it again.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            Bitmap resultBitmap = null;
            // The panel's tilt-shift bitmap is drawn on top of the original. If either bitmap is
            // null or recycled, nothing is drawn and null is returned, which leads to the error
            // toast.
            Bitmap mask = blurPanel.getTiltShiftBitmap();
            Bitmap bitmap = params[0];
            if (mask != null && !mask.isRecycled()
                    && bitmap != null && !bitmap.isRecycled()) {
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888; a 3000 × 4000 image
                    // needs 24 MB instead of 48 MB.
                    resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setDither(true);
                    paint.setFilterBitmap(true);
                    // The original is drawn at its own size first. The mask is then drawn over it,
                    // stretched from its full bounds (null source rectangle) to the original's
                    // size, and bitmap filtering smooths the scaling.
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), paint);
                    // Written as JPEG at quality 100 into the app's files directory. JPEG stores
                    // no alpha, so the saved file has no transparency.
                    File blurFile = new File(getFilesDir(), "blur.jpg");
                    FileOutputStream fos = new FileOutputStream(blurFile);
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    PreferenceManager.getDefaultSharedPreferences(BlurActivity.this).edit().putString("blur_result_file_path", blurFile.getAbsolutePath()).apply();
                    fos.flush();
                    fos.close();
                } catch (Exception error) {
                    resultBitmap = null;
                }
            }
            return resultBitmap;
        }

        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * On the UI thread: stops the loader, then a non-null result exits through the exit button
         * (broadcast plus finish), while null shows the error toast. AsyncTask calls onCancelled
         * instead of this method once the task is cancelled.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
            if (result != null) {
                exitButton.performClick();
            } else {
                ToastUtil.makeText(BlurActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }

    }


}
