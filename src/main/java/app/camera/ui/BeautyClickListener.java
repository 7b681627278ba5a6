/*
 * Toggles the beauty-effect panel of a camera activity when its beauty control is tapped. Each
 * click first hides the top and side option bars and prepares the shared effect list again. Then,
 * only when a renderer exists, it reads the stored beauty level for the camera in use and tints
 * the beauty button from it. If the panel was closed, it opens with the beauty adapter and a
 * fading hint; otherwise it closes. The panel flags are shared with the other effect panels, so
 * opening this one clears the filter, sticker and effect flags.
 */
package app.camera.ui;

import android.preference.PreferenceManager;
import android.view.View;

import app.camera.focus.CameraRenderer;
import app.singleton.MediaUtils;
import com.base.common.ui.LinearSpacingItemDecoration;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

public final class BeautyClickListener implements View.OnClickListener {
    public final CameraActivity activity;

    public BeautyClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CameraActivity activity = this.activity;
        {
            activity.topOptionsLayout.setVisibility(View.GONE);
            activity.sideOptionsLayout.setVisibility(View.GONE);
            activity.effectRecyclerView.setLayoutManager(activity.effectLayoutManager);
            // All decorations are removed before one is added, so repeated clicks keep a single
            // spacing decoration instead of stacking gaps.
            while (activity.effectRecyclerView.getItemDecorationCount() > 0) {
                activity.effectRecyclerView.removeItemDecorationAt(0);
            }
            activity.effectRecyclerView.addItemDecoration(
                new LinearSpacingItemDecoration(MediaUtils.dpToPx(16.0f))
            );
            PreferenceManager.getDefaultSharedPreferences(activity);
            CameraRenderer renderer = activity.renderer;
            if (renderer != null) {
                // The preference key depends on which camera is active, so the front and rear
                // cameras keep separate beauty levels; a missing key reads as 0.
                boolean isFront = renderer.isFrontCamera;
                int level;

                if (isFront) {
                    level = PreferenceManager.getDefaultSharedPreferences(activity).getInt("preference_front_beauty_level", 0);
                } else {
                    level = PreferenceManager.getDefaultSharedPreferences(activity).getInt("preference_rear_beauty_level", 0);
                }

                if (level > 0){
                    activity.beautyButton.setImageResource(R.drawable.ic_beauty_on);
                    activity.beautyButton.setColorFilter(activity.getResources().getColor(R.color.confirm_text_color));
                }
                else if (level==0) {
                    activity.beautyButton.setImageResource(R.drawable.ic_beauty_off);
                    // A color filter of -1 is the ARGB int 0xFFFFFFFF, which is opaque white; it
                    // marks the off state.
                    activity.beautyButton.setColorFilter(-1);
                }

                if (!activity.isBeautyPanelShown) {
                    if (level == 0)
                    {
                        activity.beautyButton.setImageResource(R.drawable.ic_beauty_off);
                        activity.beautyButton.setColorFilter(-1);
                    }
                    else
                    {
                        activity.beautyButton.setImageResource(R.drawable.ic_beauty_on);
                        activity.beautyButton.setColorFilter(activity.getResources().getColor(R.color.confirm_text_color));
                    }
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.beautyAdapter);
                    activity.filterPanelShown = false;
                    activity.isStickerPanelShown = false;
                    activity.effectPanelShown = false;
                    activity.isBeautyPanelShown = true;
                    // Cancelling the running fade and resetting alpha to 1 makes a repeated tap
                    // restart the hint from fully visible rather than from half-faded.
                    activity.hintLayout.animate().cancel();
                    activity.hintLayout.setAlpha(1.0f);
                    activity.hintLayout.setVisibility(View.VISIBLE);
                    activity.hintText.setText("Beauty");
                    // The hint fades to transparent over 1500 ms, and hintFadeListener receives
                    // the animation callbacks.
                    activity.hintLayout.animate()
                            .setDuration(1500)
                            .alpha(0.0f)
                            .setListener(activity.hintFadeListener)
                            .start();
                } else {
                    if (level == 0)
                    {
                        activity.beautyButton.setImageResource(R.drawable.ic_beauty_off);
                        activity.beautyButton.setColorFilter(-1);
                    }
                    else
                    {
                        activity.beautyButton.setImageResource(R.drawable.ic_beauty_on);
                        activity.beautyButton.setColorFilter(activity.getResources().getColor(R.color.confirm_text_color));
                    }
                    // Closing hides the list and clears every panel flag, including the beauty
                    // flag, so the next click takes the opening branch.
                    activity.effectRecyclerView.setVisibility(View.GONE);
                    activity.effectRecyclerView.setAdapter(activity.beautyAdapter);
                    activity.filterPanelShown = false;
                    activity.isStickerPanelShown = false;
                    activity.effectPanelShown = false;
                    activity.isBeautyPanelShown = false;
                }
            }
        }
    }
}
