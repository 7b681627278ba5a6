/*
 * Drives a photo editing screen that loads the image named by the "file_path" intent extra and
 * offers LUT colour filters, light and dust overlays, frames and a scale and rotate view, then
 * hands output to a save dialog. onCreate looks up views, starts FrameLoadTask, builds the filter,
 * light, dust and frame adapters, and binds every control to shared listener classes that are told
 * apart by an int code. Re-rendering goes through EditTask, started on a new thread by reloadImage
 * or posted to the main thread with a delay by scheduleImageRefresh. The bitmaps, crop rectangle,
 * edit mode and style indexes live in public fields, so the helper classes that receive this
 * activity can read and change the same state. Saving builds a resolution list from the crop
 * rectangle or the bitmap sizes, then either saves at once with the stored format and quality or
 * shows the dialog for PNG output. Billing callbacks write payment flags to default shared
 * preferences and refresh the adapters so their rows rebind.
 */
package com.camera.function.edit;

import app.callback.ActivityActionReceiver;
import app.callback.DialogClickListener;
import app.callback.EditResultHandler;
import app.callback.EditTabClickListener;
import app.callback.EditTask;
import app.callback.FrameAdapter;
import app.callback.FrameDownloadCallback;
import app.callback.FrameLoadTask;
import app.callback.ImageTask;
import app.callback.PathUtils;
import app.callback.SeekBarListener;
import app.callback.TouchBlocker;
import app.savedialog.Resolution;
import app.savedialog.SaveDialog;
import app.savedialog.SelectedOption;
import app.singleton.MediaUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.BillingManager;
import billing.PurchaseCallback;

import com.android.billingclient.api.Purchase;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.base.common.loading.RotateLoading;
import com.base.common.seekbar.NumberProgressBar;
import com.base.common.ui.GridSpacingItemDecoration;
import com.base.common.ui.LinearSpacingItemDecoration;
import com.base.common.ui.MarqueeTextView;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.SaveResolutionHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.camera.function.main.filter.lut_filter.DustAdapterByEdit;
import com.camera.function.main.filter.lut_filter.LightLeakAdapterByEdit;
import com.camera.function.main.filter.lut_filter.LutFilterAdapterByEdit;
import com.camera.function.main.ui.CustomImageView;
import com.google.android.gms.internal.play_billing.i0_2;
import com.lzy.okgo.request.GetRequest;

import app.bitmap.BitmapRoundUtils;

import t1.LutFilterInfo;
import t1.LutFilterRef;

import toast.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PurchaseCallback so the BillingManager created in onCreate, which gets this activity
 * as both its context and its callback, reports results through onPurchasesUpdated and
 * onQueryStart.
 */
public class EditActivity extends AppCompatActivity implements PurchaseCallback {
    /**
     * Preference keys for the format and quality used by the quick save in saveImage; when a key
     * was never written, saveImage falls back to ".jpg" and "Original".
     */
    private static final String PREF_SAVE_FORMAT = "solidcolorart_save_format_without_show_save_dialog";
    private static final String PREF_SAVE_QUALITY = "solidcolorart_save_quality_without_show_save_dialog";

    /**
     * Decode options shared by the activity; onCreate sets inSampleSize to 4, so a decode using
     * them returns a quarter of each side, e.g. 1000x750 from a 4000x3000 source, which is one
     * sixteenth of the pixels.
     */
    public final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
    public RecyclerView lutRecycler;
    public LinearLayout lutButtonLayout;
    public RecyclerView frameRecycler;
    public RecyclerView dustRecycler;
    public LinearLayout adjustButtonLayout;
    public RecyclerView lightRecycler;
    public FrameLayout lightSeekbarLayout;
    public LinearLayout lightButtonLayout;
    public LinearLayout dustButtonLayout;
    public ImageViewTouch mainImageView;
    public CustomImageView scaleRotateView;
    public LinearLayout frameButtonLayout;
    public RelativeLayout bottomButtonLayout;
    public ImageView cancelButton;
    public ImageView commitButton;
    public TextView currentEditName;
    public FrameLayout workSpace;
    public LutFilterAdapterByEdit lutAdapter;
    public LightLeakAdapterByEdit lightLeakAdapter;
    public DustAdapterByEdit dustAdapter;
    public SeekBar lightSeekBar;
    public SeekBar dustSeekBar;
    public int lightStyle;
    public int dustStyle;
    public FrameLayout dustSeekbarLayout;
    public ImageView backButton;
    public TextView saveButton;
    public RotateLoading loadingView;
    public LinearLayout framesLayout;
    public TextView frameClassicTab;
    public TextView frameCartoonTab;
    public TextView frameColorfulTab;
    public TextView frameMagazineTab;
    public TextView framePatternTab;
    public TextView frameFilmTab;
    public TextView frameFloralTab;
    public TextView frameLoveTab;
    public TextView framePolaroidTab;
    public ImageView frameCancelButton;
    public ImageView frameCommitButton;
    public FrameAdapter frameAdapter;
    public int frameStyle;
    /**
     * Half the display's pixel width and height, filled once in onCreate from the display metrics;
     * a 1080x2400 screen gives 540 and 1200.
     */
    public int halfScreenWidth;
    public int halfScreenHeight;
    public int cropMode;
    /**
     * Path from the "file_path" intent extra; it is passed to FrameLoadTask and to
     * SaveResolutionHelper.getResolutions, and stays null if the extra is missing.
     */
    public String filePath;
    public boolean isDirty;
    /**
     * Working bitmap whose width and height the save paths compare with bitmapWidth and
     * bitmapHeight; if it is null, reading its size throws and both save methods fall into their
     * catch branch.
     */
    public Bitmap fullBitmap;
    public Bitmap previewBitmap;
    public Bitmap cropBitmap;
    /**
     * Stored image size used in the aspect check when saving; a zero in either field skips that
     * check and sizes the resolution list from fullBitmap alone.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Crop region whose rounded width and height size the resolution list whenever useCropRect is
     * true or editMode is not -1; e.g. a 1234.6 by 800.2 rect gives 1235 by 800.
     */
    public RectF cropRect;
    public boolean isRendering;
    public ImageTask imageLoader;
    public FrameLoadTask loadTask;
    /**
     * When true, both save paths size output from cropRect before editMode or the bitmap sizes are
     * even looked at.
     */
    public boolean useCropRect;
    /**
     * Billing connection, created in onCreate only when neither payment flag is set and ended and
     * cleared in onDestroy; for users with a flag set it stays null.
     */
    public BillingManager payDialog;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public BitmapFactory.Options boundsOptions;
    /**
     * Name handed to both SaveDialog constructors, in the quick save and in the PNG save.
     */
    public String saveName;
    public boolean isSaving;
    public SelectedOption editorHelper;
    /**
     * Starts at -1; any other value makes reloadImage copy the transform matrix out of
     * scaleRotateView and makes both save paths size output from cropRect.
     */
    public int editMode = -1;
    /**
     * The nine values of a 3x3 transform matrix; reloadImage replaces this array with the one
     * scaleRotateView returns while editMode is not -1.
     */
    public float[] matrixValues = new float[9];
    public final ArrayList lutNames = new ArrayList();
    /**
     * Asset names in the same order as the filter list built in onCreate, 81 entries each, with
     * "None" at 0 matching the Normal item, so position i here names the asset behind list item i.
     * The architecture m2 and m3 files appear twice, at 9 and 10 for the Ludwig items and again at
     * 26 and 36 for Season 1 and Season 11.
     */
    public final String[] lutFileNames = new String[]{"None", "filter_lut_portrait_b0.png", "filter_lut_portrait_b1.png", "filter_lut_portrait_b2.png", "filter_lut_outside_v0.png", "filter_lut_outside_v1.png", "filter_lut_outside_v2.png", "filter_lut_architecture_m0.png", "filter_lut_architecture_m1.png", "filter_lut_architecture_m2.png", "filter_lut_architecture_m3.png", "filter_lut_foodie_a0.png", "filter_lut_foodie_a1.png", "filter_lut_foodie_a2.png", "filter_lut_portrait_m01.png", "filter_lut_portrait_m02.png", "filter_lut_portrait_m03.png", "filter_lut_portrait_m04.png", "filter_lut_portrait_m05.png", "filter_lut_portrait_m06.png", "filter_lut_portrait_m07.png", "filter_lut_portrait_m08.png", "filter_lut_portrait_m09.png", "filter_lut_portrait_m10.png", "filter_lut_seaside_a0.png", "filter_lut_seaside_a1.png", "filter_lut_architecture_m2.png", "filter_lut_season_s0.png", "filter_lut_season_s1.png", "filter_lut_season_s2.png", "filter_lut_season_venus.png", "filter_lut_season_w0.png", "filter_lut_season_w1.png", "filter_lut_season_w2.png", "filter_lut_season_w3.png", "filter_lut_season_warm.png", "filter_lut_architecture_m3.png", "filter_lut_stilllife_c0.png", "filter_lut_stilllife_c1.png", "filter_lut_stilllife_c2.png", "filter_lut_stilllife_c3.png", "filter_lut_stilllife_c4.png", "filter_lut_stilllife_c5.png", "filter_lut_vintage_vi0.png", "filter_lut_vintage_vi1.png", "filter_lut_vintage_vi2.png", "filter_lut_polaroid_po0.png", "filter_lut_polaroid_po1.png", "filter_lut_polaroid_po2.png", "filter_lut_chromatic_ch0.png", "filter_lut_chromatic_ch1.png", "filter_lut_chromatic_ch2.png", "filter_lut_chromatic_ch3.png", "filter_lut_chromatic_ch4.png", "filter_lut_chromatic_ch5.png", "filter_lut_urban_ur0.png", "filter_lut_urban_ur1.png", "filter_lut_urban_ur2.png", "filter_lut_agfa_ag0.png", "filter_lut_agfa_ag1.png", "filter_lut_agfa_ag2.png", "filter_square_8_00.png", "filter_square_8_01.png", "filter_square_8_02.png", "filter_square_8_03.png", "filter_square_8_04.png", "filter_square_8_05.png", "filter_square_8_06.png", "filter_square_8_07.png", "filter_square_8_08.png", "filter_square_8_09.png", "filter_square_8_ega.png", "filter_square_8_nintendo.png", "filter_square_8_sega.png", "filter_square_8_vga.png", "identity_square_8_nor.png", "filter_lut_palette_pa0.png", "filter_lut_palette_pa1.png", "filter_lut_palette_pa2.png", "filter_lut_palette_pa3.png", "filter_lut_palette_pa4.png"};
    /**
     * 65 drawable ids: index 0 holds the transparent_placeholder resource and indexes 1 to 64 the
     * numbered drawables in ascending order.
     */
    public final int[] kujiDrawables = new int[]{com.cuji.cam.camera.R.drawable.transparent_placeholder, com.cuji.cam.camera.R.drawable.kuji0, com.cuji.cam.camera.R.drawable.kuji1, com.cuji.cam.camera.R.drawable.kuji2, com.cuji.cam.camera.R.drawable.kuji3, com.cuji.cam.camera.R.drawable.kuji4, com.cuji.cam.camera.R.drawable.kuji5, com.cuji.cam.camera.R.drawable.kuji6, com.cuji.cam.camera.R.drawable.kuji7, com.cuji.cam.camera.R.drawable.kuji8, com.cuji.cam.camera.R.drawable.kuji9, com.cuji.cam.camera.R.drawable.kuji10, com.cuji.cam.camera.R.drawable.kuji11, com.cuji.cam.camera.R.drawable.kuji12, com.cuji.cam.camera.R.drawable.kuji13, com.cuji.cam.camera.R.drawable.kuji14, com.cuji.cam.camera.R.drawable.kuji15, com.cuji.cam.camera.R.drawable.kuji16, com.cuji.cam.camera.R.drawable.kuji17, com.cuji.cam.camera.R.drawable.kuji18, com.cuji.cam.camera.R.drawable.kuji19, com.cuji.cam.camera.R.drawable.kuji20, com.cuji.cam.camera.R.drawable.kuji21, com.cuji.cam.camera.R.drawable.kuji22, com.cuji.cam.camera.R.drawable.kuji23, com.cuji.cam.camera.R.drawable.kuji24, com.cuji.cam.camera.R.drawable.kuji25, com.cuji.cam.camera.R.drawable.kuji26, com.cuji.cam.camera.R.drawable.kuji27, com.cuji.cam.camera.R.drawable.kuji28, com.cuji.cam.camera.R.drawable.kuji29, com.cuji.cam.camera.R.drawable.kuji30, com.cuji.cam.camera.R.drawable.kuji31, com.cuji.cam.camera.R.drawable.kuji32, com.cuji.cam.camera.R.drawable.kuji33, com.cuji.cam.camera.R.drawable.kuji34, com.cuji.cam.camera.R.drawable.kuji35, com.cuji.cam.camera.R.drawable.kuji36, com.cuji.cam.camera.R.drawable.kuji37, com.cuji.cam.camera.R.drawable.kuji38, com.cuji.cam.camera.R.drawable.kuji39, com.cuji.cam.camera.R.drawable.kuji40, com.cuji.cam.camera.R.drawable.kuji41, com.cuji.cam.camera.R.drawable.kuji42, com.cuji.cam.camera.R.drawable.kuji43, com.cuji.cam.camera.R.drawable.kuji44, com.cuji.cam.camera.R.drawable.kuji45, com.cuji.cam.camera.R.drawable.kuji46, com.cuji.cam.camera.R.drawable.kuji47, com.cuji.cam.camera.R.drawable.kuji48, com.cuji.cam.camera.R.drawable.kuji49, com.cuji.cam.camera.R.drawable.kuji50, com.cuji.cam.camera.R.drawable.kuji51, com.cuji.cam.camera.R.drawable.kuji52, com.cuji.cam.camera.R.drawable.kuji53, com.cuji.cam.camera.R.drawable.kuji54, com.cuji.cam.camera.R.drawable.kuji55, com.cuji.cam.camera.R.drawable.kuji56, com.cuji.cam.camera.R.drawable.kuji57, com.cuji.cam.camera.R.drawable.kuji58, com.cuji.cam.camera.R.drawable.kuji59, com.cuji.cam.camera.R.drawable.kuji60, com.cuji.cam.camera.R.drawable.kuji61, com.cuji.cam.camera.R.drawable.kuji62, com.cuji.cam.camera.R.drawable.kuji63, com.cuji.cam.camera.R.drawable.kuji64};
    /**
     * 19 overlay ids whose order matches the thumbnail array and the 19 dust refs built in
     * onCreate, so a dust list position also indexes this array; position 0 pairs the "None" ref
     * with the transparent placeholder.
     */
    public final int[] dustDrawables = new int[]{com.cuji.cam.camera.R.drawable.transparent_placeholder, com.cuji.cam.camera.R.drawable.fuji_e10, com.cuji.cam.camera.R.drawable.fuji_e11, com.cuji.cam.camera.R.drawable.fuji_e12, com.cuji.cam.camera.R.drawable.fuji_e13, com.cuji.cam.camera.R.drawable.fuji_e14, com.cuji.cam.camera.R.drawable.fuji_dust3, com.cuji.cam.camera.R.drawable.fuji_dust4, com.cuji.cam.camera.R.drawable.fuji_dust5, com.cuji.cam.camera.R.drawable.fuji_dust6, com.cuji.cam.camera.R.drawable.fuji_dust8, com.cuji.cam.camera.R.drawable.fuji_dust9, com.cuji.cam.camera.R.drawable.fuji_dust10, com.cuji.cam.camera.R.drawable.fuji_dust12, com.cuji.cam.camera.R.drawable.fuji_e1, com.cuji.cam.camera.R.drawable.fuji_e2, com.cuji.cam.camera.R.drawable.fuji_e3, com.cuji.cam.camera.R.drawable.fuji_e8, com.cuji.cam.camera.R.drawable.fuji_e9};
    /**
     * One-shot flag: the next reloadImage call clears it and skips showing the loading spinner,
     * but still starts the render thread.
     */
    public boolean skipReload = false;
    public int rotation;
    public int zoomLevel;
    public int lutStyle;
    public int lightAlpha;
    public int dustAlpha;
    public String frameCategory;
    public int savedLutStyle;
    public int savedLightStyle;
    public int savedDustStyle;
    public int savedLightAlpha;
    public int savedDustAlpha;
    public int previousEditMode;
    public boolean isFilterMode;
    public boolean isLightMode;
    public boolean isDustMode;
    public boolean isFrameMode;
    public int selectedFrame;
    public boolean isLoaded;
    public String currentLutName;
    /**
     * Receiver for the "receiver_finish" action, registered in onCreate and unregistered in
     * onDestroy; those two calls must stay paired or the unregister throws for a receiver that was
     * never registered.
     */
    public final ActivityActionReceiver finishReceiver = new ActivityActionReceiver(this, 0);
    public Bitmap cachedBitmap = null;
    public Bitmap cachedPreview = null;

    /**
     * Starts a re-render: it saves the transform matrix while a transform mode is active, hides
     * the transform view, shows the spinner unless skipReload is set, then runs EditTask code 0 on
     * a new thread and returns at once.
     */
    public static void reloadImage(EditActivity activity) {
        // The matrix is read before the view is hidden below, so it holds the view's current
        // transform; with editMode at -1 the previous matrixValues are kept unchanged.
        if (activity.editMode != -1 && activity.scaleRotateView != null) {
            activity.matrixValues = activity.scaleRotateView.getMatrixValue();
        }

        // Any exception is swallowed; if scaleRotateView or loadingView is null, the thread start
        // below sits in the same try and is skipped as well.
        try {
            activity.scaleRotateView.setVisibility(View.GONE);
            // Clearing the flag as it is read means it suppresses the spinner for exactly one
            // call.
            if (activity.skipReload) {
                activity.skipReload = false;
            } else {
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingView.start();
            }

            // Each call starts a new plain Thread running EditTask with code 0; nothing waits for
            // it here.
            new Thread(new EditTask(activity, 0)).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Quick save: builds the resolution list, creates the save dialog with the stored format and
     * quality preselected, and clicks its save button in code so the dialog is never shown; show()
     * is used only when that button view is missing. A null format or quality sends the call to
     * saveAsPng instead.
     */
    public static void saveImage(EditActivity activity) {
        Context appContext = activity.getApplicationContext();
        // Both reads use non-null defaults, "Original" for quality and ".jpg" for format, which
        // apply whenever the keys were never written.
        String quality = PreferenceManager.getDefaultSharedPreferences(appContext).getString(PREF_SAVE_QUALITY, "Original");
        String format = PreferenceManager.getDefaultSharedPreferences(appContext).getString(PREF_SAVE_FORMAT, ".jpg");

        if (quality != null && format != null) {
            ArrayList<Resolution> resolutions;
            try {
                // Resolution source, in priority order: cropRect when useCropRect is set, cropRect
                // when editMode is not -1, otherwise the bitmap sizes checked below.
                if (!activity.useCropRect) {
                    if (activity.editMode != -1) {
                        resolutions = SaveResolutionHelper.getResolutionBy(activity.getResources(), Math.round(activity.cropRect.width()), Math.round(activity.cropRect.height()));
                    } else {
                        final int width = activity.fullBitmap.getWidth();
                        final int height = activity.fullBitmap.getHeight();

                        // Zero in either stored dimension means the original size is unknown, so
                        // the aspect check is skipped and fullBitmap's own size is used.
                        if (activity.bitmapWidth != 0 && activity.bitmapHeight != 0) {
                            // Landscape or square case: both sizes must be at least as wide as
                            // tall and their width over height must differ by less than 0.1.
                            // Stored 4000x3000 gives 1.333 and a 1000x750 fullBitmap 1.333, a
                            // difference of 0, so getResolutions gets the file path; a 1000x1000
                            // fullBitmap gives 1.0, a difference of 0.333, and falls through to
                            // getResolutionBy.
                            if (activity.bitmapWidth >= activity.bitmapHeight && width >= height && Math.abs((float) activity.bitmapWidth * 1.0F / (float) activity.bitmapHeight * 1.0F - (float) width * 1.0F / (float) height * 1.0F) < 0.1) {
                                resolutions = SaveResolutionHelper.getResolutions(activity, activity.getResources(), activity.filePath, width, height);
                            } else if (activity.bitmapHeight >= activity.bitmapWidth && height >= width && Math.abs((float) activity.bitmapHeight * 1.0F / (float) activity.bitmapWidth * 1.0F - (float) height * 1.0F / (float) width * 1.0F) < 0.1) {
                                resolutions = SaveResolutionHelper.getResolutions(activity, activity.getResources(), activity.filePath, width, height);
                            } else {
                                // Orientation differs or the ratios are 0.1 or more apart, so the
                                // list is sized from fullBitmap alone, without the file path.
                                resolutions = SaveResolutionHelper.getResolutionBy(activity.getResources(), activity.fullBitmap.getWidth(), activity.fullBitmap.getHeight());
                            }
                        } else {
                            resolutions = SaveResolutionHelper.getResolutionBy(activity.getResources(), activity.fullBitmap.getWidth(), activity.fullBitmap.getHeight());
                        }
                    }
                } else {
                    resolutions = SaveResolutionHelper.getResolutionBy(activity.getResources(), Math.round(activity.cropRect.width()), Math.round(activity.cropRect.height()));
                }
            } catch (Exception ignored) {
                if (!activity.useCropRect) {
                    if (activity.editMode != -1) {
                        resolutions = SaveResolutionHelper.getResolutionBy(activity.getResources(), Math.round(activity.cropRect.width()), Math.round(activity.cropRect.height()));
                    } else {
                        resolutions = SaveResolutionHelper.getResolutions(activity, activity.getResources(), activity.filePath, activity.bitmapWidth, activity.bitmapHeight);
                    }
                } else {
                    resolutions = SaveResolutionHelper.getResolutionBy(activity.getResources(), Math.round(activity.cropRect.width()), Math.round(activity.cropRect.height()));
                }
            }

            // This path passes EditResultHandler code 3, while saveAsPng passes code 2, so the two
            // save paths reach the dialog with different handler codes.
            SaveDialog saveDialog = new SaveDialog(activity, format, activity.saveName, resolutions, new EditResultHandler(activity, 3));
            // Looks up the stored quality in the list; when an entry is found and the dialog has a
            // quality label, the label shows that entry's name, four spaces, then its size text.
            Resolution stored = SaveResolutionHelper.findSaveResolution(resolutions, quality);
            if (stored != null && saveDialog.qualityView != null) {
                saveDialog.qualityView.setText(stored.name + "    " + stored.getSize());
            }
            // performClick runs the save button's click listener directly without show() being
            // called, which is how this path saves without a visible dialog.
            View saveButtonView = saveDialog.saveButton;
            if (saveButtonView != null) {
                saveButtonView.performClick();
            } else {
                saveDialog.show();
            }
        } else {
            // A null format or quality reaches the PNG path, which always shows the dialog.
            activity.saveAsPng();
        }
    }

    /**
     * Puts all nine frame category tabs back on the frame_item_tab_bg background in one call and
     * changes nothing else.
     */
    public static void resetFrameTabs(EditActivity activity) {
        activity.frameClassicTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.frameCartoonTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.frameColorfulTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.frameMagazineTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.framePatternTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.frameFilmTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.frameFloralTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.frameLoveTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
        activity.framePolaroidTab.setBackgroundResource(com.cuji.cam.camera.R.drawable.frame_item_tab_bg);
    }

    /**
     * Downloads a frame with a progress dialog: with a network it shows a non-cancelable dialog
     * holding the logo, a title and a number progress bar, starts a GET request tagged with
     * frameId and wires the close icon; without a network it only shows a toast. filePath goes to
     * both the download callback and the close listener, targetPath only to the callback.
     */
    public static void showDownloadDialog(EditActivity activity, Activity context, int logoDrawable, String url, String filePath, String targetPath, int frameId) {
        if (ConfigUtils.isNetWorkEnable(context)) {
            View contentView = View.inflate(context, com.cuji.cam.camera.R.layout.dialog_download_view, null);
            ImageView logoView = (ImageView) contentView.findViewById(com.cuji.cam.camera.R.id.logo);
            ImageView closeView = (ImageView) contentView.findViewById(com.cuji.cam.camera.R.id.close);
            MarqueeTextView titleView = (MarqueeTextView) contentView.findViewById(com.cuji.cam.camera.R.id.content);
            NumberProgressBar progressBar = (NumberProgressBar) contentView.findViewById(com.cuji.cam.camera.R.id.number_bar);
            // Glide loads the logo resource id as a Drawable through the application context, so
            // the load is bound to the application rather than to this dialog or activity.
            RequestManager requestManager = Glide.with(context.getApplicationContext());
            Integer logo = logoDrawable;
            RequestBuilder builder = requestManager.as(Drawable.class);
            builder.load(logo).into(logoView);
            // A plain Dialog hosting the inflated layout; its transparent window background lets
            // the layout's own shapes show instead of the default dialog frame.
            Dialog dialog = new Dialog(context);
            dialog.setContentView(contentView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Looks the title divider up by name; getIdentifier returns 0 when no such id exists,
            // findViewById then returns null and the null check skips the recolouring.
            int dividerId = context.getResources().getIdentifier("android:id/titleDivider", (String) null, (String) null);
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }

            // The callback gets a temp directory built from the external files dir, a separator
            // and "temp", the two paths, frameId and the dialog with its title and progress views;
            // the request itself is tagged with frameId.
            new GetRequest(url).tag(frameId).execute(new FrameDownloadCallback(activity, PathUtils.concat(new StringBuilder().append(context.getExternalFilesDir((String) null).getAbsolutePath()), File.separator, "temp"), filePath, targetPath, frameId, dialog, titleView, progressBar, 0));
            // The close icon's listener receives the same frameId used as the request tag, plus
            // the path and the dialog it belongs to.
            closeView.setOnClickListener(new DialogClickListener(activity, frameId, context, filePath, dialog, 0));

            // Window size and gravity are set after show(); any failure here, such as show() on a
            // finishing activity, is swallowed and leaves no dialog up.
            try {
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // 305 dp converted to pixels for the width; the height of -2 is WRAP_CONTENT, and
                // the gravity centres the dialog vertically.
                params.width = Math.round(MediaUtils.dpToPx(305.0F));
                params.height = -2;
                params.gravity = Gravity.CENTER_VERTICAL;
                // Back presses and outside touches cannot dismiss the dialog, so the close icon
                // and the download callback are the only ways out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(params);
                // Dialog windows get their own system bar hiding, since the activity-level call in
                // onCreate does not reach this new window.
                ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());
            } catch (Exception ignored) {
            }
        } else {
            // Without a network nothing is requested and no dialog is created; only the
            // no_network_tip toast is shown, with any failure swallowed.
            try {
                ToastUtils.makeText(context, com.cuji.cam.camera.R.string.no_network_tip, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }

    }


    /**
     * Returns the largest power of two that, used as inSampleSize, keeps both decoded sides at or
     * above the requested ones, and 1 when neither side exceeds the request. Example with
     * 4000x3000 and a 1000x750 request: halves are 2000 and 1500; at 1 both pass so it becomes 2,
     * at 2 both pass (1000 and 750) so it becomes 4, at 4 the height gives 375, below 750, so 4 is
     * returned and the decode is 1000x750.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        // One side larger than requested is enough to enter, but the loop needs both halved sides
        // large enough: 4000x800 with a 1000x750 request has halves 2000 and 400, and 400 is below
        // 750, so the result stays 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;

            // Empty loop body: the work is in the condition and the doubling update, so sampleSize
            // only takes the values 1, 2, 4, 8 and so on.
            for (int halfWidth = width / 2; halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth; sampleSize *= 2) {
            }
        }

        return sampleSize;
    }

    /**
     * Decodes filePath downsampled toward reqWidth by reqHeight in two passes, bounds first and
     * then pixels at calculateSampleSize's factor, and returns null on any exception or
     * out-of-memory error. Note the argument order: width, then path, then height. Below API 29 it
     * reads the path directly; from 29 on it reads through the content resolver using the URI
     * SaveBitmapUtils builds from the path.
     */
    public static Bitmap decodeSampledBitmap(Context context, int reqWidth, String filePath, int reqHeight) {
        BitmapFactory.Options options;
        // API 29 is the level that brought scoped storage; from it on this method reads through a
        // content URI instead of the raw file path.
        if (Build.VERSION.SDK_INT < 29) {
            options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and
            // allocates no pixels, so this first pass costs no bitmap memory.
            options.inJustDecodeBounds = true;

            try {
                BitmapFactory.decodeFile(filePath, options);
            } catch (Exception ignored) {
                return null;
            }

            // If the bounds pass could not read the file, the out sizes are not positive and
            // calculateSampleSize returns 1 for any positive request.
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
            // Reset to false so the same options object now yields a real bitmap at the computed
            // sample size.
            options.inJustDecodeBounds = false;

            try {
                return BitmapFactory.decodeFile(filePath, options);
            } catch (Exception ignored) {
                return null;
            } catch (OutOfMemoryError ignored) {
                return null;
            }
        } else {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ParcelFileDescriptor parcelFileDescriptor = null;

            try {
                // The bounds are read through a descriptor opened read-only; any failure is
                // swallowed and leaves outWidth and outHeight at their initial 0, which gives a
                // sample size of 1.
                parcelFileDescriptor = context.getApplicationContext().getContentResolver().openFileDescriptor(SaveBitmapUtils.getImageContentUri(context, filePath), "r");
                if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                    BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                }
            } catch (Exception ignored) {
            }

            // The descriptor used for reading the bounds is not needed any more
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (Exception ignored) {
                }
                // Nulling the reference lets the second pass reuse the variable, and its finally
                // block then closes only the descriptor that pass opened.
                parcelFileDescriptor = null;
            }

            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;

            try {
                // A fresh descriptor is opened for the pixel pass rather than reusing the first
                // one, whose read position the bounds decode has already moved.
                parcelFileDescriptor = context.getApplicationContext().getContentResolver().openFileDescriptor(SaveBitmapUtils.getImageContentUri(context, filePath), "r");
                Bitmap bitmap = null;
                if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                }

                // Stays null if the resolver gave no usable descriptor, so the caller sees the
                // same null as on a failure.
                return bitmap;
            } catch (Exception | OutOfMemoryError ignored) {
                return null;
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (Exception ignored) {
                    }
                }

            }
        }
    }

    /**
     * Billing result callback. A null or empty list only sets is_pay, and only when
     * ConfigUtils.IS_DEBUG is on. A non-empty list writes the payment flags to default shared
     * preferences and then refreshes each adapter that is set so its rows rebind.
     */
    @Override
    public final void onPurchasesUpdated(List purchases) {
        if (purchases != null) {
            boolean hasNewPurchase = true;
            if (purchases.size() > 0) {
                for (int i = 1; i < purchases.size(); ++i) {
                    Purchase purchase = (Purchase) purchases.get(i);
                    // Entries whose product list holds the unlock id write four flags, including
                    // is_remove_ad, which the block below does not write.
                    if (purchase.getProducts().contains("cuji_cam_unlock_prime")) {
                        // Each flag is written with its own edit and apply, so writes land one by
                        // one and asynchronously rather than as one commit.
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                    } else if (purchase.getProducts().contains("cuji_yearly_subscribe")) {
                    }
                }

                if (hasNewPurchase) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                }

                // notifyDataSetChanged makes each list rebind all its visible items, so rows that
                // depend on the payment flags pick up the new values.
                if (this.lutAdapter != null) {
                    this.lutAdapter.notifyDataSetChanged();
                }

                if (this.lightLeakAdapter != null) {
                    this.lightLeakAdapter.notifyDataSetChanged();
                }

                if (this.dustAdapter != null) {
                    this.dustAdapter.notifyDataSetChanged();
                }

                if (this.frameAdapter != null) {
                    this.frameAdapter.notifyDataSetChanged();
                }
            } else if (ConfigUtils.IS_DEBUG) {
                // The debug-only write also runs for an empty list, matching the null-list case
                // below.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
            }
        } else if (ConfigUtils.IS_DEBUG) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
        }

    }

    /**
     * Required by PurchaseCallback; the start of a query triggers nothing here.
     */
    @Override
    public final void onQueryStart() {
    }

    /**
     * Sets up the screen in a fixed order: receiver, decode options and path, view lookups,
     * FrameLoadTask, list layouts, the filter, light, dust and frame adapters, click listeners,
     * then billing and window styling. bindClickListeners must stay after the view lookups, since
     * it dereferences every one of those fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.cuji.cam.camera.R.layout.activity_edit);
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_finish");
        // API 33 added the exported flag for receivers registered at runtime;
        // RECEIVER_NOT_EXPORTED limits this one to broadcasts sent from inside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.finishReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.finishReceiver, filter);
        }
        // A sample size of 4 here makes decodes with sampleOptions return a quarter of each side.
        this.sampleOptions.inSampleSize = 4;
        this.filePath = this.getIntent().getStringExtra("file_path");
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Integer division drops the odd pixel: a 1081-pixel width gives 540.
        this.halfScreenWidth = metrics.widthPixels / 2;
        this.halfScreenHeight = metrics.heightPixels / 2;
        this.backButton = (ImageView) this.findViewById(com.cuji.cam.camera.R.id.back_btn);
        this.saveButton = (TextView) this.findViewById(com.cuji.cam.camera.R.id.save_btn);
        this.workSpace = (FrameLayout) this.findViewById(com.cuji.cam.camera.R.id.work_space);
        this.scaleRotateView = (CustomImageView) this.findViewById(com.cuji.cam.camera.R.id.scale_rotate_view);
        this.mainImageView = (ImageViewTouch) this.findViewById(com.cuji.cam.camera.R.id.main_image);
        this.adjustButtonLayout = (LinearLayout) this.findViewById(com.cuji.cam.camera.R.id.btn_adjust);
        this.lutButtonLayout = (LinearLayout) this.findViewById(com.cuji.cam.camera.R.id.btn_lut);
        this.lightButtonLayout = (LinearLayout) this.findViewById(com.cuji.cam.camera.R.id.btn_light);
        this.dustButtonLayout = (LinearLayout) this.findViewById(com.cuji.cam.camera.R.id.btn_dust);
        this.frameButtonLayout = (LinearLayout) this.findViewById(com.cuji.cam.camera.R.id.btn_frame);
        this.lutRecycler = (RecyclerView) this.findViewById(com.cuji.cam.camera.R.id.lut_recycle);
        this.lightRecycler = (RecyclerView) this.findViewById(com.cuji.cam.camera.R.id.light_recycle);
        this.dustRecycler = (RecyclerView) this.findViewById(com.cuji.cam.camera.R.id.dust_recycle);
        this.loadingView = (RotateLoading) this.findViewById(com.cuji.cam.camera.R.id.loading_image);
        this.bottomButtonLayout = (RelativeLayout) this.findViewById(com.cuji.cam.camera.R.id.bottom_btn_layout);
        this.cancelButton = (ImageView) this.findViewById(com.cuji.cam.camera.R.id.btn_cancel);
        this.commitButton = (ImageView) this.findViewById(com.cuji.cam.camera.R.id.btn_commit);
        this.currentEditName = (TextView) this.findViewById(com.cuji.cam.camera.R.id.current_edit_name);
        this.framesLayout = (LinearLayout) this.findViewById(com.cuji.cam.camera.R.id.frames_layout);
        this.frameRecycler = (RecyclerView) this.findViewById(com.cuji.cam.camera.R.id.frame_recycle);
        this.frameClassicTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_classic);
        this.frameCartoonTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_cartoon);
        this.frameColorfulTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_colorful);
        this.frameMagazineTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_magazine);
        this.framePatternTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_pattern);
        this.frameFilmTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_film);
        this.frameFloralTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_floral);
        this.frameLoveTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_love);
        this.framePolaroidTab = (TextView) this.findViewById(com.cuji.cam.camera.R.id.frame_polaroid);
        this.frameCancelButton = (ImageView) this.findViewById(com.cuji.cam.camera.R.id.btn_frame_cancel);
        this.frameCommitButton = (ImageView) this.findViewById(com.cuji.cam.camera.R.id.btn_frame_commit);
        this.lightSeekbarLayout = (FrameLayout) this.findViewById(com.cuji.cam.camera.R.id.light_seekbar_layout);
        this.dustSeekbarLayout = (FrameLayout) this.findViewById(com.cuji.cam.camera.R.id.dust_seekbar_layout);
        this.lightSeekBar = (SeekBar) this.findViewById(com.cuji.cam.camera.R.id.light_seekbar);
        this.dustSeekBar = (SeekBar) this.findViewById(com.cuji.cam.camera.R.id.dust_seekbar);
        String fileName = this.filePath;
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        // FrameLoadTask is created and executed with the file path as its single argument before
        // any adapter below is built.
        this.loadTask = new FrameLoadTask(this);
        this.loadTask.execute(new String[]{fileName});
        // Orientation 0 is horizontal and false keeps normal item order; the light and dust lists
        // use the same layout and the same 16 dp gap.
        this.lutRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.lutRecycler.addItemDecoration(new LinearSpacingItemDecoration(MediaUtils.dpToPx(16.0F)));
        this.lightRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.lightRecycler.addItemDecoration(new LinearSpacingItemDecoration(MediaUtils.dpToPx(16.0F)));
        this.dustRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.dustRecycler.addItemDecoration(new LinearSpacingItemDecoration(MediaUtils.dpToPx(16.0F)));
        // The frame list is a grid of two spans with orientation 1, which is vertical, and the
        // same 16 dp spacing.
        this.frameRecycler.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        this.frameRecycler.addItemDecoration(new GridSpacingItemDecoration(MediaUtils.dpToPx(16.0F)));
        // The filter adapter is filled field by field: an empty item list that is populated below,
        // selection 0 so the Normal item starts selected, and this activity as context.
        LutFilterAdapterByEdit lutFilterAdapter = new LutFilterAdapterByEdit();
        ArrayList lutItems = new ArrayList();
        lutFilterAdapter.items = lutItems;
        lutFilterAdapter.selectedIndex = 0;
        lutFilterAdapter.context = this;
        // Each asset goes through prepareLut and then loadLut, which stores the result in the
        // adapter field for that name; every pair below follows that order for the same name.
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_b0.png");
        lutFilterAdapter.portraitB0 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_b0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_b1.png");
        lutFilterAdapter.portraitB1 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_b1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_b2.png");
        lutFilterAdapter.portraitB2 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_b2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_outside_v0.png");
        lutFilterAdapter.outsideV0 = BitmapRoundUtils.loadLut(this, "filter_lut_outside_v0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_outside_v1.png");
        lutFilterAdapter.outsideV1 = BitmapRoundUtils.loadLut(this, "filter_lut_outside_v1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_outside_v2.png");
        lutFilterAdapter.outsideV2 = BitmapRoundUtils.loadLut(this, "filter_lut_outside_v2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_architecture_m0.png");
        lutFilterAdapter.architectureM0 = BitmapRoundUtils.loadLut(this, "filter_lut_architecture_m0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_architecture_m1.png");
        lutFilterAdapter.architectureM1 = BitmapRoundUtils.loadLut(this, "filter_lut_architecture_m1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_architecture_m2.png");
        lutFilterAdapter.architectureM2 = BitmapRoundUtils.loadLut(this, "filter_lut_architecture_m2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_architecture_m3.png");
        lutFilterAdapter.architectureM3 = BitmapRoundUtils.loadLut(this, "filter_lut_architecture_m3.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_foodie_a0.png");
        lutFilterAdapter.foodieA0 = BitmapRoundUtils.loadLut(this, "filter_lut_foodie_a0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_foodie_a1.png");
        lutFilterAdapter.foodieA1 = BitmapRoundUtils.loadLut(this, "filter_lut_foodie_a1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_foodie_a2.png");
        lutFilterAdapter.foodieA2 = BitmapRoundUtils.loadLut(this, "filter_lut_foodie_a2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m01.png");
        lutFilterAdapter.portraitM01 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m01.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m02.png");
        lutFilterAdapter.portraitM02 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m02.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m03.png");
        lutFilterAdapter.portraitM03 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m03.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m04.png");
        lutFilterAdapter.portraitM04 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m04.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m05.png");
        lutFilterAdapter.portraitM05 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m05.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m06.png");
        lutFilterAdapter.portraitM06 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m06.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m07.png");
        lutFilterAdapter.portraitM07 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m07.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m08.png");
        lutFilterAdapter.portraitM08 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m08.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m09.png");
        lutFilterAdapter.portraitM09 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m09.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_portrait_m10.png");
        lutFilterAdapter.portraitM10 = BitmapRoundUtils.loadLut(this, "filter_lut_portrait_m10.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_seaside_a0.png");
        lutFilterAdapter.seasideA0 = BitmapRoundUtils.loadLut(this, "filter_lut_seaside_a0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_seaside_a1.png");
        lutFilterAdapter.seasideA1 = BitmapRoundUtils.loadLut(this, "filter_lut_seaside_a1.png");
        // The architecture m2 asset is prepared and loaded a second time here for the Season
        // group, and m3 again further down, so each of those two files backs two list entries.
        BitmapRoundUtils.prepareLut(this, "filter_lut_architecture_m2.png");
        lutFilterAdapter.seasonArchitectureM2 = BitmapRoundUtils.loadLut(this, "filter_lut_architecture_m2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_s0.png");
        lutFilterAdapter.seasonS0 = BitmapRoundUtils.loadLut(this, "filter_lut_season_s0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_s1.png");
        lutFilterAdapter.seasonS1 = BitmapRoundUtils.loadLut(this, "filter_lut_season_s1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_s2.png");
        lutFilterAdapter.seasonS2 = BitmapRoundUtils.loadLut(this, "filter_lut_season_s2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_venus.png");
        lutFilterAdapter.seasonVenus = BitmapRoundUtils.loadLut(this, "filter_lut_season_venus.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_w0.png");
        lutFilterAdapter.seasonW0 = BitmapRoundUtils.loadLut(this, "filter_lut_season_w0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_w1.png");
        lutFilterAdapter.seasonW1 = BitmapRoundUtils.loadLut(this, "filter_lut_season_w1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_w2.png");
        lutFilterAdapter.seasonW2 = BitmapRoundUtils.loadLut(this, "filter_lut_season_w2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_w3.png");
        lutFilterAdapter.seasonW3 = BitmapRoundUtils.loadLut(this, "filter_lut_season_w3.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_season_warm.png");
        lutFilterAdapter.seasonWarm = BitmapRoundUtils.loadLut(this, "filter_lut_season_warm.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_architecture_m3.png");
        lutFilterAdapter.seasonArchitectureM3 = BitmapRoundUtils.loadLut(this, "filter_lut_architecture_m3.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_stilllife_c0.png");
        lutFilterAdapter.stillLifeC0 = BitmapRoundUtils.loadLut(this, "filter_lut_stilllife_c0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_stilllife_c1.png");
        lutFilterAdapter.stillLifeC1 = BitmapRoundUtils.loadLut(this, "filter_lut_stilllife_c1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_stilllife_c2.png");
        lutFilterAdapter.stillLifeC2 = BitmapRoundUtils.loadLut(this, "filter_lut_stilllife_c2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_stilllife_c3.png");
        lutFilterAdapter.stillLifeC3 = BitmapRoundUtils.loadLut(this, "filter_lut_stilllife_c3.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_stilllife_c4.png");
        lutFilterAdapter.stillLifeC4 = BitmapRoundUtils.loadLut(this, "filter_lut_stilllife_c4.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_stilllife_c5.png");
        lutFilterAdapter.stillLifeC5 = BitmapRoundUtils.loadLut(this, "filter_lut_stilllife_c5.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_vintage_vi0.png");
        lutFilterAdapter.vintageVi0 = BitmapRoundUtils.loadLut(this, "filter_lut_vintage_vi0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_vintage_vi1.png");
        lutFilterAdapter.vintageVi1 = BitmapRoundUtils.loadLut(this, "filter_lut_vintage_vi1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_vintage_vi2.png");
        lutFilterAdapter.vintageVi2 = BitmapRoundUtils.loadLut(this, "filter_lut_vintage_vi2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_polaroid_po0.png");
        lutFilterAdapter.polaroidPo0 = BitmapRoundUtils.loadLut(this, "filter_lut_polaroid_po0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_polaroid_po1.png");
        lutFilterAdapter.polaroidPo1 = BitmapRoundUtils.loadLut(this, "filter_lut_polaroid_po1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_polaroid_po2.png");
        lutFilterAdapter.polaroidPo2 = BitmapRoundUtils.loadLut(this, "filter_lut_polaroid_po2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_chromatic_ch0.png");
        lutFilterAdapter.chromaticCh0 = BitmapRoundUtils.loadLut(this, "filter_lut_chromatic_ch0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_chromatic_ch1.png");
        lutFilterAdapter.chromaticCh1 = BitmapRoundUtils.loadLut(this, "filter_lut_chromatic_ch1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_chromatic_ch2.png");
        lutFilterAdapter.chromaticCh2 = BitmapRoundUtils.loadLut(this, "filter_lut_chromatic_ch2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_chromatic_ch3.png");
        lutFilterAdapter.chromaticCh3 = BitmapRoundUtils.loadLut(this, "filter_lut_chromatic_ch3.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_chromatic_ch4.png");
        lutFilterAdapter.chromaticCh4 = BitmapRoundUtils.loadLut(this, "filter_lut_chromatic_ch4.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_chromatic_ch5.png");
        lutFilterAdapter.chromaticCh5 = BitmapRoundUtils.loadLut(this, "filter_lut_chromatic_ch5.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_urban_ur0.png");
        lutFilterAdapter.urbanUr0 = BitmapRoundUtils.loadLut(this, "filter_lut_urban_ur0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_urban_ur1.png");
        lutFilterAdapter.urbanUr1 = BitmapRoundUtils.loadLut(this, "filter_lut_urban_ur1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_urban_ur2.png");
        lutFilterAdapter.urbanUr2 = BitmapRoundUtils.loadLut(this, "filter_lut_urban_ur2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_agfa_ag0.png");
        lutFilterAdapter.agfaAg0 = BitmapRoundUtils.loadLut(this, "filter_lut_agfa_ag0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_agfa_ag1.png");
        lutFilterAdapter.agfaAg1 = BitmapRoundUtils.loadLut(this, "filter_lut_agfa_ag1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_agfa_ag2.png");
        lutFilterAdapter.agfaAg2 = BitmapRoundUtils.loadLut(this, "filter_lut_agfa_ag2.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_00.png");
        lutFilterAdapter.square00 = BitmapRoundUtils.loadLut(this, "filter_square_8_00.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_01.png");
        lutFilterAdapter.square01 = BitmapRoundUtils.loadLut(this, "filter_square_8_01.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_02.png");
        lutFilterAdapter.square02 = BitmapRoundUtils.loadLut(this, "filter_square_8_02.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_03.png");
        lutFilterAdapter.square03 = BitmapRoundUtils.loadLut(this, "filter_square_8_03.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_04.png");
        lutFilterAdapter.square04 = BitmapRoundUtils.loadLut(this, "filter_square_8_04.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_05.png");
        lutFilterAdapter.square05 = BitmapRoundUtils.loadLut(this, "filter_square_8_05.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_06.png");
        lutFilterAdapter.square06 = BitmapRoundUtils.loadLut(this, "filter_square_8_06.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_07.png");
        lutFilterAdapter.square07 = BitmapRoundUtils.loadLut(this, "filter_square_8_07.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_08.png");
        lutFilterAdapter.square08 = BitmapRoundUtils.loadLut(this, "filter_square_8_08.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_09.png");
        lutFilterAdapter.square09 = BitmapRoundUtils.loadLut(this, "filter_square_8_09.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_ega.png");
        lutFilterAdapter.squareEga = BitmapRoundUtils.loadLut(this, "filter_square_8_ega.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_nintendo.png");
        lutFilterAdapter.squareNintendo = BitmapRoundUtils.loadLut(this, "filter_square_8_nintendo.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_sega.png");
        lutFilterAdapter.squareSega = BitmapRoundUtils.loadLut(this, "filter_square_8_sega.png");
        BitmapRoundUtils.prepareLut(this, "filter_square_8_vga.png");
        lutFilterAdapter.squareVga = BitmapRoundUtils.loadLut(this, "filter_square_8_vga.png");
        BitmapRoundUtils.prepareLut(this, "identity_square_8_nor.png");
        lutFilterAdapter.identitySquare = BitmapRoundUtils.loadLut(this, "identity_square_8_nor.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_palette_pa0.png");
        lutFilterAdapter.palettePa0 = BitmapRoundUtils.loadLut(this, "filter_lut_palette_pa0.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_palette_pa1.png");
        lutFilterAdapter.palettePa1 = BitmapRoundUtils.loadLut(this, "filter_lut_palette_pa1.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_palette_pa2.png");
        lutFilterAdapter.palettePa2 = BitmapRoundUtils.loadLut(this, "filter_lut_palette_pa2.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_palette_pa3.png");
        lutFilterAdapter.palettePa3 = BitmapRoundUtils.loadLut(this, "filter_lut_palette_pa3.png");
        BitmapRoundUtils.prepareLut(this, "filter_lut_palette_pa4.png");
        lutFilterAdapter.palettePa4 = BitmapRoundUtils.loadLut(this, "filter_lut_palette_pa4.png");
        // The Normal item at index 0 passes a blank string where the others pass a loaded LUT;
        // from here the list follows lutFileNames position by position through all 81 entries.
        lutItems.add(new LutFilterInfo("", "Normal", " ", " ", -4671304, "free"));
        lutItems.add(new LutFilterInfo("Portrait", "Portrait 1", "1", lutFilterAdapter.portraitB0, -10373128, "free"));
        lutItems.add(new LutFilterInfo("Portrait", "Portrait 2", "2", lutFilterAdapter.portraitB1, -10373128, "free"));
        lutItems.add(new LutFilterInfo("Portrait", "Portrait 3", "3", lutFilterAdapter.portraitB2, -10373128, "free"));
        lutItems.add(new LutFilterInfo("Outside", "Outside 1", "1", lutFilterAdapter.outsideV0, -2794197, "free"));
        lutItems.add(new LutFilterInfo("Outside", "Outside 2", "2", lutFilterAdapter.outsideV1, -2794197, "free"));
        lutItems.add(new LutFilterInfo("Outside", "Outside 3", "3", lutFilterAdapter.outsideV2, -2794197, "free"));
        lutItems.add(new LutFilterInfo("Ludwig", "Ludwig 1", "1", lutFilterAdapter.architectureM0, -4228741, "free"));
        lutItems.add(new LutFilterInfo("Ludwig", "Ludwig 2", "2", lutFilterAdapter.architectureM1, -4228741, "free"));
        lutItems.add(new LutFilterInfo("Ludwig", "Ludwig 3", "3", lutFilterAdapter.architectureM2, -4228741, "free"));
        lutItems.add(new LutFilterInfo("Ludwig", "Ludwig 4", "4", lutFilterAdapter.architectureM3, -4228741, "free"));
        lutItems.add(new LutFilterInfo("Foodie", "Foodie 1", "1", lutFilterAdapter.foodieA0, -78358, "free"));
        lutItems.add(new LutFilterInfo("Foodie", "Foodie 2", "2", lutFilterAdapter.foodieA1, -78358, "free"));
        lutItems.add(new LutFilterInfo("Foodie", "Foodie 3", "3", lutFilterAdapter.foodieA2, -78358, "free"));
        // From Mist 1 on, every entry is marked "prime" instead of "free": indexes 0 to 13 are
        // free and 14 to 80 are prime.
        lutItems.add(new LutFilterInfo("Mist", "Mist 1", "1", lutFilterAdapter.portraitM01, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 2", "2", lutFilterAdapter.portraitM02, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 3", "3", lutFilterAdapter.portraitM03, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 4", "4", lutFilterAdapter.portraitM04, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 5", "5", lutFilterAdapter.portraitM05, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 6", "6", lutFilterAdapter.portraitM06, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 7", "7", lutFilterAdapter.portraitM07, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 8", "8", lutFilterAdapter.portraitM08, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 9", "9", lutFilterAdapter.portraitM09, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Mist", "Mist 10", "10", lutFilterAdapter.portraitM10, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Seaside", "Seaside 1", "1", lutFilterAdapter.seasideA0, -8998735, "prime"));
        lutItems.add(new LutFilterInfo("Seaside", "Seaside 2", "2", lutFilterAdapter.seasideA1, -8998735, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 1", "1", lutFilterAdapter.seasonArchitectureM2, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 2", "2", lutFilterAdapter.seasonS0, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 3", "3", lutFilterAdapter.seasonS1, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 4", "4", lutFilterAdapter.seasonS2, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 5", "5", lutFilterAdapter.seasonVenus, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 6", "6", lutFilterAdapter.seasonW0, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 7", "7", lutFilterAdapter.seasonW1, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 8", "8", lutFilterAdapter.seasonW2, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 9", "9", lutFilterAdapter.seasonW3, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 10", "10", lutFilterAdapter.seasonWarm, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Season", "Season 11", "11", lutFilterAdapter.seasonArchitectureM3, -9670205, "prime"));
        lutItems.add(new LutFilterInfo("Satin", "Satin 1", "1", lutFilterAdapter.stillLifeC0, -3517306, "prime"));
        lutItems.add(new LutFilterInfo("Satin", "Satin 2", "2", lutFilterAdapter.stillLifeC1, -3517306, "prime"));
        lutItems.add(new LutFilterInfo("Satin", "Satin 3", "3", lutFilterAdapter.stillLifeC2, -3517306, "prime"));
        lutItems.add(new LutFilterInfo("Satin", "Satin 4", "4", lutFilterAdapter.stillLifeC3, -3517306, "prime"));
        lutItems.add(new LutFilterInfo("Satin", "Satin 5", "5", lutFilterAdapter.stillLifeC4, -3517306, "prime"));
        lutItems.add(new LutFilterInfo("Satin", "Satin 6", "6", lutFilterAdapter.stillLifeC5, -3517306, "prime"));
        lutItems.add(new LutFilterInfo("Hefe", "Hefe 1", "1", lutFilterAdapter.vintageVi0, -4671304, "prime"));
        lutItems.add(new LutFilterInfo("Hefe", "Hefe 2", "2", lutFilterAdapter.vintageVi1, -4671304, "prime"));
        lutItems.add(new LutFilterInfo("Hefe", "Hefe 3", "3", lutFilterAdapter.vintageVi2, -4671304, "prime"));
        lutItems.add(new LutFilterInfo("Amaro", "Amaro 1", "1", lutFilterAdapter.polaroidPo0, -10373128, "prime"));
        lutItems.add(new LutFilterInfo("Amaro", "Amaro 2", "2", lutFilterAdapter.polaroidPo1, -10373128, "prime"));
        lutItems.add(new LutFilterInfo("Amaro", "Amaro 3", "3", lutFilterAdapter.polaroidPo2, -10373128, "prime"));
        lutItems.add(new LutFilterInfo("Crema", "Crema 1", "1", lutFilterAdapter.chromaticCh0, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Crema", "Crema 2", "2", lutFilterAdapter.chromaticCh1, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Crema", "Crema 3", "3", lutFilterAdapter.chromaticCh2, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Crema", "Crema 4", "4", lutFilterAdapter.chromaticCh3, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Crema", "Crema 5", "5", lutFilterAdapter.chromaticCh4, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Crema", "Crema 6", "6", lutFilterAdapter.chromaticCh5, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Urban", "Urban 1", "1", lutFilterAdapter.urbanUr0, -4228741, "prime"));
        lutItems.add(new LutFilterInfo("Urban", "Urban 2", "2", lutFilterAdapter.urbanUr1, -4228741, "prime"));
        lutItems.add(new LutFilterInfo("Urban", "Urban 3", "3", lutFilterAdapter.urbanUr2, -4228741, "prime"));
        lutItems.add(new LutFilterInfo("Juno", "Juno 1", "1", lutFilterAdapter.agfaAg0, -78358, "prime"));
        lutItems.add(new LutFilterInfo("Juno", "Juno 2", "2", lutFilterAdapter.agfaAg1, -78358, "prime"));
        lutItems.add(new LutFilterInfo("Juno", "Juno 3", "3", lutFilterAdapter.agfaAg2, -78358, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 1", "1", lutFilterAdapter.square00, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 2", "2", lutFilterAdapter.square01, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 3", "3", lutFilterAdapter.square02, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 4", "4", lutFilterAdapter.square03, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 5", "5", lutFilterAdapter.square04, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 6", "6", lutFilterAdapter.square05, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 7", "7", lutFilterAdapter.square06, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 8", "8", lutFilterAdapter.square07, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 9", "9", lutFilterAdapter.square08, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 10", "10", lutFilterAdapter.square09, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 11", "11", lutFilterAdapter.squareEga, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 12", "12", lutFilterAdapter.squareNintendo, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 13", "13", lutFilterAdapter.squareSega, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 14", "14", lutFilterAdapter.squareVga, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Sunset", "Sunset 15", "15", lutFilterAdapter.identitySquare, -12455, "prime"));
        lutItems.add(new LutFilterInfo("Reyes", "Reyes 1", "1", lutFilterAdapter.palettePa0, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Reyes", "Reyes 2", "2", lutFilterAdapter.palettePa1, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Reyes", "Reyes 3", "3", lutFilterAdapter.palettePa2, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Reyes", "Reyes 4", "4", lutFilterAdapter.palettePa3, -2794197, "prime"));
        lutItems.add(new LutFilterInfo("Reyes", "Reyes 5", "5", lutFilterAdapter.palettePa4, -2794197, "prime"));
        // The adapter is stored and attached first and gets EditResultHandler code 0 as its editor
        // afterwards; the light adapter gets code 1 and the dust adapter code 4.
        this.lutAdapter = lutFilterAdapter;
        this.lutRecycler.setAdapter(lutFilterAdapter);
        this.lutAdapter.editor = new EditResultHandler(this, 0);
        this.lightLeakAdapter = new LightLeakAdapterByEdit(this);
        this.lightRecycler.setAdapter(this.lightLeakAdapter);
        this.lightLeakAdapter.editor = new EditResultHandler(this, 1);
        DustAdapterByEdit dustFilterAdapter = new DustAdapterByEdit();
        ArrayList dustItems = new ArrayList();
        dustFilterAdapter.items = dustItems;
        dustFilterAdapter.selectedIndex = 0;
        // 19 thumbnails in the same order as dustDrawables, one per dust ref below; index 0 is the
        // placeholder that the "None" ref uses.
        int[] thumbnails = new int[]{com.cuji.cam.camera.R.drawable.thumbnail_placeholder, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e10, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e11, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e12, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e13, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e14, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust3, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust4, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust5, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust6, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust8, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust9, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust10, com.cuji.cam.camera.R.drawable.thumbnail_fuji_dust12, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e1, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e2, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e3, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e8, com.cuji.cam.camera.R.drawable.thumbnail_fuji_e9};
        dustFilterAdapter.context = this;
        // The "None" ref has an empty second string, while each other ref repeats its label in
        // both string slots.
        LutFilterRef dustNone = new LutFilterRef(thumbnails[0], "", "None");
        LutFilterRef dust1 = new LutFilterRef(thumbnails[1], "Dust1", "Dust1");
        LutFilterRef dust2 = new LutFilterRef(thumbnails[2], "Dust2", "Dust2");
        LutFilterRef dust3 = new LutFilterRef(thumbnails[3], "Dust3", "Dust3");
        LutFilterRef dust4 = new LutFilterRef(thumbnails[4], "Dust4", "Dust4");
        LutFilterRef dust5 = new LutFilterRef(thumbnails[5], "Dust5", "Dust5");
        LutFilterRef dust6 = new LutFilterRef(thumbnails[6], "Dust6", "Dust6");
        LutFilterRef dust7 = new LutFilterRef(thumbnails[7], "Dust7", "Dust7");
        LutFilterRef dust8 = new LutFilterRef(thumbnails[8], "Dust8", "Dust8");
        LutFilterRef dust9 = new LutFilterRef(thumbnails[9], "Dust9", "Dust9");
        LutFilterRef dust10 = new LutFilterRef(thumbnails[10], "Dust10", "Dust10");
        LutFilterRef dust11 = new LutFilterRef(thumbnails[11], "Dust11", "Dust11");
        LutFilterRef dust12 = new LutFilterRef(thumbnails[12], "Dust12", "Dust12");
        LutFilterRef dust13 = new LutFilterRef(thumbnails[13], "Dust13", "Dust13");
        LutFilterRef dust14 = new LutFilterRef(thumbnails[14], "Dust14", "Dust14");
        LutFilterRef dust15 = new LutFilterRef(thumbnails[15], "Dust15", "Dust15");
        LutFilterRef dust16 = new LutFilterRef(thumbnails[16], "Dust16", "Dust16");
        LutFilterRef dust17 = new LutFilterRef(thumbnails[17], "Dust17", "Dust17");
        LutFilterRef dust18 = new LutFilterRef(thumbnails[18], "Dust18", "Dust18");
        // Refs are passed in ascending order, four per addRow call, and the last three are added
        // one by one, nineteen refs in all.
        PathUtils.addRow(dustItems, dustNone, dust1, dust2, dust3);
        PathUtils.addRow(dustItems, dust4, dust5, dust6, dust7);
        PathUtils.addRow(dustItems, dust8, dust9, dust10, dust11);
        PathUtils.addRow(dustItems, dust12, dust13, dust14, dust15);
        dustItems.add(dust16);
        dustItems.add(dust17);
        dustItems.add(dust18);
        this.dustAdapter = dustFilterAdapter;
        this.dustRecycler.setAdapter(dustFilterAdapter);
        this.dustAdapter.editor = new EditResultHandler(this, 4);
        // FrameAdapter takes the activity in its constructor, unlike the filter and dust adapters,
        // whose fields are filled by hand above.
        this.frameAdapter = new FrameAdapter(this);
        this.frameRecycler.setAdapter(this.frameAdapter);
        // Listeners are bound only now, after every view field has been looked up.
        this.bindClickListeners();
        // Billing connects only when neither is_pay nor IS_PAY_BY_TIME is set; otherwise payDialog
        // stays null and onDestroy skips endConnection.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_pay", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IS_PAY_BY_TIME", false)) {
            this.payDialog = new BillingManager(this, this);
        }

        // With no window background, the activity layout is the only thing drawn behind the
        // content.
        this.getWindow().setBackgroundDrawable((Drawable) null);
        ConfigUtils.hideSystemBar(this);
    }

    /**
     * Releases what onCreate set up: ends the billing connection, unregisters the finish receiver,
     * detaches and clears the main image, and recycles the transform view's bitmap.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.payDialog != null) {
            this.payDialog.endConnection();
            this.payDialog = null;
        }

        if (this.finishReceiver != null) {
            this.unregisterReceiver(this.finishReceiver);
        }

        if (this.mainImageView != null) {
            Drawable drawable = this.mainImageView.getDrawable();
            if (drawable != null) {
                // Clearing the drawable's callback drops its reference back to the view before the
                // view is cleared and the field set to null.
                drawable.setCallback((Drawable.Callback) null);
            }

            this.mainImageView.setImageDrawable((Drawable) null);
            this.mainImageView = null;
        }

        if (this.scaleRotateView != null) {
            this.scaleRotateView.recycleBitmap();
        }

    }

    /**
     * Key code 4 is KEYCODE_BACK. Back closes the innermost open panel first: the frames panel
     * through its cancel button, then the bottom edit bar through its cancel button, and only when
     * neither is visible does it finish the activity with the activity_out exit animation and no
     * enter animation. The event is consumed in all three cases.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            // The frames panel is checked first, so when both panels are visible, one press
            // cancels only the frame choice.
            if (this.framesLayout.getVisibility() == View.VISIBLE) {
                this.frameCancelButton.performClick();
            } else if (this.bottomButtonLayout.getVisibility() == View.VISIBLE) {
                this.cancelButton.performClick();
            } else {
                this.finish();
                this.overridePendingTransition(0, com.cuji.cam.camera.R.anim.activity_out);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Picks up a path stored in default shared preferences under "adjust_result_file_path", hands
     * it to an i0_2 task on a new thread, then stores null under the key, which removes it, so
     * each stored path is handled once.
     */
    @Override
    public final void onResume() {
        super.onResume();
        String appContext = PreferenceManager.getDefaultSharedPreferences(this).getString("adjust_result_file_path", null);
        if (appContext != null) {
            (new Thread(new i0_2(this, appContext, 1, false))).start();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("adjust_result_file_path", null).apply();
        }

    }

    /**
     * Re-hides the system bars each time the window gains or loses focus.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ConfigUtils.hideSystemBar(this);
    }

    /**
     * Posts EditTask code 1 to the decor view, which runs it on the main thread after 200 ms; if
     * posting throws, an error toast is shown instead.
     */
    public final void scheduleImageRefresh() {
        try {
            this.getWindow().getDecorView().postDelayed(new EditTask(this, 1), 200L);
        } catch (Exception ignored) {
            ToastUtils.makeText(this, this.getResources().getText(com.cuji.cam.camera.R.string.error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Attaches one EditTabClickListener per control with codes 0 to 19, each used once, plus
     * TouchBlocker codes 0 to 3 on the bottom bar, frames panel and both seekbar panels, and
     * SeekBarListener codes 0 and 1 for the light and dust bars. A new control needs a code its
     * listener class handles.
     */
    public final void bindClickListeners() {
        this.backButton.setOnClickListener(new EditTabClickListener(this, 14));
        this.saveButton.setOnClickListener(new EditTabClickListener(this, 15));
        this.adjustButtonLayout.setOnClickListener(new EditTabClickListener(this, 16));
        this.lutButtonLayout.setOnClickListener(new EditTabClickListener(this, 17));
        this.lightButtonLayout.setOnClickListener(new EditTabClickListener(this, 18));
        this.dustButtonLayout.setOnClickListener(new EditTabClickListener(this, 19));
        this.frameButtonLayout.setOnClickListener(new EditTabClickListener(this, 0));
        this.cancelButton.setOnClickListener(new EditTabClickListener(this, 1));
        this.commitButton.setOnClickListener(new EditTabClickListener(this, 2));
        this.bottomButtonLayout.setOnTouchListener(new TouchBlocker(0));
        this.framesLayout.setOnTouchListener(new TouchBlocker(1));
        this.lightSeekbarLayout.setOnTouchListener(new TouchBlocker(2));
        this.dustSeekbarLayout.setOnTouchListener(new TouchBlocker(3));
        this.frameClassicTab.setOnClickListener(new EditTabClickListener(this, 3));
        this.frameCartoonTab.setOnClickListener(new EditTabClickListener(this, 4));
        this.frameColorfulTab.setOnClickListener(new EditTabClickListener(this, 5));
        this.frameMagazineTab.setOnClickListener(new EditTabClickListener(this, 6));
        this.framePatternTab.setOnClickListener(new EditTabClickListener(this, 7));
        this.frameFilmTab.setOnClickListener(new EditTabClickListener(this, 8));
        this.frameFloralTab.setOnClickListener(new EditTabClickListener(this, 9));
        this.frameLoveTab.setOnClickListener(new EditTabClickListener(this, 10));
        this.framePolaroidTab.setOnClickListener(new EditTabClickListener(this, 11));
        this.frameCancelButton.setOnClickListener(new EditTabClickListener(this, 12));
        this.frameCommitButton.setOnClickListener(new EditTabClickListener(this, 13));
        this.lightSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        this.dustSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
    }

    /**
     * Same resolution selection as saveImage, catch fallback included, but the format is always
     * ".png", the handler is EditResultHandler code 2 and the dialog is shown so the user picks
     * the settings. The two copies of the sizing logic should be changed together.
     */
    public final void saveAsPng() {
        ArrayList<Resolution> resolutions;
        try {
            if (!this.useCropRect) {
                if (this.editMode != -1) {
                    resolutions = SaveResolutionHelper.getResolutionBy(this.getResources(), Math.round(this.cropRect.width()), Math.round(this.cropRect.height()));
                } else {
                    final int width = this.fullBitmap.getWidth();
                    final int height = this.fullBitmap.getHeight();
                    // As in saveImage, a zero stored size skips the aspect check, which needs both
                    // the same orientation and a width-over-height or height-over-width difference
                    // below 0.1.
                    if (this.bitmapWidth != 0 && this.bitmapHeight != 0) {
                        if (this.bitmapWidth >= this.bitmapHeight && width >= height && Math.abs((float) this.bitmapWidth * 1.0F / (float) this.bitmapHeight * 1.0F - (float) width * 1.0F / (float) height * 1.0F) < 0.1) {
                            resolutions = SaveResolutionHelper.getResolutions(this, this.getResources(), this.filePath, width, height);
                        } else if (this.bitmapHeight >= this.bitmapWidth && height >= width && Math.abs((float) this.bitmapHeight * 1.0F / (float) this.bitmapWidth * 1.0F - (float) height * 1.0F / (float) width * 1.0F) < 0.1) {
                            resolutions = SaveResolutionHelper.getResolutions(this, this.getResources(), this.filePath, width, height);
                        } else {
                            resolutions = SaveResolutionHelper.getResolutionBy(this.getResources(), this.fullBitmap.getWidth(), this.fullBitmap.getHeight());
                        }
                    } else {
                        resolutions = SaveResolutionHelper.getResolutionBy(this.getResources(), this.fullBitmap.getWidth(), this.fullBitmap.getHeight());
                    }
                }
            } else {
                resolutions = SaveResolutionHelper.getResolutionBy(this.getResources(), Math.round(this.cropRect.width()), Math.round(this.cropRect.height()));
            }
        } catch (Exception ignored) {
            if (!this.useCropRect) {
                if (this.editMode != -1) {
                    resolutions = SaveResolutionHelper.getResolutionBy(this.getResources(), Math.round(this.cropRect.width()), Math.round(this.cropRect.height()));
                } else {
                    resolutions = SaveResolutionHelper.getResolutions(this, this.getResources(), this.filePath, this.bitmapWidth, this.bitmapHeight);
                }
            } else {
                resolutions = SaveResolutionHelper.getResolutionBy(this.getResources(), Math.round(this.cropRect.width()), Math.round(this.cropRect.height()));
            }
        }

        (new SaveDialog(this, ".png", this.saveName, resolutions, new EditResultHandler(this, 2))).show();
    }
}
