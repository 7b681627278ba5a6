/*
 * Toggles the light-leak panel on the shared CameraActivity. Opening fills the shared effect list
 * with the light-leak adapter, shows the light opacity bar when the stored level is non-zero,
 * marks only this panel as shown and flashes a "Light Leak" hint. Closing hides the list and the
 * light bar and clears all panel flags. The stored "preference_lighter" level sets the icon and
 * the scroll position.
 */
package app.camera.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.singleton.MediaUtils;
import com.base.common.ui.LinearSpacingItemDecoration;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

public final class LightLeakButtonClickListener implements View.OnClickListener {
    public final CameraActivity activity;

    public LightLeakButtonClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraActivity a = activity;
        // 隐藏其他面板
        a.dustAlphaSeekBar.setVisibility(View.GONE);
        // The effect list is shared with the other panels, so its decorations are cleared and one
        // 16 dp spacing is added. Without the loop, each click would stack more spacing.
        a.effectRecyclerView.setLayoutManager(a.effectLayoutManager);
        while (a.effectRecyclerView.getItemDecorationCount() > 0) {
            a.effectRecyclerView.removeItemDecorationAt(0);
        }
        a.effectRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(MediaUtils.dpToPx(16.0F)));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a);

        // Stored as a string and "16" when never set. Level "0" gives the off icon tinted white,
        // and any other level gives the on icon tinted with confirm_text_color.
        String particleLevelValue =
                preferences.getString("preference_lighter", String.valueOf(16));

        // The open or closed state comes from lightLeakPanelShown, which the dust and filter
        // listeners clear when they open.
        if (!a.lightLeakPanelShown) {
            if (particleLevelValue.equals(String.valueOf(0))) {
                a.lightLeakButton.setImageResource(R.drawable.ic_light_lake_off);
                a.lightLeakButton.setColorFilter(Color.WHITE);
            } else {
                a.lightLeakButton.setImageResource(R.drawable.ic_light_lake_on);
                a.lightLeakButton.setColorFilter(a.getResources().getColor(R.color.confirm_text_color));
            }

            a.effectRecyclerView.setVisibility(View.VISIBLE);
            a.effectRecyclerView.setAdapter(a.lightLeakAdapter);

            // For a non-zero level the bar is shown at the saved "light_alpha_progress", or 30
            // when never saved. A non-numeric level throws NumberFormatException here.
            if (Integer.valueOf(particleLevelValue) != 0) {
                a.lightAlphaSeekBar.setVisibility(View.VISIBLE);
                int savedProgress = preferences.getInt("light_alpha_progress", 30); // 默认30
                a.lightAlphaSeekBar.setProgress(savedProgress);
            }

            a.lightLeakPanelShown = true;
            a.filterPanelShown = false;
            a.dustPanelShown = false;
            a.framePanelShown = false;

            // Toast提示
            a.hintLayout.animate().cancel();      // 停掉上一次动画
            a.hintLayout.setAlpha(1f);            // 重新可见

            a.hintLayout.setVisibility(View.VISIBLE);
            a.hintText.setText("Light Leak");
            // Restarts the hint at full opacity and fades it out over 1500 ms, with
            // hintFadeListener receiving the animation events.
            a.hintLayout.animate()
                    .setDuration(1500)
                    .alpha(0f)
                    .setListener(a.hintFadeListener)
                    .start();
        } else {

            if (particleLevelValue.equals(String.valueOf(0))) {
                a.lightLeakButton.setImageResource(R.drawable.ic_light_lake_off);
                a.lightLeakButton.setColorFilter(Color.WHITE);
            } else {
                a.lightLeakButton.setImageResource(R.drawable.ic_light_lake_on);
                a.lightLeakButton.setColorFilter(a.getResources().getColor(R.color.confirm_text_color));
            }

            // Closing hides both the list and the light opacity bar and resets every panel flag,
            // so the next effect button click opens its panel.
            a.effectRecyclerView.setVisibility(View.GONE);
            a.effectRecyclerView.setAdapter(a.lightLeakAdapter);
            a.lightAlphaSeekBar.setVisibility(View.GONE);
            a.lightLeakPanelShown = false;
            a.filterPanelShown = false;
            a.dustPanelShown = false;
            a.framePanelShown = false;
        }
        // Runs after either branch. With the default level "16", the list scrolls to position 16.
        a.effectRecyclerView.scrollToPosition(Integer.valueOf(particleLevelValue));

    }
}
