/*
 * Toggles the LUT filter panel on the shared CameraActivity. Opening hides both opacity bars,
 * fills the shared effect list with the filter adapter, marks only the filter panel as shown and
 * flashes a "Filter" hint. Closing hides the list and clears all four panel flags. The stored
 * "preference_lut_filter" value picks the icon and the list position on both paths.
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

public final class FilterButtonClickListener implements View.OnClickListener {
    public final CameraActivity activity;

    public FilterButtonClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraActivity a = activity;
        // 隐藏其他面板
        a.lightAlphaSeekBar.setVisibility(View.GONE);
        a.dustAlphaSeekBar.setVisibility(View.GONE);

        // The list is shared with the dust and light-leak panels, so all old decorations are
        // removed before one 16 dp spacing is added. Otherwise each click would add more spacing.
        a.effectRecyclerView.setLayoutManager(a.effectLayoutManager);
        while (a.effectRecyclerView.getItemDecorationCount() > 0) {
            a.effectRecyclerView.removeItemDecorationAt(0);
        }
        a.effectRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(MediaUtils.dpToPx(16.0F)));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a);

        // 设置图标颜色
        String filterValue = preferences.getString("preference_lut_filter", String.valueOf(1));
        // The open or closed choice comes from the activity's filterPanelShown flag, which the
        // other effect listeners set to false when they open.
        if (!a.filterPanelShown) {
            if (filterValue.equals(String.valueOf(0))) {
                a.lutFilterIcon.setImageResource(R.drawable.ic_filter);
                a.lutFilterIcon.setColorFilter(Color.WHITE);
            } else {
                a.lutFilterIcon.setImageResource(R.drawable.ic_filter_on);
                a.lutFilterIcon.setColorFilter(a.getResources().getColor(R.color.confirm_text_color));
            }

            a.effectRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is attached on open so that a list last used by dust or light leak shows
            // filter items.
            a.effectRecyclerView.setAdapter(a.lutFilterAdapter);
            a.filterPanelShown = true; // 开启滤镜
            a.lightLeakPanelShown = false; // 关闭 light_lake
            a.dustPanelShown = false; // 关闭 layout_dust
            a.framePanelShown = false; // 关闭 frame layout

            // Toast提示
            a.hintLayout.animate().cancel();      // 停掉上一次动画
            a.hintLayout.setAlpha(1f);            // 重新可见

            a.hintLayout.setVisibility(View.VISIBLE);
            a.hintText.setText("Filter");
            // The hint is restarted at full opacity and faded to 0 over 1500 ms, and
            // hintFadeListener handles the animation events.
            a.hintLayout.animate()
                    .setDuration(1500)
                    .alpha(0f)
                    .setListener(a.hintFadeListener)
                    .start();
        } else {

            if (filterValue.equals(String.valueOf(0))) {
                a.lutFilterIcon.setImageResource(R.drawable.ic_filter);
                a.lutFilterIcon.setColorFilter(Color.WHITE);
            } else {
                a.lutFilterIcon.setImageResource(R.drawable.ic_filter_on);
                a.lutFilterIcon.setColorFilter(a.getResources().getColor(R.color.confirm_text_color));
            }

            // Closing resets every panel flag, so any effect button opens its panel on the next
            // click.
            a.effectRecyclerView.setVisibility(View.GONE);
            a.effectRecyclerView.setAdapter(a.lutFilterAdapter);
            a.filterPanelShown = false;
            a.lightLeakPanelShown = false;
            a.dustPanelShown = false;
            a.framePanelShown = false;
        }


        // Scrolls to the index equal to the stored value, so the default "1" scrolls to position
        // 1. A non-numeric stored value makes Integer.valueOf throw.
        a.effectRecyclerView.scrollToPosition(Integer.valueOf(filterValue));
    }
}
