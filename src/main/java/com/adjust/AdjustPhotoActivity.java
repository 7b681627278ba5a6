/*
 * Full-screen photo adjustment screen that edits a working copy of a static source bitmap and
 * shows it in a zoomable image view. onCreate binds the views, then the listeners, copies
 * originalBitmap into backupBitmap and currentBitmap, and posts a delayed task. The listener and
 * task classes built here each receive this activity and share its public and static fields. The
 * three applyCurrentMode variants use the mode field to pick where the active effect comes from
 * (the GPU view, the HSL view or an ImageTask) and bake it back into currentBitmap.
 * updateColorMatrix composes four color matrices onto AdjustImageView, and updateTabSelection
 * highlights one of nine tool tabs. onDestroy drops the static source reference, recycles both
 * copies and unregisters the receiver that onCreate registered.
 */
package com.adjust;

import app.callback.ActivityActionReceiver;
import app.callback.ImageTask;
import app.callback.TouchBlocker;
import filter.HighlightShadowFilter;
import toast.ToastUtils;
import adjust.ActivityContainer;
import adjust.AdjustParam;
import adjust.AdjustSeekListener;
import adjust.AdjustSliderCallback;
import adjust.ColorAdjustFilter;
import adjust.CurveFilter;
import adjust.ModeTouchListener;
import adjust.PhotoUpdateTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.base.common.ui.AbsorbColorView;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.cuji.cam.camera.R;
import com.google.android.gms.internal.play_billing.v1_2;

import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Every field is public and the helper methods below are static methods taking the activity as an
 * argument, so any class handed this instance can read and change its views, bitmaps and
 * adjustment values directly.
 */
public class AdjustPhotoActivity extends AppCompatActivity {

    // ---- State & Flags ----
    public int mode = 0;
    /**
     * One PhotoUpdateTask instance is built with case number 2 and held for the activity's
     * lifetime. The other PhotoUpdateTask objects in this class are created fresh at each post,
     * with cases 0, 1, 3, 4 and 5.
     */
    public final PhotoUpdateTask delayedModeRunnable = new PhotoUpdateTask(this, 2);
    /**
     * Built with this activity and case number 4. It is registered in onCreate for the single
     * action hide_absorb_color_view and unregistered at the end of onDestroy.
     */
    public final ActivityActionReceiver finishReceiver = new ActivityActionReceiver(this, 4);
    /**
     * onCreate reads originalBitmap, so it has to be assigned before this activity is created; if
     * it is null the screen finishes at once with an error toast. currentBitmap is the working
     * copy that the apply methods replace with each mode's result, and all three are static, so
     * they are shared by every instance of this activity.
     */
    public static Bitmap currentBitmap, originalBitmap;
    /**
     * Mutable copy of originalBitmap taken in onCreate and never edited in this class. onDestroy
     * recycles it and sets it to null.
     */
    public static Bitmap backupBitmap;

    // ---- Views & Layouts ----
    public ImageView backButton, compareIcon;
    /**
     * Shows currentBitmap fitted to the screen, with scaling turned off in onCreate. onDestroy
     * sets it to null, which is why every apply method checks it for null before setting a bitmap.
     */
    public ImageViewTouch mainImage;
    /**
     * Receives the ColorMatrixColorFilter that updateColorMatrix composes from the four adjustment
     * matrices.
     */
    public AdjustImageView adjustView;

    /**
     * Tool tab buttons. Each gets its own ActivityContainer case in bindClickListeners: hsl to
     * whiteBalance map to 15, 16, 17, 18, 19 and 0.
     */
    public LinearLayout hslButton, hueButton, curveButton, sharpnessButton, brightnessButton, whiteBalanceButton;
    /**
     * Cancel and done are wired to ActivityContainer cases 1 and 2.
     */
    public ImageView cancelButton, doneButton;
    /**
     * Contrast, saturation, brightness and tone buttons use ActivityContainer cases 3 to 6.
     * adjustLayout and adjustContent are the containers found for them in bindViews.
     */
    public LinearLayout adjustLayout, contrastButton, saturationButton, brightnessAdjustButton, toneButton;
    public HorizontalScrollView adjustContent;

    // ---- Filters & Processor ----
    public float maxShadow = 100.0F, minShadow = 0.0F, maxHighlight = 100.0F, minHighlight = 0.0F;
    // ---- HSL Values & Arrays ----
    public static final int[] hueColors = {
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };
    // ---- Tab Icons & Texts ----
    public ImageView contrastImage, saturationImage, brightnessImage, toneImage, hslImage, hueImage, curveImage,
            sharpnessImage, whiteBalanceImage;
    /**
     * Nine HSL color-range pickers, the absorb picker included. bindViews gives each its own
     * listener class, and hideHslChooseButtons clears the image alpha of all nine together.
     */
    public ImageButton hslChooseRed, hslChooseOrange, hslChooseYellow, hslChooseGreen, hslChooseBlue, hslChooseIndigo,
            hslChoosePurple, hslChooseAbsorb, hslChoosePink;
    /**
     * Labels paired one-to-one with the tab icons above. updateTabSelection recolors each label
     * together with its icon.
     */
    public TextView contrastText, saturationText, brightnessText, toneText, hslText, hueText, curveText, sharpnessText,
            whiteBalanceText;

    /**
     * Slider shared by the basic adjustments, listened to by AdjustSeekListener case 0.
     */
    public SeekBar adjustSeekBar;
    public RotateLoading loadingView;
    public TextView adjustValueText;
    /**
     * Configured in bindViews with anti-aliasing, dithering and bitmap filtering turned on.
     */
    public Paint paint;
    /**
     * These two range bars report through AdjustSliderCallback cases 0 and 1.
     */
    public RangeSeekBar hueSeekBar, chromaSeekBar;
    public View curveRgbBar;
    /**
     * Curve channel selectors for RGB, red, green and blue, wired to ActivityContainer cases 7 to
     * 10. The matching Selected images are declared on the next line.
     */
    public View curveBarRgb, curveBarRed, curveBarGreen, curveBarBlue;
    public ImageView curveBarRgbSelected, curveBarRedSelected, curveBarGreenSelected, curveBarBlueSelected;
    /**
     * Reset, hide and delete use ActivityContainer cases 11, 12 and 13. applyCurrentMode hides the
     * delete button with GONE before it does anything else.
     */
    public ImageButton curveResetButton, curveHideButton, curveDeleteButton;
    public LinearLayout sharpnessLayout, brightnessLayout, whiteBalanceBar;
    /**
     * Sharpness, highlight and shadow sliders are wired to AdjustSeekListener cases 1, 2 and 3.
     */
    public SeekBar sharpnessSeekBar, highlightSeekBar, shadowSeekBar;
    /**
     * Both start at progress 0 in bindViews and report through AdjustSliderCallback cases 2 and 3.
     */
    public StepInRangeSeekBar temperatureSeekBar, tintSeekBar;

    public View hslBar;
    /**
     * Set to 0 in bindViews before their listeners are attached. Afterwards setHslProgress moves
     * all three together.
     */
    public RangeSeekBar hslHueSeekBar, hslSaturationSeekBar, hslLightnessSeekBar;

    /**
     * Two-entry gradient set in bindViews. It is separate from hueColors, the seven-entry table
     * that hueToColor interpolates.
     */
    public int[] hueGradientColors;
    public final int[] location = new int[2];

    public CurveFilter curveFilter;
    public LinearLayout hueBar;
    /**
     * Scaled CENTER_INSIDE. Modes 2, 3, 5 and 6 read back its filtered output through
     * getBitmapWithFilterApplied.
     */
    public GPUImageView gpuImageView;
    /**
     * Its check-point size listener is AdjustSliderCallback case 4.
     */
    public CurveView curveView;

    // ---- Media Processor & State Values ----
    public HSLView hslView;
    /**
     * Mode 4 sets its primary value and then asks the GPU view to re-render. The value is 0 in
     * applyCurrentMode and applyCurrentModeAlt, and is derived from zoomLevel in
     * applyCurrentModeDelayed.
     */
    public AdjustParam effectProcessor;
    /**
     * One float array per HSLView.colorRange. Because this is a HashMap, putting the same range
     * again replaces the earlier array.
     */
    public final HashMap<HSLView.colorRange, float[]> pendingValues = new HashMap<>();
    /**
     * All five matrices stay null until the first updateColorMatrix call creates whichever are
     * missing. They then persist, so a matrix built in an earlier call still contributes to every
     * later composite.
     */
    public ColorMatrix combinedMatrix;
    public ColorMatrix toneMatrix;
    public ColorMatrix contrastMatrix;
    public ColorMatrix saturationMatrix;
    public ColorMatrix brightnessMatrix;

    /**
     * updateColorMatrix checks these flags in the order brightness, saturation, contrast, tone,
     * and rebuilds only the matrix of the first one that is true.
     */
    public boolean brightnessEnabled;
    public boolean contrastEnabled;
    public boolean saturationEnabled;
    public boolean toneEnabled;

    /**
     * brightnessValue multiplies each color channel. contrastValue and toneValue are offsets added
     * in 0..255 channel units. saturationValue goes to ColorMatrix.setSaturation, where 0 gives
     * gray and 1 leaves colors unchanged.
     */
    public float brightnessValue = 0.0f;
    public float contrastValue = 0.0f;
    public float saturationValue = 0.0f;
    public float toneValue = 0.0f;

    /**
     * Its color listener is an ActivityRef built in bindViews.
     */
    public AbsorbColorView absorbColorView;
    /**
     * Three-slot array created in bindViews, one slot per HSL component.
     */
    public float[] hslValues;
    public ColorAdjustFilter saturationHandler;
    public ColorAdjustFilter hueProcessor;
    public ColorAdjustFilter colorAdjustFilter;
    public HighlightShadowFilter brightnessController;

    /**
     * Read only by applyCurrentModeDelayed, where mode 4 turns it into the effect's primary value.
     */
    public float zoomLevel;

    // ---- Lifecycle Methods ----
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Everything runs inside a catch for Exception and OutOfMemoryError, including both
        // full-size bitmap copies. A failed layout lookup or an oversized copy therefore ends the
        // screen with the error toast instead of crashing the app.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_adjust_photo_for_cuji);

            // The receiver listens for just one action, hide_absorb_color_view.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("hide_absorb_color_view");
            // From API 33 registered as not exported, so only broadcasts from this app reach it.
            // It is paired with the unregisterReceiver call at the end of onDestroy.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(finishReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(finishReceiver, intentFilter);
            }
            // bindViews must run before bindClickListeners, because bindClickListeners
            // dereferences the view fields that bindViews fills. Swapping them throws, and the
            // catch below finishes the screen.
            bindViews();
            bindClickListeners();
            // Both copies take the source's config with mutable set to true, so each costs the
            // source's full pixel memory again.
            if (originalBitmap != null) {
                // 保存一张完整的备份
                backupBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                // currentBitmap 是本次调色的工作副本，所有效果均在此基础上生效
                currentBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                // The working copy is displayed rather than the source, so effects baked into
                // currentBitmap show here while originalBitmap stays as it was.
                mainImage.setImageBitmap(currentBitmap);
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // With scaling off, pinch gestures do not zoom this preview.
                mainImage.setScaleEnabled(false);

                // PhotoUpdateTask case 0 is posted to the decor view to run 300 ms later. It is
                // posted only when a source bitmap exists.
                getWindow().getDecorView().postDelayed(new PhotoUpdateTask(this, 0), 300);
            } else {
                // Without a source there is nothing to edit, so the activity finishes. The literal
                // 0 duration is the value of Toast.LENGTH_SHORT.
                finish();
                ToastUtils
                        .makeText(this, getResources().getText(com.cuji.cam.camera.R.string.error),
                                0)
                        .show();

            }

            // Clears the window background drawable, leaving the layout's own views to paint the
            // whole screen.
            getWindow().setBackgroundDrawable(null);

            if (!ConfigUtils.IS_DEBUG) {
                // Outside debug builds, FLAG_SECURE keeps this window's content out of screenshots
                // and screen recordings.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            ConfigUtils.hideSystemBar(this);
        } catch (Exception | OutOfMemoryError e) {
            // Same outcome as a missing source: the activity finishes and a short error toast is
            // shown.
            finish();
            ToastUtils.makeText(this, getResources().getText(com.cuji.cam.camera.R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the large bitmaps after super.onDestroy. The static source reference is dropped
     * first. The view's drawable is then detached before currentBitmap is recycled, so the image
     * view no longer holds a bitmap that has been freed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 释放大图引用，避免 Activity 销毁后仍被静态变量持有导致内存泄漏
        if (originalBitmap != null) {
            // Only the static reference is cleared here; this bitmap is not recycled, while the
            // two copies below are.
            originalBitmap = null;
        }

        // 清理 ImageViewTouch 及其引用的 Bitmap
        if (mainImage != null) {
            // 先移除可能持有 Activity 引用的 Drawable
            Drawable d = mainImage.getDrawable();
            // Clearing the callback removes the drawable's reference back to the view before the
            // view itself is dropped.
            if (d != null) {
                d.setCallback(null);
            }
            mainImage.setImageDrawable(null);
            // After this, the apply methods see null and skip the display step.
            mainImage = null;
        }

        // The isRecycled checks keep recycle from running twice on the same bitmap. Nulling the
        // fields means later static reads get null instead of a recycled bitmap.
        if (backupBitmap != null && !backupBitmap.isRecycled()) {
            backupBitmap.recycle();
            backupBitmap = null;
        }
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        // Pairs with the registration in onCreate, which happens on both API branches.
        unregisterReceiver(finishReceiver);
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. On back, a finish_adjustphoto_view broadcast is sent,
     * limited by setPackage to this app's own package, then the activity finishes with the exit
     * animation. Returning true stops the default back handling; every other key falls through to
     * the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            Intent intent = new Intent("finish_adjustphoto_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.anim_adjust_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The system bars are hidden again on every focus change, not only when focus is gained.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ConfigUtils.hideSystemBar(this);
    }

    // ---- UI & Listener Binding ----
    public final void bindClickListeners() {
        // Attaches listeners to the fields set by bindViews, so it must run after bindViews.
        // ActivityContainer, AdjustSeekListener and AdjustSliderCallback are each reused with a
        // different integer case argument per control, and every instance is given this activity.
        backButton.setOnClickListener(new ActivityContainer(this, 14));

        hslButton.setOnClickListener(new ActivityContainer(this, 15));
        hueButton.setOnClickListener(new ActivityContainer(this, 16));
        curveButton.setOnClickListener(new ActivityContainer(this, 17));
        sharpnessButton.setOnClickListener(new ActivityContainer(this, 18));
        brightnessButton.setOnClickListener(new ActivityContainer(this, 19));
        whiteBalanceButton.setOnClickListener(new ActivityContainer(this, 0));

        cancelButton.setOnClickListener(new ActivityContainer(this, 1));

        doneButton.setOnClickListener(new ActivityContainer(this, 2));

        // The shared adjustment slider takes AdjustSeekListener case 0; sharpness, highlight and
        // shadow below take cases 1 to 3.
        adjustSeekBar.setOnSeekBarChangeListener(new AdjustSeekListener(this, 0));
        contrastButton.setOnClickListener(new ActivityContainer(this, 3));

        saturationButton.setOnClickListener(new ActivityContainer(this, 4));

        brightnessAdjustButton.setOnClickListener(new ActivityContainer(this, 5));

        toneButton.setOnClickListener(new ActivityContainer(this, 6));

        // --- Sliders & Extra Controls ---
        hueSeekBar.setOnRangeChangedListener(new AdjustSliderCallback(this, 0));

        chromaSeekBar.setOnRangeChangedListener(new AdjustSliderCallback(this, 1));

        curveBarRgb.setOnClickListener(new ActivityContainer(this, 7));
        curveBarRed.setOnClickListener(new ActivityContainer(this, 8));
        curveBarGreen.setOnClickListener(new ActivityContainer(this, 9));
        curveBarBlue.setOnClickListener(new ActivityContainer(this, 10));

        curveResetButton.setOnClickListener(new ActivityContainer(this, 11));

        curveHideButton.setOnClickListener(new ActivityContainer(this, 12));

        curveDeleteButton.setOnClickListener(new ActivityContainer(this, 13));

        sharpnessSeekBar.setOnSeekBarChangeListener(new AdjustSeekListener(this, 1));

        highlightSeekBar.setOnSeekBarChangeListener(new AdjustSeekListener(this, 2));

        shadowSeekBar.setOnSeekBarChangeListener(new AdjustSeekListener(this, 3));

        temperatureSeekBar.setOnRangeChangedListener(new AdjustSliderCallback(this, 2));

        tintSeekBar.setOnRangeChangedListener(new AdjustSliderCallback(this, 3));

        // Reads the default shared preferences. is_need_show_hue_tab counts as false when absent,
        // and only a stored true posts PhotoUpdateTask case 1 after 300 ms.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showHueTab = pref.getBoolean("is_need_show_hue_tab", false);
        if (showHueTab) {
            getWindow().getDecorView().postDelayed(new PhotoUpdateTask(this, 1), 300);
        }

        // The compare icon reacts to raw touch events through ModeTouchListener case 0 rather than
        // to clicks.
        compareIcon.setOnTouchListener(new ModeTouchListener(this, 0));

        curveView.setCheckPointSizeListener(new AdjustSliderCallback(this, 4));
    }

    /**
     * Looks up every view in the inflated layout and sets starting states, so setContentView must
     * have run first. A missing id gives null, and the first dereference throws; onCreate catches
     * that and finishes.
     */
    public final void bindViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);

        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        adjustView = (AdjustImageView) findViewById(R.id.adjust_view);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage_view);
        // CENTER_INSIDE fits the whole GPU image inside the view without cropping.
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        curveView = (CurveView) findViewById(R.id.curveimage_view);
        hslView = (HSLView) findViewById(R.id.hslimage_view);

        hslButton = (LinearLayout) findViewById(R.id.hsl_button);
        hueButton = (LinearLayout) findViewById(R.id.hue_button);
        curveButton = (LinearLayout) findViewById(R.id.curve_button);
        sharpnessButton = (LinearLayout) findViewById(R.id.sharpness_button);
        brightnessButton = (LinearLayout) findViewById(R.id.brightness_button);
        whiteBalanceButton = (LinearLayout) findViewById(R.id.white_balance_button);

        cancelButton = (ImageView) findViewById(R.id.cancelBtn);
        doneButton = (ImageView) findViewById(R.id.doneBtn);

        adjustLayout = (LinearLayout) findViewById(R.id.adjust_layout);
        adjustContent = (HorizontalScrollView) findViewById(R.id.adjust_content);
        contrastButton = (LinearLayout) findViewById(R.id.adjust_contrast);
        saturationButton = (LinearLayout) findViewById(R.id.adjust_saturation);
        brightnessAdjustButton = (LinearLayout) findViewById(R.id.adjust_brightness);
        toneButton = (LinearLayout) findViewById(R.id.adjust_tone);

        contrastImage = (ImageView) findViewById(R.id.contrast_image);
        saturationImage = (ImageView) findViewById(R.id.saturation_image);
        brightnessImage = (ImageView) findViewById(R.id.brightness_image);
        toneImage = (ImageView) findViewById(R.id.tone_image);
        hslImage = (ImageView) findViewById(R.id.hsl_image);
        hueImage = (ImageView) findViewById(R.id.hue_image);
        curveImage = (ImageView) findViewById(R.id.curve_image);
        sharpnessImage = (ImageView) findViewById(R.id.sharpness_image);
        whiteBalanceImage = (ImageView) findViewById(R.id.white_balance_image);

        contrastText = (TextView) findViewById(R.id.contrast_text);
        saturationText = (TextView) findViewById(R.id.saturation_text);
        brightnessText = (TextView) findViewById(R.id.brightness_text);
        toneText = (TextView) findViewById(R.id.tone_text);
        hslText = (TextView) findViewById(R.id.hsl_text);
        hueText = (TextView) findViewById(R.id.hue_text);
        curveText = (TextView) findViewById(R.id.curve_text);
        sharpnessText = (TextView) findViewById(R.id.sharpness_text);
        whiteBalanceText = (TextView) findViewById(R.id.white_balance_text);

        adjustSeekBar = (SeekBar) findViewById(R.id.adjust_seekbar);

        loadingView = (RotateLoading) findViewById(R.id.loading_image);

        adjustValueText = (TextView) findViewById(R.id.adjust_value_text);

        // Anti-aliasing smooths edges, dithering reduces banding in gradients, and bitmap
        // filtering smooths scaled bitmaps drawn with this paint.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        hueBar = (LinearLayout) findViewById(R.id.hue_bar);
        hueSeekBar = (RangeSeekBar) findViewById(R.id.hue_seekBar);
        chromaSeekBar = (RangeSeekBar) findViewById(R.id.chroma_seekBar);

        hueGradientColors = new int[]{0xFFFFFFFF, 0xFFFF0000};

        curveRgbBar = findViewById(R.id.curve_rgb_bar);
        // The curve channel bar gets a TouchBlocker touch listener with argument 9.
        curveRgbBar.setOnTouchListener(new TouchBlocker(9));

        curveBarRgb = findViewById(R.id.curve_bar_rgb);
        curveBarRgbSelected = (ImageView) findViewById(R.id.curve_bar_rgb_selected);
        curveBarRed = findViewById(R.id.curve_bar_red);
        curveBarRedSelected = (ImageView) findViewById(R.id.curve_bar_red_selected);
        curveBarGreen = findViewById(R.id.curve_bar_green);
        curveBarGreenSelected = (ImageView) findViewById(R.id.curve_bar_green_selected);
        curveBarBlue = findViewById(R.id.curve_bar_blue);
        curveBarBlueSelected = (ImageView) findViewById(R.id.curve_bar_blue_selected);

        curveResetButton = (ImageButton) findViewById(R.id.curve_bar_resetBtn);
        curveHideButton = (ImageButton) findViewById(R.id.curve_bar_hideBtn);
        curveDeleteButton = (ImageButton) findViewById(R.id.curve_bar_deleteBtn);

        sharpnessLayout = (LinearLayout) findViewById(R.id.sharpness_layout);
        sharpnessSeekBar = (SeekBar) findViewById(R.id.sharpness_seekBar);
        brightnessLayout = (LinearLayout) findViewById(R.id.brightness_layout);
        highlightSeekBar = (SeekBar) findViewById(R.id.highlight_seekBar);
        shadowSeekBar = (SeekBar) findViewById(R.id.shadow_seekBar);
        whiteBalanceBar = (LinearLayout) findViewById(R.id.white_balance_bar);
        temperatureSeekBar = (StepInRangeSeekBar) findViewById(R.id.temperature_seekBar);
        tintSeekBar = (StepInRangeSeekBar) findViewById(R.id.tint_seekBar);

        // Temperature and tint start at progress 0.
        temperatureSeekBar.setProgress(0);
        tintSeekBar.setProgress(0);

        hslBar = findViewById(R.id.hsl_bar);
        hslHueSeekBar = (RangeSeekBar) findViewById(R.id.hsl_control_hue_seekBar);
        hslSaturationSeekBar = (RangeSeekBar) findViewById(R.id.hsl_control_saturation_seekBar);
        hslLightnessSeekBar = (RangeSeekBar) findViewById(R.id.hsl_control_lightness_seekBar);

        hslChooseAbsorb = (ImageButton) findViewById(R.id.hsl_choose_absorb);
        hslChooseRed = (ImageButton) findViewById(R.id.hsl_choose_red);
        hslChooseOrange = (ImageButton) findViewById(R.id.hsl_choose_orange);
        hslChooseYellow = (ImageButton) findViewById(R.id.hsl_choose_yellow);
        hslChooseGreen = (ImageButton) findViewById(R.id.hsl_choose_green);
        hslChooseBlue = (ImageButton) findViewById(R.id.hsl_choose_blue);
        hslChooseIndigo = (ImageButton) findViewById(R.id.hsl_choose_indigo);
        hslChoosePurple = (ImageButton) findViewById(R.id.hsl_choose_purple);
        hslChoosePink = (ImageButton) findViewById(R.id.hsl_choose_pink);

        hueGradientColors = new int[]{0xFFFFFFFF, 0xFFFF0000};
        // Three values, one per HSL component.
        hslValues = new float[3];

        // Each of the nine pickers gets its own listener class, and each listener holds this
        // activity.
        hslChooseAbsorb.setOnClickListener(new AbsorbClickListener(this));

        hslChooseRed.setOnClickListener(new RedClickListener(this));

        hslChooseOrange.setOnClickListener(new OrangeClickListener(this));

        hslChooseYellow.setOnClickListener(new YellowClickListener(this));

        hslChooseGreen.setOnClickListener(new GreenRangeClickListener(this));

        hslChooseBlue.setOnClickListener(new BlueRangeClickListener(this));

        hslChooseIndigo.setOnClickListener(new IndigoRangeClickListener(this));

        hslChoosePurple.setOnClickListener(new PurpleRangeClickListener(this));

        hslChoosePink.setOnClickListener(new PinkRangeClickListener(this));

        // Each HSL slider is zeroed before its listener is attached, so this starting value is set
        // while no listener is registered yet.
        hslHueSeekBar.setProgress(0);
        hslHueSeekBar.setOnRangeChangedListener(new HueSliderListener(this));

        hslSaturationSeekBar.setProgress(0);
        hslSaturationSeekBar.setOnRangeChangedListener(new SaturationSliderListener(this));

        hslLightnessSeekBar.setProgress(0);
        hslLightnessSeekBar.setOnRangeChangedListener(new LightnessSliderListener(this));

        absorbColorView = (AbsorbColorView) findViewById(R.id.absorb_color_view);
        // The absorb color view reports back through an ActivityRef holding this activity.
        absorbColorView.setAbsorColorListener(new ActivityRef(this));

        compareIcon = (ImageView) findViewById(R.id.compare_icon);

    }

    // ---- Mode & Feature Logic ----
    public static void applyCurrentMode(AdjustPhotoActivity adjustPhotoActivity) {
        // Bakes the active tool's result into currentBitmap and shows it. Modes 2, 3, 5 and 6 copy
        // the GPU view's filtered bitmap, and mode 7 takes the HSL view's copy. Mode 1 hands
        // currentBitmap to ImageTask case 2. Mode 4 resets the effect's primary value to 0,
        // re-renders and posts PhotoUpdateTask case 3. Any other mode, 0 included, only hides the
        // curve delete button. Exceptions are swallowed, leaving currentBitmap as it was when the
        // throw happened.
        try {
            if (adjustPhotoActivity.curveDeleteButton != null) {
                adjustPhotoActivity.curveDeleteButton.setVisibility(View.GONE);
            }
            int mode = adjustPhotoActivity.mode;
            if (mode == 1) {
                // currentBitmap is the task's input here; this branch does not replace the field
                // itself.
                new ImageTask(adjustPhotoActivity, 2).execute(currentBitmap);
            } else if (mode == 2) {
                // The field is reassigned to the new bitmap; the previous object is not recycled
                // here.
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 3) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 4) {
                adjustPhotoActivity.effectProcessor.setPrimaryValue(0);
                // requestRender only asks for a redraw. The follow-up work is deferred by 150 ms
                // through PhotoUpdateTask case 3.
                adjustPhotoActivity.gpuImageView.requestRender();
                adjustPhotoActivity.getWindow().getDecorView()
                        .postDelayed(new PhotoUpdateTask(adjustPhotoActivity, 3), 150);
            } else if (mode == 5) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 6) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 7) {
                currentBitmap = adjustPhotoActivity.hslView.copyBitmap();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Same dispatch as applyCurrentMode with three differences: mode 1 does nothing, the curve
     * delete button is left as it is, and mode 4 posts PhotoUpdateTask case 4 instead of case 3.
     * Exceptions are swallowed the same way.
     */
    public static void applyCurrentModeAlt(AdjustPhotoActivity adjustPhotoActivity) {
        try {
            int mode = adjustPhotoActivity.mode;
            if (mode == 2) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 3) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 4) {
                adjustPhotoActivity.effectProcessor.setPrimaryValue(0);
                adjustPhotoActivity.gpuImageView.requestRender();
                adjustPhotoActivity.getWindow().getDecorView()
                        .postDelayed(new PhotoUpdateTask(adjustPhotoActivity, 4), 150);
            } else if (mode == 5) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 6) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 7) {
                currentBitmap = adjustPhotoActivity.hslView.copyBitmap();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Same dispatch as applyCurrentMode, including mode 1's ImageTask, but the curve delete button
     * is not hidden. Mode 4 sets the effect's primary value from zoomLevel instead of 0, then
     * posts PhotoUpdateTask case 5.
     */
    public static void applyCurrentModeDelayed(AdjustPhotoActivity adjustPhotoActivity) {
        try {
            int mode = adjustPhotoActivity.mode;
            if (mode == 1) {
                new ImageTask(adjustPhotoActivity, 2).execute(currentBitmap);
            } else if (mode == 2) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 3) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 4) {
                // zoomLevel of 3 or more gives zoomLevel minus 1, so 4 gives 3. Exactly 2 gives 1
                // and exactly 1 gives 0.3. Any other value, such as 2.5 or 0, skips
                // setPrimaryValue and keeps the last value, but still re-renders and posts the
                // task.
                float gaussianBlurRadius = adjustPhotoActivity.zoomLevel;
                if (gaussianBlurRadius >= 3) {
                    adjustPhotoActivity.effectProcessor.setPrimaryValue(gaussianBlurRadius - 1.0f);
                } else if (gaussianBlurRadius == 2) {
                    adjustPhotoActivity.effectProcessor.setPrimaryValue(1);
                } else if (gaussianBlurRadius == 1) {
                    adjustPhotoActivity.effectProcessor.setPrimaryValue(0.3f);
                }
                adjustPhotoActivity.gpuImageView.requestRender();
                adjustPhotoActivity.getWindow().getDecorView()
                        .postDelayed(new PhotoUpdateTask(adjustPhotoActivity, 5), 150);
            } else if (mode == 5) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 6) {
                currentBitmap = adjustPhotoActivity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            } else if (mode == 7) {
                currentBitmap = adjustPhotoActivity.hslView.copyBitmap();
                if (adjustPhotoActivity.mainImage != null) {
                    adjustPhotoActivity.mainImage.setImageBitmap(currentBitmap);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Sets only the image alpha of the nine picker buttons to 0. Their icons become invisible, but
     * the buttons keep their layout space, visibility and click listeners.
     */
    public static void hideHslChooseButtons(AdjustPhotoActivity adjustPhotoActivity) {
        adjustPhotoActivity.hslChooseAbsorb.setImageAlpha(0);
        adjustPhotoActivity.hslChooseRed.setImageAlpha(0);
        adjustPhotoActivity.hslChooseOrange.setImageAlpha(0);
        adjustPhotoActivity.hslChooseYellow.setImageAlpha(0);
        adjustPhotoActivity.hslChooseGreen.setImageAlpha(0);
        adjustPhotoActivity.hslChooseBlue.setImageAlpha(0);
        adjustPhotoActivity.hslChooseIndigo.setImageAlpha(0);
        adjustPhotoActivity.hslChoosePurple.setImageAlpha(0);
        adjustPhotoActivity.hslChoosePink.setImageAlpha(0);
    }

    // Maps an angle in radians onto the hue color wheel
    public static int hueToColor(AdjustPhotoActivity adjustPhotoActivity, float angle) {
        // The angle is divided by 2π to get a fraction of a turn, and a negative fraction gets one
        // turn added once. So -π/2 becomes 0.75, while anything below -2π stays negative and
        // returns the first entry. The fraction times 6 gives a segment index and a position t
        // within it. Each ARGB channel is then rounded-interpolated between hueColors[index] and
        // hueColors[index + 1]. Example: 0.75 gives scaled 4.5, index 4, t 0.5; between 0xFF00FF00
        // and 0xFFFFFF00 red is round(127.5) = 128, giving 0xFF80FF00.
        float fraction = (float) (angle / 6.283185307179586d);
        if (fraction < 0.0f) {
            fraction += 1.0f;
        }
        int[] colors = hueColors;
        // Fractions at or below 0, or at or above 1, return the end entries directly. This also
        // keeps index + 1 inside the seven-entry table: below 1 the scaled value stays under 6, so
        // index is at most 5.
        if (fraction <= 0.0f) {
            return colors[0];
        }
        if (fraction >= 1.0f) {
            return colors[6];
        }
        float scaled = fraction * 6;
        int index = (int) scaled;
        float t = scaled - index;
        int startColor = colors[index];
        int endColor = colors[index + 1];
        int startAlpha = Color.alpha(startColor);
        int alpha = Math.round((Color.alpha(endColor) - startAlpha) * t) + startAlpha;
        int startRed = Color.red(startColor);
        int red = Math.round((Color.red(endColor) - startRed) * t) + startRed;
        int startGreen = Color.green(startColor);
        int green = Math.round((Color.green(endColor) - startGreen) * t) + startGreen;
        int startBlue = Color.blue(startColor);
        return Color.argb(alpha, red, green, Math.round(t * (Color.blue(endColor) - startBlue)) + startBlue);
    }

    /**
     * Each bar is set only when its field is non-null, so calling this before bindViews does
     * nothing instead of throwing.
     */
    public static void setHslProgress(AdjustPhotoActivity adjustPhotoActivity, float hue, float saturation,
            float lightness) {
        RangeSeekBar hueBar = adjustPhotoActivity.hslHueSeekBar;
        if (hueBar != null) {
            hueBar.setProgress(hue);
        }
        RangeSeekBar saturationBar = adjustPhotoActivity.hslSaturationSeekBar;
        if (saturationBar != null) {
            saturationBar.setProgress(saturation);
        }
        RangeSeekBar lightnessBar = adjustPhotoActivity.hslLightnessSeekBar;
        if (lightnessBar != null) {
            lightnessBar.setProgress(lightness);
        }
    }

    /**
     * First resets all nine tab icons to their plain drawables and all labels to white_text_color.
     * It then marks the tab whose icon ImageView is the same object as view. The comparison is by
     * identity against the icon views only, so passing a tab's layout or any other view leaves
     * every tab unselected.
     */
    public static void updateTabSelection(AdjustPhotoActivity adjustPhotoActivity, View view) {
        adjustPhotoActivity.contrastImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_contrast_icon);
        adjustPhotoActivity.contrastText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
        adjustPhotoActivity.saturationText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.brightnessImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_brightness_icon);
        adjustPhotoActivity.brightnessText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.toneImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_tone_icon);
        adjustPhotoActivity.toneText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.hslImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_hsl_icon);
        adjustPhotoActivity.hslText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.hueImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_hue_icon);
        adjustPhotoActivity.hueText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.curveImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_curve_icon);
        adjustPhotoActivity.curveText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.sharpnessImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_sharpness_icon);
        adjustPhotoActivity.sharpnessText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));
        adjustPhotoActivity.whiteBalanceImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_white_balance_icon);
        adjustPhotoActivity.whiteBalanceText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.white_text_color));

        // The selected label always gets accent_color. Only the icon treatment differs between the
        // package branches below.
        if (view == adjustPhotoActivity.contrastImage) {
            adjustPhotoActivity.contrastImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_contrast_select_icon);
            adjustPhotoActivity.contrastText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            // When the package name matches neither JudgePackNameUtils check, only the drawable
            // and label changes above apply. Otherwise every icon is also passed to v1_2.b, with
            // an app-specific accent color resource for the selected icon and text_color_white for
            // the rest.
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.saturationImage) {
            adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_select_icon);
            adjustPhotoActivity.saturationText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                // In this branch the saturation icon is swapped for a package-specific selected
                // drawable, because the saturation icon is never passed to v1_2.b.
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.poster_ic_saturation_select_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.art_ic_saturation_select_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.brightnessImage) {
            adjustPhotoActivity.brightnessImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_brightness_select_icon);
            adjustPhotoActivity.brightnessText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                // When another tab is selected, both package branches set the saturation icon back
                // to its plain drawable, since v1_2.b is never applied to it.
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.toneImage) {
            adjustPhotoActivity.toneImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_tone_select_icon);
            adjustPhotoActivity.toneText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.hslImage) {
            adjustPhotoActivity.hslImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_hsl_select_icon);
            adjustPhotoActivity.hslText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.hueImage) {
            adjustPhotoActivity.hueImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_hue_select_icon);
            adjustPhotoActivity.hueText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.curveImage) {
            adjustPhotoActivity.curveImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_curve_select_icon);
            adjustPhotoActivity.curveText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.sharpnessImage) {
            adjustPhotoActivity.sharpnessImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_sharpness_select_icon);
            adjustPhotoActivity.sharpnessText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.whiteBalanceImage);
            }
        } else if (view == adjustPhotoActivity.whiteBalanceImage) {
            adjustPhotoActivity.whiteBalanceImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_white_balance_select_icon);
            adjustPhotoActivity.whiteBalanceText.setTextColor(adjustPhotoActivity.getResources().getColor(com.cuji.cam.camera.R.color.accent_color));
            if (JudgePackNameUtils.isPosterMakerPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.poster_maker_accent_color, adjustPhotoActivity.whiteBalanceImage);
            } else if (JudgePackNameUtils.isArtCamEditorPackName(adjustPhotoActivity.getPackageName())) {
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.contrastImage);
                adjustPhotoActivity.saturationImage.setImageResource(com.cuji.cam.camera.R.drawable.ic_saturation_icon);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.brightnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.toneImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hslImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.hueImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.curveImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.text_color_white, adjustPhotoActivity.sharpnessImage);
                v1_2.b(adjustPhotoActivity, com.cuji.cam.camera.R.color.art_cam_editor_accent_color, adjustPhotoActivity.whiteBalanceImage);
            }
        }

    }

    /**
     * Creates any missing matrix and rebuilds just one of the four, chosen by the first enabled
     * flag. It then composes all four with postConcat and sets the result on adjustView.
     * postConcat multiplies on the left, so a pixel passes through tone, then saturation, then
     * contrast, then brightness. A matrix that is not rebuilt keeps its old contents, and a fresh
     * one is the identity. With no flag set, the filter is the product of whatever was built
     * before.
     */
    public static void updateColorMatrix(AdjustPhotoActivity adjustPhotoActivity) {
        if (adjustPhotoActivity.combinedMatrix == null)
            adjustPhotoActivity.combinedMatrix = new ColorMatrix();
        if (adjustPhotoActivity.toneMatrix == null)
            adjustPhotoActivity.toneMatrix = new ColorMatrix();
        if (adjustPhotoActivity.contrastMatrix == null)
            adjustPhotoActivity.contrastMatrix = new ColorMatrix();
        if (adjustPhotoActivity.saturationMatrix == null)
            adjustPhotoActivity.saturationMatrix = new ColorMatrix();
        if (adjustPhotoActivity.brightnessMatrix == null)
            adjustPhotoActivity.brightnessMatrix = new ColorMatrix();

        // Brightness (Exposure)
        if (adjustPhotoActivity.brightnessEnabled) {
            float b = adjustPhotoActivity.brightnessValue;
            // The offset pivots the scale around 128. With b = 1.2 the offset is (1 - 1.2) * 128 =
            // -25.6, so 128 maps to 153.6 - 25.6 = 128, 100 maps to 94.4 and 200 maps to 214.4.
            // Alpha is left unchanged.
            float bStep = (1f - b) * 128f;

            adjustPhotoActivity.brightnessMatrix.set(new float[] {
                    b, 0, 0, 0, bStep,
                    0, b, 0, 0, bStep,
                    0, 0, b, 0, bStep,
                    0, 0, 0, 1f, 0
            });
        } else if (adjustPhotoActivity.saturationEnabled) {
            adjustPhotoActivity.saturationMatrix.reset();
            // setSaturation writes the whole matrix: 0 yields grayscale and 1 the identity.
            adjustPhotoActivity.saturationMatrix.setSaturation(adjustPhotoActivity.saturationValue);
        } else if (adjustPhotoActivity.contrastEnabled) {
            adjustPhotoActivity.contrastMatrix.reset();
            float contrast = adjustPhotoActivity.contrastValue;
            // This is a flat offset added to red, green and blue. ColorMatrix results are clamped
            // to 0..255, so contrastValue 20 turns (100, 150, 250) into (120, 170, 255).
            adjustPhotoActivity.contrastMatrix.set(new float[] {
                    1f, 0, 0, 0, contrast,
                    0, 1f, 0, 0, contrast,
                    0, 0, 1f, 0, contrast,
                    0, 0, 0, 1f, 0
            });
        } else if (adjustPhotoActivity.toneEnabled) {
            adjustPhotoActivity.toneMatrix.reset();
            float val = adjustPhotoActivity.toneValue;

            // A positive tone adds its value to red only. Zero or a negative value takes the other
            // branch.
            if (val > 0) {
                // Warm
                adjustPhotoActivity.toneMatrix.set(new float[] {
                        1f, 0, 0, 0, val,
                        0, 1f, 0, 0, 0,
                        0, 0, 1f, 0, 0,
                        0, 0, 0, 1f, 0
                });
            } else {
                // The magnitude is written back into toneValue before it is used. For -15, green
                // gains 15 and toneValue holds 15 afterwards. A value of 0 also lands here and
                // adds nothing.
                adjustPhotoActivity.toneValue = -val;
                adjustPhotoActivity.toneMatrix.set(new float[] {
                        1f, 0, 0, 0, 0,
                        0, 1f, 0, 0, adjustPhotoActivity.toneValue,
                        0, 0, 1f, 0, 0,
                        0, 0, 0, 1f, 0
                });
            }
        }

        // Reset to identity before composing; otherwise each call would stack on top of the
        // previous composite.
        adjustPhotoActivity.combinedMatrix.reset();
        adjustPhotoActivity.combinedMatrix.postConcat(adjustPhotoActivity.toneMatrix);
        adjustPhotoActivity.combinedMatrix.postConcat(adjustPhotoActivity.saturationMatrix);
        adjustPhotoActivity.combinedMatrix.postConcat(adjustPhotoActivity.contrastMatrix);
        adjustPhotoActivity.combinedMatrix.postConcat(adjustPhotoActivity.brightnessMatrix);

        // Apply to AdjustImageView
        adjustPhotoActivity.adjustView.setColorMatrixColorFilter(new ColorMatrixColorFilter(adjustPhotoActivity.combinedMatrix));
    }

}
