/*
 * Positions and styles the camera screen's views from the screen size, the current capture mode
 * and the saved video size preference, and turns the on-screen controls to follow device rotation.
 * layoutPreview is the central pass: it picks a ratio mode, sizes the preview, and then aligns the
 * overlays, bottom controls, effect panels and focus rings to the preview and to an indicator line
 * below it. updateFloatingButton runs that pass before layoutBlurMask, which copies the preview's
 * bounds. rotateControls keeps lastRotation between calls, so stickers are turned only by the
 * change since the previous call.
 */
package app.camera.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.focus.CameraFocusManager;
import app.camera.render.CropHandle;
import app.camera.render.DragGestureState;
import app.camera.render.RenderUtils;
import app.singleton.MediaUtils;
import app.sticker.StickerView2;

import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 相机布局管理器，负责管理CameraActivity的布局逻辑。
 */
public final class CameraLayoutManager {
    /**
     * Every view looked up here comes from this activity, as do the mode state read here:
     * videoMode, renderer, focusManager, effectPanelShown and rotatableControls.
     */
    public final CameraActivity activity;
    /**
     * The activity's default shared preferences, read for the floating button switch and for the
     * per-camera video size keys.
     */
    public final SharedPreferences prefs;
    /**
     * Counter-rotation in degrees applied at the last rotateControls call. Stickers are turned by
     * the difference from this value, so it must change only there.
     */
    public int lastRotation = 0;
    /**
     * Degrees added to the display rotation before the controls' counter-rotation is worked out.
     * Nothing in this class assigns it.
     */
    public int orientationOffset;

    public CameraLayoutManager(CameraActivity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Animates the view over 100 ms from its current rotation to deg, taking the shorter way
     * round. The raw difference is shifted by 360 when it passes 181 either way, so going from 350
     * to 0 gives -350 + 360 = 10 degrees instead of a near-full turn back. rotationBy is relative
     * and the start comes from getRotation, so a call made mid-animation starts from the partly
     * turned angle. Any exception, including one from a null view, is swallowed.
     */
    public static void rotateView(View view, float deg) {
        try {
            float extraRotationY = deg - view.getRotation();
            if (extraRotationY > 181) {
                extraRotationY -= 360;
            } else if (extraRotationY < -181) {
                extraRotationY += 360;
            }
            view.animate().rotationBy(extraRotationY).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Gives the blur mask the preview's current top margin and height, so it covers the preview
     * area; call it after layoutPreview has set them. The mask's params are cast to FrameLayout
     * params, so the mask must sit in a FrameLayout.
     */
    public final void layoutBlurMask() {
        AppCompatActivity appCompatActivity = this.activity;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) appCompatActivity.findViewById(R.id.preview).getLayoutParams();
        View view = appCompatActivity.findViewById(R.id.iv_blur_mask);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = params.topMargin;
        layoutParams.height = params.height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Lays out the screen first, then shows or hides the floating camera button by
     * preference_floating_camera_button, which counts as off when unset.
     */
    public final void updateFloatingButton() {
        layoutPreview();
        boolean prefEnabled = prefs.getBoolean("preference_floating_camera_button", false);
        View floatingButton = activity.findViewById(R.id.floating_camera_button);
        if (prefEnabled) {
            floatingButton.setVisibility(View.VISIBLE);
        } else {
            floatingButton.setVisibility(View.GONE);
        }
        layoutBlurMask(); // always update blur mask layout
    }

    /**
     * Counter-rotates the top and bottom buttons, any extra registered controls and all stickers,
     * so they stay upright as the display rotates.
     */
    public final void rotateControls() {
        int degrees;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        degrees = 0;
        // Maps the display's rotation constant to degrees; any other value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        // Adds the offset, then negates modulo 360 so the controls turn against the display:
        // offset 0 with ROTATION_90 gives 90 and then 270, while offset 270 with ROTATION_90 gives
        // 0 and then 0.
        int rotate = (orientationOffset + degrees) % 360;
        rotate = (360 - rotate) % 360;

        float deg = rotate;
        rotateView(activity.findViewById(R.id.ib_flash), deg);
        rotateView(activity.findViewById(R.id.ib_hdr), rotate);
        rotateView(activity.findViewById(R.id.ib_more), rotate);
        rotateView(activity.findViewById(R.id.ib_beauty), rotate);
        rotateView(activity.findViewById(R.id.ib_filter), rotate);
        rotateView(activity.findViewById(R.id.switch_camera), rotate);
        rotateView(activity.findViewById(R.id.ib_compare), rotate);
        rotateView(activity.findViewById(R.id.ib_random_filter), rotate);
        rotateView(activity.findViewById(R.id.civ_gallery), rotate);
        rotateView(activity.findViewById(R.id.ib_led), rotate);
        rotateView(activity.findViewById(R.id.ib_sticker), rotate);
        // Views registered in the activity's rotatableControls get the same angle as the fixed
        // buttons.
        for (View extraView : activity.rotatableControls) {
            rotateView(extraView, rotate);
        }

        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        LinkedHashMap<Integer, StickerView2> map = stickerView.getBank();
        // Stickers get a relative turn, the change since the previous call: going from
        // lastRotation 0 to rotate 270 turns each sticker by 270, and a later return to 0 turns it
        // by -270.
        for (Integer guid : map.keySet()) {
            StickerView2 sticker = map.get(guid);
            sticker.rotate(rotate - lastRotation);
        }
        // Redraws so the turned stickers show at once.
        stickerView.invalidate();

        // Stored so the next call's sticker turn is measured from this angle.
        lastRotation = rotate;
    }

    /**
     * Recomputes the capture screen's sizes and margins in one pass. The whole body is inside a
     * try that swallows any exception, so a missing view or an unexpected params type stops the
     * pass partway, with the earlier setLayoutParams calls already applied. View heights read here
     * are 0 before the first layout pass, and that affects the branches below.
     */
    public final void layoutPreview() {
        CameraActivity appCompatActivity = this.activity;
        if (appCompatActivity == null) {
            return;
        }
        try {

            String videoSizeMode;
            // Photo mode takes its ratio from MediaUtils.getRetryCount(): 2 gives 4x3, 3 gives
            // 1x1, 4 gives fs, and every other value falls back to 4x3.
            if (!appCompatActivity.videoMode) {
                if (MediaUtils.getRetryCount() == 2) {
                    videoSizeMode = "4x3";
                } else if (MediaUtils.getRetryCount() == 3) {
                    videoSizeMode = "1x1";
                } else if (MediaUtils.getRetryCount() == 4) {
                    videoSizeMode = "fs";
                } else {
                    videoSizeMode = "4x3";
                }
            } else {
                // Video mode reads the size saved for the active camera, front or rear, and
                // converts it with CameraActivity.getVideoRatio. The result may be a string other
                // than the three photo ones, and the switches below send such strings to their
                // default branch.
                boolean frontFacing = appCompatActivity.renderer.isFrontCamera;
                SharedPreferences sharedPreferences = this.prefs;
                if (frontFacing) {
                    // Front camera default is video_size_hd when getTotalMemory() is above 1024
                    // and video_size_vga otherwise; both branches then read
                    // front_camera_video_size with that default.
                    String defaultSize = "video_size_vga";
                    if (CameraApplication.getTotalMemory() > 1024) {
                        defaultSize = "video_size_hd";
                    }
                    if (CameraApplication.getTotalMemory() <= 1024) {
                        defaultSize = sharedPreferences.getString("front_camera_video_size", defaultSize);
                        videoSizeMode = CameraActivity.getVideoRatio(defaultSize);
                    } else {
                        String frontSize = sharedPreferences.getString("front_camera_video_size", defaultSize);
                        videoSizeMode = CameraActivity.getVideoRatio(frontSize);
                    }
                } else {
                    // Rear camera default by getTotalMemory(): up to 1024 gives video_size_vga,
                    // above 2048 gives video_size_fhd, and anything in between gives
                    // video_size_hd.
                    String defaultSize = "video_size_vga";
                    if (CameraApplication.getTotalMemory() > 1024) {
                        defaultSize = "video_size_hd";
                    }
                    if (CameraApplication.getTotalMemory() <= 1024) {
                        defaultSize = sharedPreferences.getString("rear_camera_video_size", defaultSize);
                        videoSizeMode = CameraActivity.getVideoRatio(defaultSize);
                    } else if (CameraApplication.getTotalMemory() <= 1024 || CameraApplication.getTotalMemory() > 2048) {
                        String rearSize = sharedPreferences.getString("rear_camera_video_size", "video_size_fhd");
                        videoSizeMode = CameraActivity.getVideoRatio(rearSize);
                    } else {
                        defaultSize = sharedPreferences.getString("rear_camera_video_size", "video_size_hd");
                        videoSizeMode = CameraActivity.getVideoRatio(defaultSize);
                    }
                }
            }

            View preview = appCompatActivity.findViewById(R.id.preview);
            View civ_gallery = appCompatActivity.findViewById(R.id.civ_gallery);
            View switch_camera = appCompatActivity.findViewById(R.id.switch_camera);

            View topBarView = appCompatActivity.findViewById(R.id.top_bar);
            // Stays 0 until the top bar has been laid out.
            int topBarHeight = topBarView.getHeight();

            View bottomBarView = appCompatActivity.findViewById(R.id.bottom_bar);
            View indicatorLayout = appCompatActivity.findViewById(R.id.indicator_layout);
            View ib_beauty = appCompatActivity.findViewById(R.id.ib_beauty);
            View stickerView = appCompatActivity.findViewById(R.id.sticker_view);
            View blurView = appCompatActivity.findViewById(R.id.blur_view);
            View maskSquare1 = appCompatActivity.findViewById(R.id.mask_square1);
            View maskSquare2 = appCompatActivity.findViewById(R.id.mask_square2);
            View collageIndicatorView = appCompatActivity.findViewById(R.id.rl_collage_indicator);
            View takePhotoText = appCompatActivity.findViewById(R.id.tpb);
            View videoTimeView = appCompatActivity.findViewById(R.id.video_progress);
            View longPressTipView = appCompatActivity.findViewById(R.id.long_press_tip);
            View takePhotoCountView = appCompatActivity.findViewById(R.id.take_photo_count);
            Resources resources = appCompatActivity.getResources();

            // All params objects are changed in place and applied later with setLayoutParams. The
            // casts need each view's parent to be a RelativeLayout, except for the two mask
            // squares, which need a FrameLayout.
            RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) preview.getLayoutParams();
            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
            RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBarView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsSticker = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
            RelativeLayout.LayoutParams takePhotoTextLayoutParams = (RelativeLayout.LayoutParams) takePhotoText.getLayoutParams();
            RelativeLayout.LayoutParams videoTimeViewParams = (RelativeLayout.LayoutParams) videoTimeView.getLayoutParams();
            RelativeLayout.LayoutParams gallerButtonParams = (RelativeLayout.LayoutParams) civ_gallery.getLayoutParams();
            RelativeLayout.LayoutParams swithButtonParams = (RelativeLayout.LayoutParams) switch_camera.getLayoutParams();
            RelativeLayout.LayoutParams blurViewLayoutParams = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
            FrameLayout.LayoutParams maskSquareParams1 = (FrameLayout.LayoutParams) maskSquare1.getLayoutParams();
            FrameLayout.LayoutParams maskSquareParams2 = (FrameLayout.LayoutParams) maskSquare2.getLayoutParams();
            RelativeLayout.LayoutParams collageIndicatorLayoutParams = (RelativeLayout.LayoutParams) collageIndicatorView.getLayoutParams();

            RelativeLayout.LayoutParams longPressParams = (RelativeLayout.LayoutParams) longPressTipView.getLayoutParams();
            RelativeLayout.LayoutParams takePhotoCountParams = (RelativeLayout.LayoutParams) takePhotoCountView.getLayoutParams();

            int screenWidth = RenderUtils.getScreenWidth();
            int screenHeight = RenderUtils.getScreenHeight();
            boolean isLandscape = screenWidth > screenHeight;
            // Height of a 4:3 preview. In portrait it is width * 4 / 3, so a 1080 x 2340 screen
            // gives 1440 and leaves spaceBelowPreview at 900. In landscape the preview takes the
            // full screen height.
            int height2 = isLandscape ? screenHeight : (int) ((screenWidth * 4) / 3.0f);
            // Vertical room the bottom controls need: the beauty button's height plus half the
            // gallery button's height. Twice this value is compared with the free space.
            int options = ib_beauty.getHeight() + (civ_gallery.getHeight() / 2);
            int spaceBelowPreview = screenHeight - height2;

            // Enough room under both the preview and the top bar: the indicator starts below the
            // preview plus the top bar, and the bottom bar starts at the preview's bottom. With
            // options 200, a 150 top bar and the 900 example, 400 < 750 takes this branch.
            if (options * 2 < (spaceBelowPreview - topBarHeight)) {
                indicatorParams.topMargin = height2 + topBarHeight;
                bottomBarParams.topMargin = height2;
                // 4x3 pins the preview to the top at height2, with a 4:3 width in landscape and -1
                // (MATCH_PARENT) in portrait. 1x1 and fs set only the width and keep the top
                // margin and height from before. Any other mode fills the screen height.
                switch (videoSizeMode) {
                    case "4x3":
                        previewLayoutParams.topMargin = 0;
                        previewLayoutParams.height = height2;
                        if (isLandscape) {
                            previewLayoutParams.width = (int) ((height2 * 4) / 3.0f);
                        } else {
                            previewLayoutParams.width = -1;
                        }
                        topBarView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        indicatorLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                        break;
                    case "1x1":
                        previewLayoutParams.width = -1;
                        break;
                    case "fs":
                        previewLayoutParams.width = -1;
                        break;
                    default:
                        previewLayoutParams.topMargin = 0;
                        previewLayoutParams.width = -1;
                        // With a navigation bar present and RenderUtils.enabled false, the
                        // full-screen height has c_2.o() added to it.
                        if (RenderUtils.hasNavigationBar(CameraApplication.getInstance())) {
                            if (RenderUtils.enabled) {
                                previewLayoutParams.height = screenHeight;
                            } else {
                                previewLayoutParams.height = com.bumptech.glide.c_2.o() + screenHeight;
                            }
                        } else {
                            previewLayoutParams.height = screenHeight;
                        }
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                        break;
                }
            } else {
                // Less room. If the controls still fit below the preview alone, the indicator sits
                // at the preview's bottom and the bottom bar 40 dp higher. Otherwise the indicator
                // goes twice options above the screen's bottom edge, and the bottom bar keeps its
                // earlier margin.
                if (((civ_gallery.getHeight() / 2) + ib_beauty.getHeight()) * 2 < spaceBelowPreview) {
                    indicatorParams.topMargin = height2;
                    bottomBarParams.topMargin = height2 - MediaUtils.dpToPx(40.0f);
                } else {
                    indicatorParams.topMargin = screenHeight - (((civ_gallery.getHeight() / 2) + ib_beauty.getHeight()) * 2);
                }
                switch (videoSizeMode) {
                    case "4x3":
                        previewLayoutParams.topMargin = 0;
                        previewLayoutParams.height = height2;
                        if (isLandscape) {
                            previewLayoutParams.width = (int) ((height2 * 4) / 3.0f);
                        } else {
                            previewLayoutParams.width = -1;
                        }
                        // Unlike the roomy branch, here 4x3 also gives the top bar the translucent
                        // colour.
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                        break;
                    case "1x1":
                        previewLayoutParams.width = -1;
                        break;
                    case "fs":
                        previewLayoutParams.width = -1;
                        break;
                    default:
                        previewLayoutParams.topMargin = 0;
                        previewLayoutParams.width = -1;
                        if (RenderUtils.hasNavigationBar(CameraApplication.getInstance())) {
                            if (RenderUtils.enabled) {
                                previewLayoutParams.height = screenHeight;
                            } else {
                                previewLayoutParams.height = com.bumptech.glide.c_2.o() + screenHeight;
                            }
                        } else {
                            previewLayoutParams.height = screenHeight;
                        }
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                        break;
                }
            }
            // The sticker layer, collage indicator and blur view copy the preview's final top and
            // height, so these overlays line up with it.
            layoutParamsSticker.topMargin = previewLayoutParams.topMargin;
            layoutParamsSticker.height = previewLayoutParams.height;
            preview.setLayoutParams(previewLayoutParams);
            stickerView.setLayoutParams(layoutParamsSticker);

            collageIndicatorLayoutParams.topMargin = previewLayoutParams.topMargin;
            collageIndicatorLayoutParams.height = previewLayoutParams.height;
            collageIndicatorView.setLayoutParams(collageIndicatorLayoutParams);

            blurViewLayoutParams.topMargin = layoutParamsSticker.topMargin;
            blurViewLayoutParams.height = layoutParamsSticker.height;
            blurView.setLayoutParams(blurViewLayoutParams);

            // Each bottom control is centred in the space between the indicator and the screen
            // bottom, then pushed down by a sixth of that space, measured with the take-photo
            // text's height. Example: screen 2340, indicator 1640 and text 200 give space 500 and
            // offset 83, so the text's top is 1640 + 250 + 83 = 1973. These use the indicator
            // margin from before the aspect-ratio shift below.
            int controlOffset = ((screenHeight - indicatorParams.topMargin) - takePhotoText.getHeight()) / 6;
            takePhotoTextLayoutParams.topMargin = indicatorParams.topMargin + ((screenHeight - indicatorParams.topMargin) - takePhotoText.getHeight()) / 2 + controlOffset;
            videoTimeViewParams.topMargin = indicatorParams.topMargin + ((screenHeight - indicatorParams.topMargin) - videoTimeView.getHeight()) / 2 + controlOffset;
            gallerButtonParams.topMargin = indicatorParams.topMargin + ((screenHeight - indicatorParams.topMargin) - civ_gallery.getHeight()) / 2 + controlOffset;
            swithButtonParams.topMargin = indicatorParams.topMargin + ((screenHeight - indicatorParams.topMargin) - switch_camera.getHeight()) / 2 + controlOffset;

            // Tall screens move the indicator down: 50 dp when the ratio is above 2.05, 25 dp
            // above 1.90 up to 2.05, and none otherwise. Every branch applies the params.
            if (CameraActivity.screenAspectRatio > 2.05d) {
                int shiftedTop = indicatorParams.topMargin + Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 50.0f));
                indicatorParams.topMargin = shiftedTop;
                indicatorLayout.setLayoutParams(indicatorParams);
            } else if (CameraActivity.screenAspectRatio > 1.90d && CameraActivity.screenAspectRatio <= 2.05d) {
                int shiftedTop = indicatorParams.topMargin + Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 25.0f));
                indicatorParams.topMargin = shiftedTop;
                indicatorLayout.setLayoutParams(indicatorParams);
            } else {
                indicatorLayout.setLayoutParams(indicatorParams);
            }
            bottomBarView.setLayoutParams(bottomBarParams);

            // The long-press tip sits 60 dp above the shifted indicator.
            longPressParams.topMargin =  indicatorParams.topMargin - Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 60.0f));

            // The photo counter sits higher when getRetryCount() is 5: 130 dp instead of 70 dp on
            // screens with a ratio above 1.9, and 90 dp instead of 40 dp otherwise.
            if (CameraActivity.screenAspectRatio > 1.9d) {
                if (MediaUtils.getRetryCount() == 5) {
                    takePhotoCountParams.topMargin = indicatorParams.topMargin - Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 130.0f));
                } else {
                    takePhotoCountParams.topMargin = indicatorParams.topMargin - Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 70.0f));
                }
            } else {
                if (MediaUtils.getRetryCount() == 5) {
                    takePhotoCountParams.topMargin = indicatorParams.topMargin - Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 90.0f));
                } else {
                    takePhotoCountParams.topMargin = indicatorParams.topMargin - Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 40.0f));
                }
            }

            takePhotoText.setLayoutParams(takePhotoTextLayoutParams);
            videoTimeView.setLayoutParams(videoTimeViewParams);
            civ_gallery.setLayoutParams(gallerButtonParams);
            switch_camera.setLayoutParams(swithButtonParams);
            longPressTipView.setLayoutParams(longPressParams);
            takePhotoCountView.setLayoutParams(takePhotoCountParams);

            RecyclerView rvEffectList = appCompatActivity.findViewById(R.id.effect_list);
            RecyclerView rvFilterList = appCompatActivity.findViewById(R.id.filter_list);
            RecyclerView rvOnlineEffectList = appCompatActivity.findViewById(R.id.online_effect_list);
            RecyclerView rvStickerList = appCompatActivity.findViewById(R.id.sticker_list);
            RecyclerView rvStickerTabList = appCompatActivity.findViewById(R.id.sticker_tab_list);
            FrameLayout beautyLayout = appCompatActivity.findViewById(R.id.beauty_layout);
            View stickerTabDivider = appCompatActivity.findViewById(R.id.sticker_tab_divider);
            View effectTopDivider = appCompatActivity.findViewById(R.id.effect_top_divider);
            View effectBottomDivider = appCompatActivity.findViewById(R.id.effect_bottom_divider);
            // 4x3 and 1x1 give the effect panels opaque backgrounds and hide the sticker tab
            // divider. Once CameraApplication.ready is set, they also send a broadcast limited to
            // this app's package by setPackage. Every other mode, fs included, gets translucent
            // backgrounds.
            switch (videoSizeMode) {
                case "4x3":
                    stickerTabDivider.setVisibility(View.GONE);
                    rvEffectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvOnlineEffectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvFilterList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvStickerList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    effectTopDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                    effectBottomDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvStickerTabList.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                    beautyLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                    if (CameraApplication.ready) {
                        CameraApplication.getInstance().sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode").setPackage(CameraApplication.getInstance().getPackageName()));
                    }
                    break;
                case "1x1":
                    stickerTabDivider.setVisibility(View.GONE);
                    rvEffectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvOnlineEffectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvFilterList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvStickerList.setBackgroundColor(resources.getColor(R.color.effect_background));
                    effectTopDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                    effectBottomDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                    rvStickerTabList.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                    beautyLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                    if (CameraApplication.ready) {
                        CameraApplication.getInstance().sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode").setPackage(CameraApplication.getInstance().getPackageName()));
                    }
                    break;
                default:
                    // In the translucent case the divider shows unless the effect panel is open
                    // with the filter list or the beauty layout visible.
                    if (appCompatActivity.effectPanelShown) {
                        if (rvFilterList.getVisibility() == View.VISIBLE || beautyLayout.getVisibility() == View.VISIBLE) {
                            stickerTabDivider.setVisibility(View.GONE);
                        } else {
                            stickerTabDivider.setVisibility(View.VISIBLE);
                        }
                    } else {
                        stickerTabDivider.setVisibility(View.VISIBLE);
                    }
                    rvEffectList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    rvOnlineEffectList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    rvFilterList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    rvStickerList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    rvStickerTabList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    effectTopDivider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    effectBottomDivider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    beautyLayout.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    break;
            }

            // The mask squares get back their own unchanged params, which requests a new layout
            // for them.
            maskSquare1.setLayoutParams(maskSquareParams1);
            maskSquare2.setLayoutParams(maskSquareParams2);

            RelativeLayout proModew = appCompatActivity.findViewById(R.id.pro_mode);
            RelativeLayout.LayoutParams proModeParams = (RelativeLayout.LayoutParams) proModew.getLayoutParams();
            // The pro-mode panel sits its own height above the indicator, minus the same 50 or 25
            // dp the indicator was shifted, so on tall screens it stays where the unshifted
            // indicator would put it. Example: indicator 1640 shifted to 1790, 50 dp = 150 and a
            // 300 panel give 1790 - 300 - 150 = 1340.
            if (CameraActivity.screenAspectRatio > 2.05d) {
                proModeParams.topMargin = (indicatorParams.topMargin - proModew.getHeight()) - Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 50.0f));
            } else if (CameraActivity.screenAspectRatio > 1.90d && CameraActivity.screenAspectRatio <= 2.05d) {
                proModeParams.topMargin = (indicatorParams.topMargin - proModew.getHeight()) - Math.round(RenderUtils.dpToPx(CameraApplication.getInstance(), 25.0f));
            } else {
                proModeParams.topMargin = indicatorParams.topMargin - proModew.getHeight();
            }
            proModew.setLayoutParams(proModeParams);

            View rl_exposure = appCompatActivity.findViewById(R.id.rl_exposure);
            RelativeLayout.LayoutParams exposureParams = (RelativeLayout.LayoutParams) rl_exposure.getLayoutParams();
            // The exposure offset of 100 and the colour temperature offset of 130 below are raw
            // pixels, not dp, so their visible gap changes with screen density.
            exposureParams.topMargin = (indicatorParams.topMargin - rl_exposure.getHeight()) - 100;
            rl_exposure.setLayoutParams(exposureParams);

            View sb_color_temperature = appCompatActivity.findViewById(R.id.sb_color_temperature);
            RelativeLayout.LayoutParams colorTemperatureParams = (RelativeLayout.LayoutParams) sb_color_temperature.getLayoutParams();
            colorTemperatureParams.topMargin = (indicatorParams.topMargin - sb_color_temperature.getHeight()) - 130;
            sb_color_temperature.setLayoutParams(colorTemperatureParams);

            // Re-anchors the video time row for the current pro-mode state.
            layoutVideoTime();

            int previewHeight = previewLayoutParams.height;
            // Focus rings are resized to the screen width and the new preview height only when
            // that height is positive, so a -1 or 0 value is skipped. The round ring comes first;
            // the line ring is sized only when there is no round ring.
            if (previewHeight > 0) {
                CameraFocusManager cameraFocusManager = appCompatActivity.focusManager;
                CropHandle roundFocusRing = cameraFocusManager.getRoundFocusRing();
                DragGestureState lineFocusRing = cameraFocusManager.getLineFocusRing();
                if (roundFocusRing != null) {
                    roundFocusRing.initBitmap(screenWidth, previewHeight);
                } else if (lineFocusRing != null) {
                    lineFocusRing.setSize(screenWidth, previewHeight);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Anchors ll_video_time with rule 3 to top_bar normally, or to cancel_pro_mode in pro mode.
     * addRule overwrites the earlier anchor stored for the same rule, so repeated calls swap the
     * anchor rather than keep both.
     */
    public final void layoutVideoTime() {
        View view = this.activity.findViewById(R.id.ll_video_time);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        CameraActivity cameraActivity = this.activity;
        if (!cameraActivity.isProMode()) {
            layoutParams.addRule(3, R.id.top_bar);
        } else {
            layoutParams.addRule(3, R.id.cancel_pro_mode);
        }
        view.setLayoutParams(layoutParams);
    }

}
