/*
 * Toggles the dust effect panel on the shared CameraActivity. Each click either opens the shared
 * effect list with the dust adapter, shows the dust opacity bar and flashes a "Dust" hint, or
 * closes the list and the bar. The open or closed choice reads the activity's panel flags and
 * writes all four of them, and the filter and light-leak listeners also clear the dust flag when
 * they open. The stored "preference_particle" level sets the button icon and the list's scroll
 * position.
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

public final class DustButtonClickListener implements View.OnClickListener {
    /**
     * Activity whose views, adapters and panel flags this listener changes in place.
     */
    public final CameraActivity activity;

    public DustButtonClickListener(CameraActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        CameraActivity a = activity;

        // 隐藏其他面板
        a.lightAlphaSeekBar.setVisibility(View.GONE);
        // The effect list is shared with the filter and light-leak panels, so its layout manager
        // is reset and every decoration is removed before one is added. Without the loop, each
        // click would stack another 16 dp spacing decoration.
        a.effectRecyclerView.setLayoutManager(a.effectLayoutManager);
        while (a.effectRecyclerView.getItemDecorationCount() > 0) {
            a.effectRecyclerView.removeItemDecorationAt(0);
        }
        a.effectRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(MediaUtils.dpToPx(16.0F)));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a);
        // The level is stored as a string and is "9" when never set. Level "0" selects the off
        // icon.
        String particleLevelValue =
                preferences.getString("preference_particle", String.valueOf(9));
        // The same button both opens and closes the panel, chosen by the activity's dustPanelShown
        // flag.
        if (!a.dustPanelShown) {
            // Level "0" gives the off icon tinted white. Any other level gives the on icon tinted
            // with confirm_text_color.
            if (particleLevelValue.equals(String.valueOf(0))) {
                a.dustButton.setImageResource(R.drawable.ic_pot_dust_off);
                a.dustButton.setColorFilter(Color.WHITE);
            } else {
                a.dustButton.setImageResource(R.drawable.ic_pot_dust_on);
                a.dustButton.setColorFilter(a.getResources().getColor(R.color.confirm_text_color));
            }

            a.effectRecyclerView.setVisibility(View.VISIBLE);
            a.effectRecyclerView.setAdapter(a.dustAdapter);
            // The opacity bar appears only for a non-zero level, so level "0" leaves it as it was.
            // Its position comes from "dust_alpha_progress", which defaults to 30.
            if (Integer.valueOf(particleLevelValue) != 0) {
                a.dustAlphaSeekBar.setVisibility(View.VISIBLE);
                int savedProgress = preferences.getInt("dust_alpha_progress", 30); // 默认30
                a.dustAlphaSeekBar.setProgress(savedProgress);
            }
            a.dustPanelShown = true; // 开启 layout_dust
            a.filterPanelShown = false; // 关闭 滤镜
            a.lightLeakPanelShown = false; // 关闭 light_lake
            a.framePanelShown = false;     //  关闭 frame layout

            // Toast提示
            a.hintLayout.animate().cancel();      // 停掉上一次动画
            a.hintLayout.setAlpha(1f);            // 重新可见

            a.hintLayout.setVisibility(View.VISIBLE);
            a.hintText.setText("Dust");
            // Fades the hint from fully opaque to transparent over 1500 ms, and the activity's
            // hintFadeListener receives the animation events.
            a.hintLayout.animate()
                    .setDuration(1500)
                    .alpha(0f)
                    .setListener(a.hintFadeListener)
                    .start();
        } else {

            if (particleLevelValue.equals(String.valueOf(0))) {
                a.dustButton.setImageResource(R.drawable.ic_pot_dust_off);
                a.dustButton.setColorFilter(Color.WHITE);
            } else {
                a.dustButton.setImageResource(R.drawable.ic_pot_dust_on);
                a.dustButton.setColorFilter(a.getResources().getColor(R.color.confirm_text_color));
            }

            // Closing hides the list and the dust bar and clears every panel flag, so the next
            // click on any effect button opens its own panel.
            a.effectRecyclerView.setVisibility(View.GONE);
            a.effectRecyclerView.setAdapter(a.dustAdapter);
            a.dustAlphaSeekBar.setVisibility(View.GONE);
            a.dustPanelShown = false;
            a.filterPanelShown = false;
            a.lightLeakPanelShown = false;
            a.framePanelShown = false;
        }
        // Runs on both branches and scrolls to the item whose index equals the level, so the
        // default "9" scrolls to position 9. A stored value that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        a.effectRecyclerView.scrollToPosition(Integer.valueOf(particleLevelValue));
    }
}
