/*
 * Lets the user choose a crop frame over a bitmap passed in through the static sourceBitmap field,
 * then saves the framed area as a JPEG. onCreate picks one of two layouts depending on the
 * package, finds the views and binds their listeners. It then shows a mutable copy of the bitmap
 * fitted to the screen and, after a short delay, selects the free-form option and reveals the crop
 * panel. Each of the eleven aspect buttons gives the crop panel a fixed value plus the displayed
 * bitmap bounds, and restyles every option so only it looks chosen. The commit button runs
 * CropSaveTask, which snapshots the image area, crops and writes it, records the file path in
 * default preferences and closes the screen on success.
 */
package com.bramerel.clipboard;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelper;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;

import app.common.util.toast.ToastUtil;
import com.camera.function.main.util.NetworkUtil;
import ui.util.DimensionUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * State lives in public fields: the views that findViews fills, the bitmaps in use and the current
 * save task. The listeners and the inner task read these fields directly, so findViews must run
 * before bindClickListeners and before any task starts.
 */
public class ClipboardScaleActivity extends AppCompatActivity {

    /**
     * Static input slot that a caller must assign before this activity is created; onCreate
     * finishes with an error toast when it is null. Being static it outlives the activity, so
     * onDestroy clears it and every new launch needs a fresh assignment.
     */
    public static Bitmap sourceBitmap;

    /**
     * Filled by findViews from whichever of the two layouts onCreate chose. Both layouts must
     * contain every id looked up there, or binding the listeners throws and the catch in onCreate
     * closes the screen.
     */
    public ImageView backButton;
    public FrameLayout imageLayout;
    public ImageViewTouch mainImage;
    /**
     * Overlay holding the crop frame. It receives the displayed bitmap bounds and a ratio value,
     * and CropSaveTask reads its current frame through getCropRect.
     */
    public ClipboardScaleImageView cropPanel;
    /**
     * Spinner shown from onPreExecute until onPostExecute hides it.
     */
    public RotateLoading loadingView;
    /**
     * One tappable row per aspect choice. Each row pairs with the image and text fields of the
     * same prefix, and the listeners restyle all three together.
     */
    public LinearLayout customRatioButton;
    public LinearLayout ratio11Button;
    public LinearLayout ratio45Button;
    public LinearLayout ratio43Button;
    public LinearLayout ratio21Button;
    public LinearLayout ratio23Button;
    public LinearLayout coverRatioButton;
    public LinearLayout ratio169Button;
    public LinearLayout ratio916Button;
    public LinearLayout ratio34Button;
    public LinearLayout ratio32Button;
    public ImageView customRatioImage;
    public ImageView ratio11Image;
    public ImageView ratio45Image;
    public ImageView ratio43Image;
    public ImageView ratio21Image;
    public ImageView ratio23Image;
    public ImageView coverRatioImage;
    public ImageView ratio169Image;
    public ImageView ratio916Image;
    public ImageView ratio34Image;
    public ImageView ratio32Image;
    public TextView customRatioText;
    public TextView ratio11Text;
    public TextView ratio45Text;
    public TextView ratio43Text;
    public TextView ratio21Text;
    public TextView ratio23Text;
    public TextView coverRatioText;
    public TextView ratio169Text;
    public TextView ratio916Text;
    public TextView ratio34Text;
    public TextView ratio32Text;
    public ImageView exitButton;
    public ImageView commitButton;

    /**
     * Save currently running, if any; commit cancels and replaces it, and onStop cancels it.
     */
    public CropSaveTask saveTask;

    /**
     * Mutable copy of sourceBitmap shown in mainImage and recycled in onDestroy.
     */
    public Bitmap workingBitmap;
    /**
     * Cropped output, assigned on the background thread in doInBackground and recycled in
     * onDestroy.
     */
    public Bitmap resultBitmap;

    /**
     * Bounds of the bitmap as mainImage displays it. Every ratio listener passes it to the crop
     * panel as the area the frame has to fit in. It is read once right after setImageBitmap and
     * again in the delayed runnable.
     */
    public RectF bitmapRect;

    /**
     * Highlight for the chosen option. The literal applies only until findViews replaces it with
     * the accent_color resource.
     */
    public int selectedColor = -542411;
    /**
     * Color for unselected labels, and in the poster layout also the tint for unselected icons.
     */
    public int normalColor = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // The poster package uses its own layout and colors the status bar from API 23 on,
            // falling back to full screen below that. Other packages get the shared bar color and
            // the standard layout.
            if (AppHelper.isPosterPackage(getPackageName())) {
                setContentView(R.layout.activity_clipboard_scale_for_poster);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    getWindow().setStatusBarColor(-16053493);
                else
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                AppHelper.applyBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));

                setContentView(R.layout.activity_clipboard_scale);
            }

            findViews();
            // Listeners are bound before the image is loaded, so the programmatic free-form click
            // in the delayed runnable finds its handler already attached.
            bindClickListeners();

            // Both checks matter: without an input bitmap there is nothing to crop, and without
            // mainImage there is nothing to show it in.
            if(sourceBitmap != null && mainImage != null) {

                // Works on a mutable copy so onDestroy can recycle it without touching the bitmap
                // the caller placed in sourceBitmap.
                workingBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                mainImage.setImageBitmap(workingBitmap);
                // Fit-to-screen with scaling turned off means the user cannot zoom the picture
                // underneath the frame.
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                mainImage.setScaleEnabled(false);
                // This first read of the bounds seeds the crop panel at once. onCreate runs before
                // the view is laid out, so the runnable below reads the bounds again.
                bitmapRect = mainImage.getBitmapRect();
                cropPanel.setCropRect(bitmapRect);

                // After 300 ms the bounds are refreshed and the free-form button is clicked in
                // code. Its listener resets the frame to the new bounds and marks the free-form
                // option as chosen. Only then is the panel made visible, so it appears with a
                // frame built from the refreshed bounds.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bitmapRect = mainImage.getBitmapRect();
                        // performClick calls the listener on the spot, so the frame is already set
                        // when the next line shows the panel.
                        customRatioButton.performClick();
                        cropPanel.setVisibility(View.VISIBLE);
                    }
                }, 300L);

            } else {
                // 如果原始圖片為空跳出
                finish();
                int toastState = ToastUtil.style;
                // finish only schedules the close, so the toast still appears with this activity
                // as its context.
                ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any failure during setup, including a view missing from either layout, closes the
            // screen with the same error toast as a missing input.
            finish();
            int toastState = ToastUtil.style;
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view from the current content view. It must run after setContentView and
     * before bindClickListeners, which uses each result.
     */
    public final void findViews() {

        backButton = findViewById(R.id.back_btn);
        imageLayout = findViewById(R.id.image_layout);
        mainImage = findViewById(R.id.main_image);
        cropPanel = findViewById(R.id.crop_panel);
        loadingView = findViewById(R.id.loading_image);
        customRatioButton = findViewById(R.id.crop_custom);
        ratio11Button = findViewById(R.id.crop_1_1);
        ratio45Button = findViewById(R.id.crop_4_5);
        ratio43Button = findViewById(R.id.crop_4_3);
        ratio21Button = findViewById(R.id.crop_2_1);
        ratio23Button = findViewById(R.id.crop_2_3);
        coverRatioButton = findViewById(R.id.crop_cover);
        ratio169Button = findViewById(R.id.crop_16_9);
        ratio916Button = findViewById(R.id.crop_9_16);
        ratio34Button = findViewById(R.id.crop_3_4);
        ratio32Button = findViewById(R.id.crop_3_2);
        customRatioImage = findViewById(R.id.crop_custom_image);
        ratio11Image = findViewById(R.id.crop_1_1_image);
        ratio45Image = findViewById(R.id.crop_4_5_image);
        ratio43Image = findViewById(R.id.crop_4_3_image);
        ratio21Image = findViewById(R.id.crop_2_1_image);
        ratio23Image = findViewById(R.id.crop_2_3_image);
        coverRatioImage = findViewById(R.id.crop_cover_image);
        ratio169Image = findViewById(R.id.crop_16_9_image);
        ratio916Image = findViewById(R.id.crop_9_16_image);
        ratio34Image = findViewById(R.id.crop_3_4_image);
        ratio32Image = findViewById(R.id.crop_3_2_image);
        customRatioText = findViewById(R.id.crop_custom_text);
        ratio11Text = findViewById(R.id.crop_1_1_text);
        ratio45Text = findViewById(R.id.crop_4_5_text);
        ratio43Text = findViewById(R.id.crop_4_3_text);
        ratio21Text = findViewById(R.id.crop_2_1_text);
        ratio23Text = findViewById(R.id.crop_2_3_text);
        coverRatioText = findViewById(R.id.crop_cover_text);
        ratio169Text = findViewById(R.id.crop_16_9_text);
        ratio916Text = findViewById(R.id.crop_9_16_text);
        ratio34Text = findViewById(R.id.crop_3_4_text);
        ratio32Text = findViewById(R.id.crop_3_2_text);
        exitButton = findViewById(R.id.btn_exit);
        commitButton = findViewById(R.id.btn_commit);

        // Replaces the initial selectedColor, so all highlighting uses the app's accent color.
        selectedColor = getResources().getColor(R.color.accent_color);
    }

    /**
     * Attaches listeners to back, exit, commit and the eleven aspect buttons. Each aspect listener
     * first sets the panel's ratio against bitmapRect, then restyles every option. Its own icon
     * switches to the pressed drawable and its label to selectedColor, while all the others revert
     * to the plain drawable and normalColor. In the poster package the icons are tinted the same
     * way. A new option needs a line in every listener.
     */
    public final void bindClickListeners() {

        // Back closes without saving, with no enter animation and clipboard_scale_out as the exit
        // animation. Exit, the back key and a successful save all use the same pair.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.clipboard_scale_out);
            }
        });

        customRatioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Free-form passes -1.0F where the other buttons pass a ratio value; how the panel
                // treats that number is decided inside setCropRatio. This listener also runs from
                // the delayed runnable in onCreate to set the starting state.
                cropPanel.setCropRatio(bitmapRect, -1.0F);

                customRatioImage.setImageResource(R.drawable.ratio_original_pressed);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(selectedColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                // Only the poster layout tints the icons; the other layout relies on the pressed
                // and plain drawables alone.
                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(selectedColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio11Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each value is the label's first number divided by its second, so 1/1 gives 1.0
                // here.
                cropPanel.setCropRatio(bitmapRect, 1.0F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1_pressed);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(selectedColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(selectedColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio45Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 4/5 gives 0.8, a value below 1 like the 2_3, 9_16 and 3_4 options.
                cropPanel.setCropRatio(bitmapRect, 0.8F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5_pressed);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(selectedColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(selectedColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio43Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 4/3 written as the float literal 1.3333334F.
                cropPanel.setCropRatio(bitmapRect, 1.3333334F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3_pressed);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(selectedColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(selectedColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio21Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 2/1 gives 2.0, the largest value among the options named by two numbers.
                cropPanel.setCropRatio(bitmapRect, 2.0F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1_pressed);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(selectedColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(selectedColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio23Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 2/3 rounded to the float 0.6666667F.
                cropPanel.setCropRatio(bitmapRect, 0.6666667F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3_pressed);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(selectedColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(selectedColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        coverRatioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The cover option uses a fixed 2.66F. It is not named by two numbers here, and it
                // is larger than the 2/1 option's 2.0.
                cropPanel.setCropRatio(bitmapRect, 2.66F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f_pressed);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(selectedColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(selectedColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio169Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 16/9 as a float is 1.7777778F; the 9_16 option below uses its reciprocal
                // 0.5625F.
                cropPanel.setCropRatio(bitmapRect, 1.7777778F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9_pressed);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(selectedColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(selectedColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio916Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 9/16 gives exactly 0.5625, so no rounding is involved.
                cropPanel.setCropRatio(bitmapRect, 0.5625F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16_pressed);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(selectedColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(selectedColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio34Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 3/4 gives 0.75, the counterpart of the 4/3 option's 1.3333334F.
                cropPanel.setCropRatio(bitmapRect, 0.75F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4_pressed);
                ratio32Image.setImageResource(R.drawable.ratio_3_2);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(selectedColor);
                ratio32Text.setTextColor(normalColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(selectedColor);
                    ratio32Image.setColorFilter(normalColor);
                }
            }
        });

        ratio32Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 3/2 gives 1.5, the reciprocal of the 2/3 option's value.
                cropPanel.setCropRatio(bitmapRect, 1.5F);

                customRatioImage.setImageResource(R.drawable.ratio_original);
                ratio11Image.setImageResource(R.drawable.ratio_1_1);
                ratio45Image.setImageResource(R.drawable.ratio_4_5);
                ratio43Image.setImageResource(R.drawable.ratio_4_3);
                ratio21Image.setImageResource(R.drawable.ratio_2_1);
                ratio23Image.setImageResource(R.drawable.ratio_2_3);
                coverRatioImage.setImageResource(R.drawable.ratio_f);
                ratio169Image.setImageResource(R.drawable.ratio_16_9);
                ratio916Image.setImageResource(R.drawable.ratio_9_16);
                ratio34Image.setImageResource(R.drawable.ratio_3_4);
                ratio32Image.setImageResource(R.drawable.ratio_3_2_pressed);

                customRatioText.setTextColor(normalColor);
                ratio11Text.setTextColor(normalColor);
                ratio45Text.setTextColor(normalColor);
                ratio43Text.setTextColor(normalColor);
                ratio21Text.setTextColor(normalColor);
                ratio23Text.setTextColor(normalColor);
                coverRatioText.setTextColor(normalColor);
                ratio169Text.setTextColor(normalColor);
                ratio916Text.setTextColor(normalColor);
                ratio34Text.setTextColor(normalColor);
                ratio32Text.setTextColor(selectedColor);

                if (AppHelper.isPosterPackage(getPackageName())) {
                    customRatioImage.setColorFilter(normalColor);
                    ratio11Image.setColorFilter(normalColor);
                    ratio45Image.setColorFilter(normalColor);
                    ratio43Image.setColorFilter(normalColor);
                    ratio21Image.setColorFilter(normalColor);
                    ratio23Image.setColorFilter(normalColor);
                    coverRatioImage.setColorFilter(normalColor);
                    ratio169Image.setColorFilter(normalColor);
                    ratio916Image.setColorFilter(normalColor);
                    ratio34Image.setColorFilter(normalColor);
                    ratio32Image.setColorFilter(selectedColor);
                }
            }
        });

        // Exit behaves like back and closes without saving.
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                overridePendingTransition(0, R.anim.clipboard_scale_out);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A second tap while a save runs cancels the first task with interruption and
                // starts a new one. Only the newest task's onPostExecute can then close the
                // screen. The task crops a snapshot of imageLayout taken in onPreExecute, not the
                // bitmap passed to execute.
                try {
                    // 取消尚未完成的任務後重新在背景裁切並儲存
                    if (saveTask != null) {
                        saveTask.cancel(true);
                        saveTask = null;
                    }
                    saveTask = new CropSaveTask();
                    saveTask.execute(workingBitmap);

                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Saves in three steps. onPreExecute, on the main thread, captures the crop frame and a
     * picture of imageLayout as drawn. doInBackground crops that picture and writes the JPEG and
     * its path. onPostExecute, back on the main thread, closes the screen or shows an error. The
     * two fields carry data from the first step to the second.
     */
    public final class CropSaveTask extends AsyncTask<Bitmap, Object, Bitmap> {

        /**
         * Copy of the panel's frame, so that dragging the frame after commit does not change what
         * gets cropped.
         */
        private RectF cropRect;
        /**
         * Picture of imageLayout at its current on-screen width and height.
         */
        private Bitmap saveBitmap;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();

            // The views are read and drawn here on the main thread. If this fails, cropRect stays
            // null and the background work returns null.
            try {
                // The frame's rounded coordinates are later passed as offsets into the snapshot
                // drawn below.
                cropRect = new RectF(cropPanel.getCropRect());

                // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1500 layout needs about 6.5 MB. A
                // zero width or height makes createBitmap throw, and an OutOfMemoryError is caught
                // like any other failure.
                saveBitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(saveBitmap);
                // Drawing the layout onto the canvas records what is on screen, fit-to-screen
                // scaling included, not the full-resolution source bitmap.
                imageLayout.draw(canvas);
            } catch (Exception ex) {

            } catch (OutOfMemoryError oom) {

            }
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {

            try {
                resultBitmap = DimensionUtil.cropBitmap(saveBitmap, Math.round(cropRect.left), Math.round(cropRect.top), Math.round(cropRect.width()), Math.round(cropRect.height()), true);

                // Save result bitmap to application directory
                File resultFile = new File(getFilesDir(), "clipboardscale.jpg");
                // Each save overwrites the same clipboardscale.jpg in the app's internal files
                // directory.
                FileOutputStream fos = new FileOutputStream(resultFile);
                // Quality 100 is the highest JPEG setting.
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                // The path is handed on only through default preferences under this key; the
                // activity sets no result of its own. apply writes the preference change
                // asynchronously.
                SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(ClipboardScaleActivity.this).edit();
                sharedPreferencesEditor.putString("clipboard_scale_result_file_path", resultFile.getAbsolutePath());
                sharedPreferencesEditor.apply();

                fos.flush();
                fos.close();

                // A non-null return is what tells onPostExecute to close the screen.
                return resultBitmap;

            } catch (Exception ex) {

            } catch (OutOfMemoryError oom) {

            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {

                // The spinner is hidden and stopped first, so it goes away on both the success and
                // the error path.
                loadingView.setVisibility(View.GONE);
                loadingView.stop();

                // On success the screen closes with the same exit animation as back. A null result
                // keeps it open for another attempt and shows an error toast.
                if (result != null) {

                    finish();
                    overridePendingTransition(0, R.anim.clipboard_scale_out);

                } else {
                    ToastUtil.makeText(ClipboardScaleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(sourceBitmap != null)
            sourceBitmap = null;

        // 捨棄工作圖
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        // 捨棄結果圖
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here so it leaves with the same exit animation as the on-screen
        // buttons; every other key goes to the default handling.
        switch (keyCode) {

            // 攔截返回鍵
            case KeyEvent.KEYCODE_BACK: {
                finish();
                overridePendingTransition(0, R.anim.clipboard_scale_out);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();

        boolean locateVolumeChanged = NetworkUtil.isConnected;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean locateVolumeChanged = NetworkUtil.isConnected;
    }

    @Override
    public void onStop() {
        // Stopping the screen cancels a running save with interruption. onPostExecute then does
        // not run for that task, so that task never closes the activity. An exception from cancel
        // is ignored.
        super.onStop();

        try {
            if (saveTask != null)
                saveTask.cancel(true);
        } catch (Exception ex) {
        }
    }
}
