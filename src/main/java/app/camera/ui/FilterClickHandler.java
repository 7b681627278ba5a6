/*
 * Handles taps on the rows of several filter and effect lists, using kind to choose which adapter
 * type this.adapter is cast to and which branch of onClick runs. Kind 0 serves the camera's main
 * filter strip. Kinds 1, 2, 4 and 6 serve the camera's beauty, dust, light-leak and LUT lists, and
 * kinds 3 and 5 and every other value serve the edit screen's dust, light-leak and LUT lists. Each
 * branch changes state on the owning activity or its renderer, and most also write default
 * SharedPreferences keys. The payment keys "is_pay" and "IS_PAY_BY_TIME" gate some rows. Every
 * branch ends by calling SmoothScrollHelper.smoothScrollToAdjacent on the matching RecyclerView
 * with the clicked position.
 */
package app.camera.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.focus.CameraRenderer;
import app.camera.render.RenderUtils;
import app.singleton.MediaUtils;
import t1.LutFilterInfo;
import t1.LutFilterRef;
import widget.scroll.SmoothScrollHelper;

import com.camera.function.edit.EditActivity;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.filter.lut_filter.BeautifyAdapter;
import com.camera.function.main.filter.lut_filter.DustAdapter;
import com.camera.function.main.filter.lut_filter.DustAdapterByEdit;
import com.camera.function.main.filter.lut_filter.LightLeakAdapter;
import com.camera.function.main.filter.lut_filter.LightLeakAdapterByEdit;
import com.camera.function.main.filter.lut_filter.LutFilterAdapter;
import com.camera.function.main.filter.lut_filter.LutFilterAdapterByEdit;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.FilterAdapter;
import com.cuji.cam.camera.R;

import java.io.File;

/**
 * One instance is bound per row, and it holds everything onClick needs, so a click never asks the
 * adapter which row was tapped.
 */
public final class FilterClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The adapter and item passed in must be of the types that
     * branch casts to, or the cast throws ClassCastException on the first click.
     */
    public final int kind;

    public final RecyclerView.Adapter adapter;
    /**
     * The row's data object: a FilterType for kind 0, a LutFilterRef for kinds 1 to 5, and a
     * LutFilterInfo for kind 6 and the default branch.
     */
    public final Object item;
    /**
     * Adapter position at bind time. It is used both as a list or array index and as the value
     * stored in preferences, so it must stay within the bounds of the lists each branch indexes.
     */
    public final int position;

    /**
     * Main filter strip constructor: kind is fixed at 0. The parameter order (adapter, item,
     * position) differs from the general constructor below.
     */
    public FilterClickHandler(FilterAdapter adapter, FilterType item, int position) {
        kind = 0;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    /**
     * General constructor for kinds 1 and up; position comes before item here.
     */
    public FilterClickHandler(
            final RecyclerView.Adapter adapter,
            final int position,
            final Object item,
            final int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Fields are copied to locals so each branch can refer to them by short names.
        Object item = this.item;
        int position = this.position;
        switch (this.kind) {
        case 0: {
            FilterAdapter adapter = (FilterAdapter) this.adapter;
            // Only users with neither payment flag (both read false by default) get
            // take_filter_photo_to_prime updated; for payers this click leaves it untouched.
            if ((!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_pay", false)) && (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("IS_PAY_BY_TIME", false))) {
                String str = com.bumptech.glide.d.g((FilterType) item);
                // When the string com.bumptech.glide.d.g returns for the item matches one of these
                // names, the flag is set true; otherwise it is set false, except at position 0,
                // where it keeps its old value.
                if ((!str.equals("Pink")) && (!str.equals("Rococo")) && (!str.equals("Rosy")) && (!str.equals("Nature")) && (!str.equals("Color")) && (!str.equals("Gray Scale")) && (!str.equals("Romance")) && (!str.equals("Nostalgia")) && (!str.equals("Sakura")) && (!str.equals("Urban")) && (!str.equals("Refraction")) && (!str.equals("Toaster")) && (!str.equals("Sunset")) && (!str.equals("Reminiscence")) && (!str.equals("Sunrise")) && (!str.equals("Vignette")) && (!str.equals("Crayon")) && (!str.equals("Walden")) && (!str.equals("Sundown")) && (!str.equals("Printing")) && (!str.equals("Valencia")) && (!str.equals("Helsinki")) && (!str.equals("Clean")) && (!str.equals("Athens")) && (!str.equals("Inkwell")) && (!str.equals("Fiji")) && (!str.equals("Black Cat")) && (!str.equals("Black White")) && (!str.equals("Grass")) && (!str.equals("Lolita"))) {
                    if (position != 0) {
                        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("take_filter_photo_to_prime", false).apply();
                    }
                } else {
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                }
            }
            // Position 0 neither moves the highlight nor refreshes the list; every other position
            // becomes selectedIndex and redraws all rows.
            if (position != 0) {
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
            FilterListener listener = adapter.filterChangeListener;
            if (listener != null) {
                FilterType type = adapter.filters.get(position);
                // The listener is assumed to be a CameraActionCallbacks, since its activity field
                // is needed to apply the filter.
                CameraActionCallbacks callbacks = (CameraActionCallbacks) listener;
                CameraActivity activity = callbacks.activity;
                if (type == FilterType.STORE) {
                    PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics", true);
                    // The store row opens the filter shop, which clears this flag when it closes;
                    // its "apply" answers request 1 (CameraActivity.onActivityResult).
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("main_filter_more", true).apply();
                    activity.startActivityForResult(new android.content.Intent(activity, com.camera.function.main.FilterShop.FilterShopActivity.class), 1);
                } else {
                    PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics", true);
                    com.bumptech.glide.d.g(type).equals("Oslo");
                    // Records the string from com.bumptech.glide.d.g before the filter is applied,
                    // then shows it as the filter name.
                    RenderUtils.recordType(com.bumptech.glide.d.g(type));
                    String str2 = com.bumptech.glide.d.g(type);
                    activity.setFilterName(str2);
                    // Pack types load a LUT file through setLookupFilter; every other type goes
                    // through setFilter.
                    switch (type) {
                        default: {
                            activity.renderer.setFilter(type);
                            break;
                        }
                        // Example: a click at position 97 loads adapter.lutPaths.get(2). A pack
                        // row placed below position 95 would produce a negative index and throw.
                        case PORTRAIT_B1:
                        case PORTRAIT_B2:
                        case PORTRAIT_B3:
                        case PORTRAIT_M1:
                        case PORTRAIT_M2:
                        case PORTRAIT_M3:
                        case PORTRAIT_M4:
                        case PORTRAIT_M5:
                        case PORTRAIT_M6:
                        case PORTRAIT_M7:
                        case PORTRAIT_M8:
                        case PORTRAIT_M9:
                        case PORTRAIT_M10:
                        case SEASIDE_A1:
                        case SEASIDE_A2:
                        case FOODIE_A1:
                        case FOODIE_A2:
                        case FOODIE_A3:
                        case STILLLIFE_C1:
                        case STILLLIFE_C2:
                        case STILLLIFE_C3:
                        case STILLLIFE_C4:
                        case STILLLIFE_C5:
                        case STILLLIFE_C6:
                        case ARCHITECTURE_M1:
                        case ARCHITECTURE_M2:
                        case ARCHITECTURE_M3:
                        case ARCHITECTURE_M4:
                        case OUTSIDE_V1:
                        case OUTSIDE_V2:
                        case OUTSIDE_V3:
                        case OUTSIDE_S1:
                        case OUTSIDE_S2:
                        case OUTSIDE_S3:
                        case OUTSIDE_S4:
                        case OUTSIDE_S5:
                        case OUTSIDE_S6:
                        case OUTSIDE_S7:
                        case OUTSIDE_S8:
                        case OUTSIDE_S9:
                        case OUTSIDE_S10:
                        case OUTSIDE_S11:
                            // Downloaded pack filters are listed from position 95 on, their LUT
                            // files in the adapter's lutPaths in the same order.
                            activity.renderer.setLookupFilter(adapter.lutPaths.get(position - 95), type);
                            break;
                    }
                    // Choosing NONE turns the filter off and hides its panels. The effect panel is
                    // hidden only when neither the primary nor the secondary effect is still on,
                    // so an active effect keeps its panel visible.
                    if (type.equals(FilterType.NONE)) {
                        activity.filterEnabled = false;
                        if ((!activity.primaryEffectEnabled) && (!activity.secondaryEffectEnabled)) {
                            activity.effectPanel.setVisibility(View.INVISIBLE);
                        }
                        activity.filterPanel.setVisibility(View.INVISIBLE);
                        activity.filterSubPanel.setVisibility(View.INVISIBLE);
                        activity.filterButton.setImageResource(R.drawable.selector_filter);
                    } else {
                        // Any other filter turns filtering on, shows the filter and effect panels
                        // with the sub-panel hidden, and then notifies the activity through
                        // onFilterEnabled.
                        activity.filterEnabled = true;
                        activity.filterPanel.setVisibility(View.VISIBLE);
                        activity.filterSubPanel.setVisibility(View.INVISIBLE);
                        activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
                        activity.effectPanel.setVisibility(View.VISIBLE);
                        activity.onFilterEnabled();
                    }
                }
            }
            // Scrolls the strip so the clicked row and its neighbours come into view.
            SmoothScrollHelper.smoothScrollToAdjacent(((CameraActionCallbacks) adapter.filterChangeListener).activity.filterRecycler, position);
            break;
        }
        case 1: {
            // Beauty list: position is the beauty level to apply.
            BeautifyAdapter adapter = (BeautifyAdapter) this.adapter;
            adapter.notifyDataSetChanged();

            ActivityTextHolder callback = adapter.callback;
            final CameraActivity activity11 = callback.activity;
            // Beauty and the LUT filter are exclusive. The LUT filter is reset to 0 in the
            // renderer, its icon and its stored preference before the level is applied. Any
            // exception in this reset is swallowed so that the beauty level is still applied.
            try {
                activity11.applyLutFilter(0);
                activity11.lutFilterIcon.setImageResource(R.drawable.ic_filter);
                activity11.lutFilterIcon.setColorFilter(Color.WHITE);
                PreferenceManager.getDefaultSharedPreferences(activity11).edit().putString("preference_lut_filter", "0").apply();
                activity11.lutFilterAdapter.notifyDataSetChanged();
            } catch (Exception localException) {
            }
            activity11.applyBeautyLevel(position);
            // The beauty icon is chosen from the level stored for the current camera. This method
            // writes that level only at its end, so the icon reflects the value stored at this
            // point. A value above 0 turns the icon on and 0 turns it off; a negative value leaves
            // the icon as it was.
            CameraRenderer rendererA = activity11.renderer;
            int beautyValue;
            if (rendererA != null) {
                boolean b;
                if (rendererA.isFrontCamera) {
                    b = (beautyValue = PreferenceManager.getDefaultSharedPreferences(activity11).getInt("preference_front_beauty_level", 0)) > 0;
                } else {
                    b = (beautyValue = PreferenceManager.getDefaultSharedPreferences(activity11).getInt("preference_rear_beauty_level", 0)) > 0;
                }
                if (b) {
                    activity11.beautyIcon.setImageResource(R.drawable.ic_beauty_on);
                    activity11.beautyIcon.setColorFilter(activity11.getResources().getColor(R.color.confirm_text_color));
                } else if (beautyValue == 0) {
                    activity11.beautyIcon.setImageResource(R.drawable.ic_beauty_off);
                    activity11.beautyIcon.setColorFilter(Color.WHITE);
                }
            }
            SmoothScrollHelper.smoothScrollToAdjacent(adapter.callback.activity.effectRecycler, position);
            ActivityTextHolder callback2 = adapter.callback;
            String name = ((LutFilterRef) item).path;
            // Cancelling the running fade and resetting alpha to 1 makes a quick second click
            // restart the name display at full opacity rather than continue an earlier fade.
            callback2.activity.effectNameContainer.animate().cancel();
            callback2.activity.effectNameContainer.setAlpha(1.0f);
            callback2.activity.effectNameContainer.setVisibility(View.VISIBLE);
            callback2.view.setText(name);
            // The name fades out over 1500 ms, and fadeOutListener is told when the fade ends.
            callback2.activity.effectNameContainer.animate().setDuration(1500L).alpha(0.0f).setListener(callback2.activity.fadeOutListener).start();
            // The level is saved per camera (front or rear key) from the adapter's own renderer
            // reference. If that reference is null, nothing is saved.
            CameraRenderer settingsRenderer = adapter.filterSettings;
            if (settingsRenderer != null) {
                if (settingsRenderer.isFrontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("preference_front_beauty_level", position).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("preference_rear_beauty_level", position).apply();
                }
            }
            break;
        }
        case 2: {
            // Camera dust overlay: position indexes dustResIds, and 0 stands for the off state of
            // the icon and the seek bar.
            DustAdapter adapter = (DustAdapter) this.adapter;
            adapter.notifyDataSetChanged();
            CameraActivity activity7 = adapter.callback.activity;
            if (position == 0) {
                activity7.dustIcon.setImageResource(R.drawable.ic_pot_dust_off);
                activity7.dustIcon.setColorFilter(Color.WHITE);
            } else {
                activity7.dustIcon.setImageResource(R.drawable.ic_pot_dust_on);
                activity7.dustIcon.setColorFilter(activity7.getResources().getColor(R.color.confirm_text_color));
            }
            // Overlay size follows the stored aspect ratio, which defaults to "2". For "4" it
            // fills the screen with no top margin. For "3" it is a square of screen width with a
            // 35 dp top margin. For "2" it is 4:3 with the same margin. Any other value leaves the
            // current layout params unchanged.
            int screenWidth = activity7.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity7.getResources().getDisplayMetrics().heightPixels;
            FrameLayout.LayoutParams replace2Params = (FrameLayout.LayoutParams) activity7.dustImage.getLayoutParams();
            FrameLayout.LayoutParams lightParams = (FrameLayout.LayoutParams) activity7.overlayContainer.getLayoutParams();
            String ratio = PreferenceManager.getDefaultSharedPreferences(activity7).getString("preference_ratio", "2");
            if (ratio.equals("4")) {
                replace2Params.height = screenHeight;
                replace2Params.width = screenWidth;
                lightParams.height = screenHeight;
                lightParams.width = screenWidth;
                lightParams.topMargin = 0;
            } else if (ratio.equals("3")) {
                replace2Params.height = screenWidth;
                replace2Params.width = screenWidth;
                lightParams.height = screenWidth;
                lightParams.width = screenWidth;
                lightParams.topMargin = MediaUtils.dpToPx(35.0f);
            } else if (ratio.equals("2")) {
                // Example: a screen width of 1080 px gives 4 × 1080 / 3 = 1440 px of height. The
                // float division is rounded, so widths not divisible by 3 still get the nearest
                // pixel.
                float fourThirdsHeight = 4 * screenWidth / 3.0f;
                replace2Params.height = Math.round(fourThirdsHeight);
                replace2Params.width = screenWidth;
                lightParams.height = Math.round(fourThirdsHeight);
                lightParams.width = screenWidth;
                lightParams.topMargin = MediaUtils.dpToPx(35.0f);
            }
            activity7.dustImage.setLayoutParams(replace2Params);
            activity7.overlayContainer.setLayoutParams(lightParams);
            // A bitmap is decoded even at position 0, and the overlay is shown regardless, so
            // dustResIds must hold an entry for every position, including 0.
            activity7.dustBitmap = BitmapFactory.decodeResource(activity7.getResources(), activity7.dustResIds[position]);
            activity7.overlayContainer.setVisibility(View.VISIBLE);
            activity7.dustImage.setImageBitmap(activity7.dustBitmap);
            // Each non-zero choice resets the opacity to 30 on both the seek bar and the stored
            // dust_alpha_progress, so a new texture never inherits the previous opacity.
            if (position == 0) {
                activity7.dustAlphaSeekBar.setVisibility(View.GONE);
            } else {
                activity7.dustAlphaSeekBar.setVisibility(View.VISIBLE);
                activity7.dustAlphaSeekBar.setProgress(30);
                PreferenceManager.getDefaultSharedPreferences(activity7).edit().putInt("dust_alpha_progress", 30).apply();
            }

            SmoothScrollHelper.smoothScrollToAdjacent(adapter.callback.activity.effectRecycler, position);
            ActivityTextHolder callback3 = adapter.callback;
            String name2 = ((LutFilterRef) item).path;
            callback3.activity.effectNameContainer.animate().cancel();
            callback3.activity.effectNameContainer.setAlpha(1.0f);
            callback3.activity.effectNameContainer.setVisibility(View.VISIBLE);
            callback3.view.setText(name2);
            callback3.activity.effectNameContainer.animate().setDuration(1500L).alpha(0.0f).setListener(callback3.activity.fadeOutListener).start();
            // The chosen position is saved as a string under preference_particle.
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("preference_particle", String.valueOf(position)).apply();
            break;
        }
        case 3: {
            DustAdapterByEdit adapter = (DustAdapterByEdit) this.adapter;
            // selectedIndex is set before the payment check, so it changes even when the prime
            // screen opens and dustStyle does not.
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();

            EditActivity editActivity = adapter.editor.activity;
            // Positions 0 and 9–13 are open to all users. Other positions apply only when either
            // payment flag is set; otherwise the prime screen opens and dustStyle keeps its old
            // value.
            if ((position >= 9 && position <= 13)
                    || position == 0
                    || PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("is_pay", false)
                    || PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("IS_PAY_BY_TIME", false)) {
                // A new dust style resets its opacity to 30 and shows the seek bar, except at
                // position 0, which hides it. reloadImage then re-renders the edited image with
                // the new settings.
                editActivity.dustStyle = position;
                if (position == 0) {
                    editActivity.dustSeekbarLayout.setVisibility(View.GONE);
                } else {
                    editActivity.dustSeekbarLayout.setVisibility(View.VISIBLE);
                    editActivity.dustAlpha = 30;
                    editActivity.dustSeekBar.setProgress(30);
                }
                EditActivity.reloadImage(editActivity);
            } else {
                // The prime screen opens with the activity_in enter animation and no exit
                // animation.
                editActivity.startActivity(new Intent(editActivity, PrimeActivity.class));
                editActivity.overridePendingTransition(R.anim.activity_in, 0);
            }
            SmoothScrollHelper.smoothScrollToAdjacent(adapter.editor.activity.dustRecycler, position);

            String str = ((LutFilterRef) item).path;
            break;
        }
        case 4: {
            // Camera light-leak overlay: the same size rules as the dust branch, but applied to
            // lightLeakImage and lightLeakResIds.
            LightLeakAdapter adapter = (LightLeakAdapter) this.adapter;
            adapter.notifyDataSetChanged();

            CameraActivity activity6 = adapter.callback.activity;
            if (position == 0) {
                activity6.lightLeakIcon.setImageResource(R.drawable.ic_light_lake_off);
                activity6.lightLeakIcon.setColorFilter(Color.WHITE);
            } else {
                activity6.lightLeakIcon.setImageResource(R.drawable.ic_light_lake_on);
                activity6.lightLeakIcon.setColorFilter(activity6.getResources().getColor(R.color.confirm_text_color));
            }
            int screenWidth = activity6.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity6.getResources().getDisplayMetrics().heightPixels;
            FrameLayout.LayoutParams replace1Params = (FrameLayout.LayoutParams) activity6.lightLeakImage.getLayoutParams();
            FrameLayout.LayoutParams lightParams = (FrameLayout.LayoutParams) activity6.overlayContainer.getLayoutParams();
            String ratio = PreferenceManager.getDefaultSharedPreferences(activity6).getString("preference_ratio", "2");
            // Ratio "4" is full screen, "3" is a square of screen width, and "2" is 4:3 with a
            // height of 4 × width / 3. The last two use a 35 dp top margin, and any other ratio
            // keeps the current params.
            if (ratio.equals("4")) {
                replace1Params.height = screenHeight;
                replace1Params.width = screenWidth;
                lightParams.height = screenHeight;
                lightParams.width = screenWidth;
                lightParams.topMargin = 0;
            } else if (ratio.equals("3")) {
                replace1Params.height = screenWidth;
                replace1Params.width = screenWidth;
                lightParams.height = screenWidth;
                lightParams.width = screenWidth;
                lightParams.topMargin = MediaUtils.dpToPx(35.0f);
            } else if (ratio.equals("2")) {
                float fourThirdsHeight = 4 * screenWidth / 3.0f;
                replace1Params.height = Math.round(fourThirdsHeight);
                replace1Params.width = screenWidth;
                lightParams.height = Math.round(fourThirdsHeight);
                lightParams.width = screenWidth;
                lightParams.topMargin = MediaUtils.dpToPx(35.0f);
            }
            activity6.lightLeakImage.setLayoutParams(replace1Params);
            activity6.overlayContainer.setLayoutParams(lightParams);
            // lightLeakResIds needs an entry for every position, including 0, because a bitmap is
            // decoded and the overlay is shown for every click.
            activity6.lightLeakBitmap = BitmapFactory.decodeResource(activity6.getResources(), activity6.lightLeakResIds[position]);
            activity6.overlayContainer.setVisibility(View.VISIBLE);
            activity6.lightLeakImage.setImageBitmap(activity6.lightLeakBitmap);
            // A non-zero choice resets opacity to 30 on the seek bar and in light_alpha_progress;
            // 0 hides the seek bar.
            if (position == 0) {
                activity6.lightAlphaSeekBar.setVisibility(View.GONE);
            } else {
                activity6.lightAlphaSeekBar.setVisibility(View.VISIBLE);
                activity6.lightAlphaSeekBar.setProgress(30);
                PreferenceManager.getDefaultSharedPreferences(activity6).edit().putInt("light_alpha_progress", 30).apply();
            }

            SmoothScrollHelper.smoothScrollToAdjacent(adapter.callback.activity.effectRecycler, position);
            ActivityTextHolder callback4 = adapter.callback;
            String name3 = ((LutFilterRef) item).path;
            callback4.activity.effectNameContainer.animate().cancel();
            callback4.activity.effectNameContainer.setAlpha(1.0f);
            callback4.activity.effectNameContainer.setVisibility(View.VISIBLE);
            callback4.view.setText(name3);
            callback4.activity.effectNameContainer.animate().setDuration(1500L).alpha(0.0f).setListener(callback4.activity.fadeOutListener).start();
            // The chosen position is saved as a string under preference_lighter.
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("preference_lighter", String.valueOf(position)).apply();
            break;
        }
        case 5: {
            LightLeakAdapterByEdit adapter = (LightLeakAdapterByEdit) this.adapter;
            // As in the edit dust branch, the highlight moves even when the payment check sends
            // the user to the prime screen.
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();

            EditActivity editActivity = adapter.editor.activity;
            // Positions 0 and 16–33 are open to all users. Other positions need a payment flag, or
            // the prime screen opens and lightStyle stays as it was.
            if ((position >= 16 && position <= 33)
                    || position == 0
                    || PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("is_pay", false)
                    || PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("IS_PAY_BY_TIME", false)) {
                // The light style applies with its opacity reset to 30, or with the seek bar
                // hidden at 0, and reloadImage re-renders the image.
                editActivity.lightStyle = position;
                if (position == 0) {
                    editActivity.lightSeekbarLayout.setVisibility(View.GONE);
                } else {
                    editActivity.lightSeekbarLayout.setVisibility(View.VISIBLE);
                    editActivity.lightAlpha = 30;
                    editActivity.lightSeekBar.setProgress(30);
                }
                EditActivity.reloadImage(editActivity);
            } else {
                editActivity.startActivity(new Intent(editActivity, PrimeActivity.class));
                editActivity.overridePendingTransition(R.anim.activity_in, 0);
            }
            SmoothScrollHelper.smoothScrollToAdjacent(adapter.editor.activity.lightRecycler, position);

            String str2 = ((LutFilterRef) item).path;
            break;
        }
        case 6: {
            // Camera LUT list: position is the LUT index passed to applyLutFilter, and 0 means no
            // LUT.
            LutFilterAdapter adapter = (LutFilterAdapter) this.adapter;
            adapter.notifyDataSetChanged();

            CameraActivity activity = adapter.activityTextHolder.activity;
            // Only positions 1 to 13 count toward the rating prompt.
            if (position <= 13 && position > 0) {
                // Rating prompt: on the first click, then on every fifth click once ten minutes have passed
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // apply() updates the in-memory preferences at once, so the read on the next line
                // already sees the incremented count.
                editor.putInt("rate_clickNum_5", sharedPreferences.getInt("rate_clickNum_5", 0) + 1).apply();
                int num = sharedPreferences.getInt("rate_clickNum_5", 0);
                boolean isRated = sharedPreferences.getBoolean("is_rated", false);
                // With no stored time the default of -1 makes the difference far larger than ten
                // minutes, so is_ten_min reads true until a prompt stores a time.
                long initialTime = sharedPreferences.getLong("ten_minutes", -1L);
                long tenMinutes = 600000L;
                if (System.currentTimeMillis() - initialTime >= tenMinutes) {
                    editor.putBoolean("is_ten_min", true).apply();
                } else {
                    editor.putBoolean("is_ten_min", false).apply();
                }
                boolean isTenMinutes = sharedPreferences.getBoolean("is_ten_min", false);
                if (!isRated) {
                    // Example: the first counted click (num 1) shows the dialog if
                    // canShowRateDialog allows it, stores the time and clears that flag. Clicks 2
                    // to 4 do nothing. On click 5 the dialog shows only if ten minutes have
                    // passed, and the counter resets to 0 either way, so the cycle starts again.
                    if (num == 1 && activity.canShowRateDialog) {
                        long currentTime = System.currentTimeMillis();
                        activity.showRateDialog(activity);
                        editor.putLong("ten_minutes", System.currentTimeMillis()).apply();
                        activity.canShowRateDialog = false;
                    } else if (num == 5) {
                        if (isTenMinutes) {
                            long currentTime = System.currentTimeMillis();
                            activity.showRateDialog(activity);
                            editor.putInt("rate_clickNum_5", 0).apply();
                            editor.putLong("ten_minutes", System.currentTimeMillis()).apply();
                            activity.canShowRateDialog = false;
                        } else {
                            long currentTime = System.currentTimeMillis();
                            editor.putInt("rate_clickNum_5", 0).apply();
                        }
                    }
                }
            }
            // The LUT filter clears the beauty level first, the mirror of the beauty branch, and
            // it too ignores any exception from that reset.
            CameraActivity c = activity;
            try {
                c.applyBeautyLevel(0);
                c.beautyIcon.setImageResource(R.drawable.ic_beauty_off);
                c.beautyIcon.setColorFilter(Color.WHITE);
                c.beautyAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            // The LUT is applied first; the icon then shows off for position 0 and on, in the
            // confirm colour, for any other position.
            c.applyLutFilter(position);
            if (position == 0) {
                c.lutFilterIcon.setImageResource(R.drawable.ic_filter);
                c.lutFilterIcon.setColorFilter(Color.WHITE);
            } else {
                c.lutFilterIcon.setImageResource(R.drawable.ic_filter_on);
                c.lutFilterIcon.setColorFilter(c.getResources().getColor(R.color.confirm_text_color));
            }
            SmoothScrollHelper.smoothScrollToAdjacent(adapter.activityTextHolder.activity.effectRecycler, position);
            ActivityTextHolder holder = adapter.activityTextHolder;
            LutFilterInfo lutFilterInfo = (LutFilterInfo) item;
            String name4 = lutFilterInfo.title;
            holder.activity.effectNameContainer.animate().cancel();
            holder.activity.effectNameContainer.setAlpha(1.0f);
            holder.activity.effectNameContainer.setVisibility(View.VISIBLE);
            // The "Normal" entry is shown to the user as "None".
            if (name4.equals("Normal")) {
                holder.view.setText("None");
            } else {
                holder.view.setText(name4);
            }
            holder.activity.effectNameContainer.animate().setDuration(1500L).alpha(0.0f).setListener(holder.activity.fadeOutListener).start();
            // The index is saved as a string so that the beauty branch's reset to "0" and this
            // branch use the same key format.
            SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
            editor2.putString("preference_lut_filter", String.valueOf(position)).apply();

            // Only the part after the last separator is stored. Example: "a/b/warm.png" gives
            // "warm.png", and a string with no separator is stored whole, since lastIndexOf
            // returns -1. The second apply() commits this extra key.
            String dir = lutFilterInfo.imageUrl;
            int index = dir.lastIndexOf(File.separator);
            editor2.putString("preference_lut_filter_img", dir.substring(index + 1));
            editor2.apply();

            // When is_pay reads true, take_filter_photo_to_prime follows whether the row's lutFile
            // is "prime"; otherwise the flag is set false.
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_pay", true)) {
                if (lutFilterInfo.lutFile.equals("prime")) {
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("take_filter_photo_to_prime", false).apply();
                }
            } else {
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putBoolean("take_filter_photo_to_prime", false).apply();
            }
            break;
        }
        default: {
            LutFilterAdapterByEdit adapter = (LutFilterAdapterByEdit) this.adapter;
            // Edit-screen LUT list: the highlight moves before the check, as in the other edit
            // branches.
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();

            EditActivity editActivity = adapter.editor.activity;
            // The "prime" check reads the row from editActivity.lutAdapter.items at this position,
            // not from this.item, so both lists must hold the same rows in the same order.
            if (((LutFilterInfo) editActivity.lutAdapter.items.get(position)).lutFile.equals("prime")) {
                // Without either payment flag the prime screen opens, and lutStyle keeps its
                // previous value.
                if (!PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("is_pay", false)
                        && !PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("IS_PAY_BY_TIME", false)) {
                    editActivity.startActivity(new Intent(editActivity, PrimeActivity.class));
                    editActivity.overridePendingTransition(R.anim.activity_in, 0);
                } else {
                    editActivity.lutStyle = position;
                    EditActivity.reloadImage(editActivity);
                }
            } else {
                ((LutFilterInfo) editActivity.lutAdapter.items.get(position)).lutFile.equals("free");
                // Rows not marked "prime" apply without a payment check: lutStyle is set and the
                // image is re-rendered.
                editActivity.lutStyle = position;
                EditActivity.reloadImage(editActivity);
            }
            // Scrolls the edit screen's LUT list to the clicked row.
            SmoothScrollHelper.smoothScrollToAdjacent(adapter.editor.activity.lutRecycler, position);

            String str3 = ((LutFilterInfo) item).title;
            break;
        }
        }
    }
}
