/*
 * Handles taps on the camera screen's buttons. Each instance holds an action code fixed at
 * construction, and onClick switches on that code to act on the shared CameraActivity. The
 * branches open or toggle the beauty, filter and effect panels, cycle the collage interval and
 * flash modes, toggle colour temperature, HDR and exposure lock, switch cameras, and open the more
 * menu, pro mode or the gallery. They also clear or pick filters and effects. The state lives in
 * public fields of the activity, so the branches coordinate through flags there such as
 * filterApplied, effectApplied and flashMode. Several branches also save their choice to the
 * default SharedPreferences.
 */
package app.camera.ui;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.cuji.cam.camera.R;

import app.callback.CameraTask;
import app.camera.preview.CameraController;
import app.camera.preview.CameraFrameInfo;
import app.camera.render.RenderUtils;
import app.singleton.MediaUtils;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class CameraClickListener implements View.OnClickListener
{
    /**
     * The code onClick switches on. Values 0 to 14 each select a specific branch, and any other
     * value falls through to the exposure-lock toggle in the default branch.
     */
    public final int action;

    /**
     * The screen whose public views, flags and helpers every branch reads and changes. The
     * listener keeps no other state, so many instances with different actions can share one
     * activity.
     */
    public final CameraActivity activity;

    public CameraClickListener(CameraActivity cameraActivity, int action)
    {
        this.action=action;
        activity=cameraActivity;
    }

    @Override
    public final void onClick(View v)
    {
        CameraActivity activity=this.activity;
        switch(action)
        {
            case 0:
                    boolean recordingOnOpen=activity.recording;
                    PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics",true);
                    // Beauty panel branch. An open popup is closed first. Then every list and
                    // panel is hidden except the beauty panel, the layout is recomputed, both
                    // clear buttons are hidden and the dividers are removed.
                    if(activity.isPopupShown())
                    {
                        activity.hidePopup();
                    }
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.effectTabs.setVisibility(View.INVISIBLE);
                    activity.effectTabBackground.setVisibility(View.INVISIBLE);
                    activity.filterList.setVisibility(View.INVISIBLE);
                    activity.stickerList.setVisibility(View.INVISIBLE);
                    activity.effectPanel.setVisibility(View.INVISIBLE);
                    activity.beautyPanel.setVisibility(View.VISIBLE);
                    activity.updatePanelLayout();
                    activity.clearFilterButton.setVisibility(View.INVISIBLE);
                    activity.clearEffectButton.setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
                    activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
                    activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
                    // Guide 10001 is shown only when not recording, showEffectGuide is still set
                    // and no effect is applied. Clearing showEffectGuide right after showing it
                    // stops later taps from showing the guide again.
                    if(!activity.recording&&activity.showEffectGuide&&!activity.effectApplied)
                    {
                        activity.showGuide(10001);
                        activity.showEffectGuide=false;
                    }
                    // The beauty panel is refreshed last, once it is already visible.
                    activity.refreshBeautyPanel();
                return;

            case 1:
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics",true);
                // Tapping again toggles the panel. The strip's visibility tracks the state (opening
                // it hides the LUT list, whose flag filterPanelShown is), and the second tap closes
                // every panel.
                if(activity.filterPanel.getVisibility()!=View.VISIBLE)
                {
                    // Opening path. filterPanelShown is reset, and the filter list becomes the
                    // only visible list inside the now visible filter panel. The three dividers
                    // are removed before the layout is recomputed.
                    activity.filterPanelShown=false;
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.effectTabs.setVisibility(View.INVISIBLE);
                    activity.effectTabBackground.setVisibility(View.INVISIBLE);
                    activity.filterList.setVisibility(View.VISIBLE);
                    activity.stickerList.setVisibility(View.INVISIBLE);
                    activity.effectPanel.setVisibility(View.INVISIBLE);
                    activity.beautyPanel.setVisibility(View.INVISIBLE);
                    activity.filterPanel.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
                    activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
                    activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
                    activity.updatePanelLayout();
                    // The clear buttons follow what is applied. With a filter applied, its clear
                    // button shows and the effect clear button hides. With only an effect applied,
                    // the effect clear button is hidden. With neither applied, both keep their
                    // current visibility.
                    if(activity.filterApplied)
                    {
                        activity.clearFilterButton.setVisibility(View.VISIBLE);
                        activity.clearEffectButton.setVisibility(View.INVISIBLE);
                    }
                    else if(activity.effectApplied)
                    {
                        activity.clearEffectButton.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    // Second tap while the filter panel is visible: the flag is reset and
                    // closePanels is called.
                    activity.filterPanelShown=false;
                    activity.closePanels();
                }
                return;
            case 2:
                // The button's selected state is the toggle. The icon, the seek bar's visibility
                // and the renderer's white balance are all set from it, so they stay in step as
                // long as only this branch flips the selection.
                if(activity.colorTemperatureButton.isSelected())
                {
                    activity.colorTemperatureButton.setSelected(false);
                    activity.colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature);
                    ((ColorTemperatureSeekBar)activity.findViewById(R.id.sb_color_temperature)).setVisibility(View.INVISIBLE);
                    activity.renderer.setWhiteBalance(false);
                }
                else
                {
                    // Turning on: an open popup is closed before the colour temperature seek bar
                    // appears.
                    if(activity.isPopupShown())
                    {
                        activity.hidePopup();
                    }
                    activity.colorTemperatureButton.setSelected(true);
                    activity.colorTemperatureButton.setImageResource(R.drawable.selector_color_temperature_slt);
                    ((ColorTemperatureSeekBar)activity.findViewById(R.id.sb_color_temperature)).setVisibility(View.VISIBLE);
                    activity.renderer.setWhiteBalance(true);
                }
                return;
            case 3:
                // cycle the auto collage interval: 2s -> manual -> 125ms -> 500ms -> 2s
                int i=activity.collageInterval;
                // Trace of the cycle: 2 becomes 3 with the 2s icon, 3 becomes 0 with the manual
                // icon, 0 becomes 1 with the 125ms icon, and 1 becomes 2 with the 500ms icon. Any
                // other value is left unchanged, but the collage is still reset below.
                if(i==2)
                {
                    activity.collageInterval=3;
                    activity.collageIntervalButton.setImageResource(R.drawable.ic_auto_collage_2s);
                }
                else if(i==3)
                {
                    activity.collageInterval=0;
                    activity.collageIntervalButton.setImageResource(R.drawable.ic_auto_collage_manual);
                }
                else if(i==0)
                {
                    activity.collageInterval=1;
                    activity.collageIntervalButton.setImageResource(R.drawable.ic_auto_collage_125ms);
                }
                else if(i==1)
                {
                    activity.collageInterval=2;
                    activity.collageIntervalButton.setImageResource(R.drawable.ic_auto_collage_500ms);
                }
                // After every tap the collage is reset, and only then is the indicator given the
                // builder's current collage mode.
                CollageBuilder collageBuilder=activity.collageBuilder;
                collageBuilder.resetCollage();
                collageBuilder.indicatorView.setCollageFlag(collageBuilder.collageMode);
                return;
            case 4:
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics",true);
                // Effect panel branch. The effect list, tabs, tab background and both effect
                // dividers show, while the filter list, beauty panel and sticker list hide. The
                // effect list is scrolled back to its first item before the layout is recomputed
                // and the effect panel shown.
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.VISIBLE);
                activity.beautyPanel.setVisibility(View.INVISIBLE);
                activity.effectTabs.setVisibility(View.VISIBLE);
                activity.effectTabBackground.setVisibility(View.VISIBLE);
                activity.filterList.setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.effect_top_divider).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.VISIBLE);
                activity.effectRecyclerView.scrollToPosition(0);
                activity.updatePanelLayout();
                activity.stickerList.setVisibility(View.INVISIBLE);
                activity.effectPanel.setVisibility(View.VISIBLE);
                // With an effect applied, its clear button shows. When either an effect or a
                // filter is applied, the filter clear button is hidden. With neither applied, both
                // clear buttons keep their current visibility.
                if(activity.effectApplied)
                {
                    activity.clearEffectButton.setVisibility(View.VISIBLE);
                    activity.clearFilterButton.setVisibility(View.INVISIBLE);
                }
                else if(activity.filterApplied)
                {
                    activity.clearFilterButton.setVisibility(View.INVISIBLE);
                }
                return;
            case 5:
                float switchScale=CameraActivity.screenScale;
                // Tips and menus close on every tap. The switch itself, with its spin animation,
                // runs only when RenderUtils.isRapidRepeat returns false for the switch button's
                // id.
                activity.dismissTips();
                activity.dismissMenus();
                if(!RenderUtils.isRapidRepeat(R.id.switch_camera))
                {
                    activity.switchCameraButton.setImageResource(R.drawable.switch_camera_icon);
                    // The icon turns from 180 to 0 degrees over 200 ms while switchCamera runs at
                    // once. The end listener is attached on this thread right after start, before
                    // any frame of the animation runs.
                    ObjectAnimator animator=ObjectAnimator.ofFloat(activity.switchCameraButton,"rotation",new float[]{180f,120f,60f,0});
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(new AnimatorEndListener(this,2));

                    CameraActivity.switchCamera(activity);
                }
                return;
            case 6:
                float flashScale=CameraActivity.screenScale;
                activity.dismissTips();
                activity.dismissMenus();
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics",true);
                CameraController cameraController=activity.focusManager.cameraManager;
                // In video mode the flash toggles only between off and torch, and the choice is
                // kept in flashMode but not saved to preferences.
                if(activity.videoMode)
                {
                    if(activity.flashMode.equals("flash_off"))
                    {
                        activity.flashMode="flash_torch";
                        cameraController.setFlashMode("flash_torch");
                        activity.flashButton.setImageResource(R.drawable.ic_flash_on);
                    }
                    else
                    {
                        activity.flashMode="flash_off";
                        cameraController.setFlashMode("flash_off");
                        activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    }
                }
                else if(activity.foodMode)
                {
                    // Food mode also toggles between off and torch. It records whether the torch
                    // is on under preference_open_torch_in_food, and the editor is applied once
                    // after either branch.
                    SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    if(activity.flashMode.equals("flash_off"))
                    {
                        activity.flashMode="flash_torch";
                        cameraController.setFlashMode("flash_torch");
                        activity.flashButton.setImageResource(R.drawable.ic_food_flash_torch);
                        editor.putBoolean("preference_open_torch_in_food",true);
                    }
                    else
                    {
                        activity.flashMode="flash_off";
                        cameraController.setFlashMode("flash_off");
                        activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                        editor.putBoolean("preference_open_torch_in_food",false);
                    }
                    editor.apply();
                }
                else
                {
                    // Photo mode cycles off, auto, on. Example: flash_on sits at index 2, the last
                    // index, so the next mode is index 0, flash_off. A mode not in the list, such
                    // as flash_torch left over from video mode, gives indexOf -1 and moves to
                    // index 0, flash_off.
                    ArrayList<String> arrayList=new ArrayList<String>();
                    arrayList.add("flash_off");
                    arrayList.add("flash_auto");
                    arrayList.add("flash_on");
                    int size=arrayList.indexOf(activity.flashMode);
                    String str_size=arrayList.get(size!=arrayList.size()-1?size+1:0);
                    // If the next mode is unsupported, the camera, icon and flashMode stay
                    // unchanged, so the next tap computes the same candidate again.
                    // preference_flash is written either way with whatever flashMode now holds.
                    if(activity.supportsFlashMode(str_size))
                    {
                        cameraController.setFlashMode(str_size);
                        // The icon map needs an entry for every mode that can reach this line,
                        // because unboxing a null from get throws NullPointerException.
                        HashMap<String,Integer> iconMap=CameraActivity.getFlashIcons();
                        activity.flashButton.setImageResource(iconMap.get(str_size));
                        activity.flashMode=str_size;
                    }
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_flash",activity.flashMode).apply();
                }
                return;

            case 7:
                float frontFlashScale=CameraActivity.screenScale;
                activity.dismissTips();
                activity.dismissMenus();
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics",true);
                // While a countdown runs the tap does nothing. Otherwise the mode cycles
                // front_flash_off, front_flash_on, front_led_on and back to off. Each step saves
                // the new mode to preference_front_flash and sets CameraApplication.debug, which
                // is true only in front_flash_on.
                if(!activity.isCountdownRunning())
                {
                    if(activity.effectPanelShown)
                    {
                        activity.closePanels();
                    }
                    String tfrontFlash=activity.frontFlashMode;
                    if(tfrontFlash.equals("front_flash_off"))
                    {
                        CameraApplication.debug=true;
                        activity.frontFlashMode="front_flash_on";
                        activity.frontFlashButton.setImageResource(R.drawable.ic_flash_on);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_front_flash","front_flash_on").apply();
                    }
                    else if(tfrontFlash.equals("front_flash_on"))
                    {
                        CameraApplication.debug=false;
                        // Without camera capabilities, the exposure bar keeps its progress and the
                        // stored front exposure is not reset, but LED mode is still entered.
                        CameraFrameInfo frameInfo=activity.focusManager.cameraManager.getCameraCapabilities();
                        if(frameInfo!=null)
                        {
                            // The exposure progress is ceil(steps / 2) minus the lowest exposure index, the steps being its range.
                            // For example, an index range of -6 to 6 gives 12 steps and ceil(6) + 6 = 12, the brightest.
                            // The stored front exposure resets to 0.
                            int minOffset=-frameInfo.minExposureIndex;
                            double steps=frameInfo.maxExposureIndex - frameInfo.minExposureIndex;
                            activity.exposureBar.setProgress((int)Math.ceil(steps/2)+minOffset);
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("front_camera_exposure",0).apply();
                        }
                        // LED mode marks the button selected, shows the exposure bar and hides the
                        // exposure lock button.
                        activity.frontFlashButton.setSelected(true);
                        activity.frontFlashButton.setImageResource(R.drawable.ic_led_on);
                        activity.exposureBar.setVisibility(View.VISIBLE);
                        activity.exposureLockButton.setVisibility(View.INVISIBLE);
                        activity.frontFlashMode="front_led_on";
                        activity.frontFlashButton.setImageResource(R.drawable.ic_led_on);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_front_flash","front_led_on").apply();
                    }
                    else if(activity.frontFlashMode.equals("front_led_on"))
                    {
                        CameraApplication.debug=false;
                        // turnOffFrontLed runs before the mode is switched back to off.
                        activity.turnOffFrontLed();
                        activity.frontFlashMode="front_flash_off";
                        activity.frontFlashButton.setImageResource(R.drawable.ic_flash_off);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_front_flash","front_flash_off").apply();
                    }
                }
                return;
            case 8:
                    // HDR requires photo mode, hdrAvailable, and a non-null scene mode list that
                    // contains "hdr". If any check fails, only a not-supported toast is shown.
                    if(!activity.videoMode&&activity.hdrAvailable&&activity.focusManager.sceneModes != null && activity.focusManager.sceneModes.contains("hdr"))
                    {
                        // Turning HDR on. After prepareHdr, each conflicting state that is active
                        // is ended: night mode, blur or tilt-shift, grid, mode list, collage (its
                        // interval button hidden and views reset), sticker, beauty level and open
                        // panels. The button is marked on at the end.
                        if(!activity.hdrButton.isSelected())
                        {
                            activity.prepareHdr();
                            if(activity.nightMode)
                            {
                                activity.nightMode = false;
                                activity.nightMode=false;
                            }
                            if(activity.isBlurMode())
                            {
                                activity.exitBlurMode();
                            }
                            if(activity.isTiltShiftMode())
                            {
                                activity.exitBlurMode();
                            }
                            if(activity.gridShown)
                            {
                                activity.hideGrid();
                            }
                            if(activity.isModeListShown())
                            {
                                activity.hideModeList();
                            }
                            if(activity.collageActive)
                            {
                                activity.exitCollageMode();
                                activity.collageIntervalButton.setVisibility(View.INVISIBLE);
                                activity.resetCollageViews();
                            }
                            if(activity.stickerApplied)
                            {
                                activity.selectSticker(0);
                            }
                            if(activity.beautyLevel!=0)
                            {
                                activity.renderer.setBeautyLevel(activity, 0);
                                activity.beautyLevel=0;
                            }
                            if(activity.effectPanelShown)
                            {
                                activity.closePanels();
                            }
                            SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(activity);
                            // The explanation dialog appears only once. preference_first_use_hdr
                            // defaults to true and is set to false right after the dialog is
                            // shown. The dialog is not cancelable, so only its positive button
                            // closes it.
                            if(preferences.getBoolean("preference_first_use_hdr",true))
                            {
                                AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                                AlertDialog alertDialog;
                                builder.setTitle(activity.getResources().getString(R.string.hdr_dialog_title));
                                builder.setMessage(activity.getResources().getString(R.string.hdr_dialog_message));
                                builder.setCancelable(false);
                                builder.setPositiveButton(activity.getResources().getString(R.string.hdr_dialog_positive),new DialogClickListener(0));
                                alertDialog=builder.create();
                                alertDialog.show();

                                SharedPreferences.Editor editor=preferences.edit();
                                editor.putBoolean("preference_first_use_hdr",false);
                                editor.apply();
                            }
                            activity.hdrButton.setImageResource(R.drawable.ic_hdr_on);
                            activity.hdrButton.setSelected(true);
                        }
                        else
                        {
                            // A tap with the button already selected turns HDR off through
                            // disableHdr.
                            activity.disableHdr();
                        }
                    }
                    else
                    {
                        ToastUtils.makeText(activity,activity.getResources().getString(R.string.not_support_hdr),Toast.LENGTH_SHORT).show();
                    }
                return;
            case 9:
                float moreScale=CameraActivity.screenScale;
                activity.dismissTips();
                activity.dismissMenus();
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics",true);
                // The more button's selected state is the toggle. When unselected, a tap opens the
                // rl_more layout and marks the button selected. When selected, a tap closes the
                // menu through closeMenu.
                if(!activity.moreButton.isSelected())
                {
                    // The more hint is hidden while a countdown runs or the mode list is shown.
                    if(activity.isCountdownRunning()||activity.isModeListShown())
                    {
                        activity.moreHint.setVisibility(View.GONE);
                    }
                    ((FrameLayout)activity.findViewById(R.id.rl_more)).setVisibility(View.VISIBLE);
                    activity.moreButton.setSelected(true);
                    activity.moreButton.setImageResource(R.drawable.ic_more);
                    // A CameraTask with code 14 is posted on the button's handler and runs 100 ms
                    // later.
                    activity.moreButton.postDelayed(new CameraTask(this,14),100);
                    return;
                }
                activity.closeMenu();
                return;
            case 10:
                float proScale=CameraActivity.screenScale;
                activity.closeMenu();
                // A running countdown is stopped and nothing else happens. Pro mode can only open
                // from the mode list, which is hidden first.
                if(activity.isCountdownRunning())
                {
                    activity.stopCountdown();
                }
                else if(activity.isModeListShown())
                {
                    activity.hideModeList();
                    boolean proModeReady=false;
                    // Pro mode opens only when MediaUtils.retryCount is exactly 5. Any other value
                    // just leaves the mode list hidden.
                    if(MediaUtils.retryCount==5)
                    {
                        proModeReady=true;
                    }
                    if(proModeReady)
                    {
                        activity.beautyButton.setVisibility(View.INVISIBLE);
                        activity.filterButton.setVisibility(View.GONE);
                        activity.effectButton.setVisibility(View.INVISIBLE);
                        CameraActivity.hideBottomBar(activity);
                        ((RelativeLayout)activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                        // On the first open (proPanelInitialized false), the panel slides up from
                        // its height to 0 over 600 ms and the guide hides. Later opens fade the
                        // controls in over 400 ms instead. getHeight returns 0 before layout, in
                        // which case the slide covers no distance.
                        float height=(float)activity.proPanel.getHeight();
                        if(!activity.proPanelInitialized)
                        {
                            ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(activity.proPanel,"translationY",new float[] {height,0f});
                            objectAnimator.setDuration(600);
                            objectAnimator.start();
                            activity.proGuide.setVisibility(View.GONE);
                        }
                        else
                        {
                            ObjectAnimator objectAnimator2=ObjectAnimator.ofFloat(activity.proControls, "alpha", new float[]{0f, 1.0f});
                            objectAnimator2.setDuration(400);
                            objectAnimator2.start();
                            objectAnimator2.addListener(new AnimatorEndListener(this,3));
                        }
                    }
                }
                return;

            case 11:
                float exitScale=CameraActivity.screenScale;
                activity.closeMenu();
                // The camera is released before the gallery screen is launched.
                activity.releaseCamera();
                CameraActivity.launchGallery(activity);
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics",true);
                return;

            case 12:
                if(activity.menuOpen)
                {
                    activity.closeMenu();
                }
                // Clearing the filter selects adapter position 2 and sets FilterType.NONE on the
                // renderer. The clear-all button stays visible only if an effect or sticker is
                // still applied.
                activity.filterAdapter.selectedIndex=2;
                activity.filterAdapter.notifyDataSetChanged();
                activity.renderer.setFilter(FilterType.NONE);
                activity.filterApplied=false;
                activity.filterButton.setImageResource(R.drawable.selector_filter);
                activity.clearFilterButton.setVisibility(View.INVISIBLE);
                activity.clearAllButton.setVisibility(View.INVISIBLE);
                if(activity.effectApplied||activity.stickerApplied)
                {
                    activity.clearAllButton.setVisibility(View.VISIBLE);
                }
                // After a random pick, the list jumps to position 6 and then smooth-scrolls to 0.
                // The animated scroll therefore covers at most six items, wherever the random
                // filter left the list.
                if(activity.randomFilterUsed)
                {
                    activity.randomFilterUsed=false;
                    activity.filterList.scrollToPosition(6);
                    activity.filterList.smoothScrollToPosition(0);
                }
                return;
            case 13:
                if(activity.menuOpen)
                {
                    activity.closeMenu();
                }
                // The same pattern as the filter case: clear-all stays visible only while a filter
                // or sticker remains.
                activity.clearEffect();
                activity.clearEffectButton.setVisibility(View.INVISIBLE);
                activity.clearAllButton.setVisibility(View.INVISIBLE);
                if(activity.filterApplied||activity.stickerApplied)
                {
                    activity.clearAllButton.setVisibility(View.VISIBLE);
                }
                return;
            case 14:
                activity.randomFilterUsed=true;
                // nextInt(95) gives 0 to 94. The index serves as the FilterType ordinal and as the
                // list and adapter position, so FilterType needs at least 95 constants or
                // values()[index] throws ArrayIndexOutOfBoundsException. A random filter also
                // turns HDR off through disableHdr at the end.
                int index=new Random().nextInt(95);
                activity.renderer.setFilter(FilterType.values()[index]);
                activity.showHint(com.bumptech.glide.d.g(FilterType.values()[index]));
                activity.filterList.smoothScrollToPosition(index);
                activity.filterAdapter.selectedIndex=index;
                activity.filterAdapter.notifyDataSetChanged();
                activity.filterApplied=true;
                activity.clearFilterButton.setVisibility(View.VISIBLE);
                activity.clearEffectButton.setVisibility(View.INVISIBLE);
                activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
                activity.clearAllButton.setVisibility(View.VISIBLE);
                activity.disableHdr();
                return;
            default:
                // Any action outside 0 to 14 toggles exposure lock. Locking always hides the
                // exposure bar, closes an open popup only when not recording, calls
                // toggleAutoExposureLock and shows a hint. If the button is already selected, the
                // tap unlocks through unlockExposure instead.
                if(!activity.exposureLockButton.isSelected())
                {
                    activity.exposureLockButton.setImageResource(R.drawable.exposure_locked);
                    activity.exposureLockButton.setSelected(true);
                    boolean recording=activity.recording;
                    if(!recording)
                    {
                        if(activity.isPopupShown())
                        {
                            activity.hidePopup();
                        }
                        activity.exposureBar.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        activity.exposureBar.setVisibility(View.INVISIBLE);
                    }
                    activity.focusManager.toggleAutoExposureLock();
                    activity.showHint(activity.getResources().getString(R.string.exposure_lock));
                    return;
                }
                activity.unlockExposure();
                return;
        }
    }
}
