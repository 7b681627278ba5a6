/*
 * Runs the photo effect editor. It shows the static sourceBitmap through an EffectView, lists the
 * effects in a five-column grid, and maps up to five seek bars onto the parameters of the selected
 * effect. On start, a worker thread reads or creates a JSON file that fixes the order of the
 * effect names and turns each name into an item with a numeric effect id; the UI thread then
 * builds the grid and resets to the "None" entry at position 0. Tapping an item runs selectEffect,
 * which sets effectView.effectType before giving the seek bars their defaults, so their listeners
 * route each value to that effect's fields, and then records an undo state. A broadcast from the
 * store screen inserts a store item at position 1 and sets listReady, which shifts the unlock
 * rules by one place.
 */
package com.example.effectlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.common.util.flavor.AppFlavorUtil;

import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;
import com.photoeffect.gesture.views.GestureFrameLayout;

import ui.util.DimensionUtil;
import app.file.FileUtils;
import common.io.file.util.TextFileUtil;
import app.common.util.toast.ToastUtil;
import photo.effect.data.EffectItem;
import photo.effect.data.EffectListInitTask;
import photo.effect.data.EffectState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick serves the undo, redo, panel toggle,
 * back, close and confirm buttons; bindViews attaches this instance to those six views, while the
 * grid and the "more" button have their own listeners.
 */
public class EffectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Container of the five slider rows. Several paths make it visible or hide it, and its
     * visibility decides what a repeat tap or the open button does next.
     */
    public LinearLayout seekbarPanel;
    public ImageView undoButton;
    public ImageView redoButton;
    /**
     * Created empty by initEffectView before the worker thread starts, because loadEffectConfig
     * appends to it; the adapter is built over this same list, so its order is the grid order.
     */
    public List<EffectItem> effectItems;
    /**
     * Read by grid position in selectEffect to get the effect id of the tapped item. The store
     * receiver clears it together with effectKinds when it rebuilds the grid.
     */
    public ArrayList<Integer> effectIds = new ArrayList<>();
    public ArrayList<Integer> effectKinds = new ArrayList<>();
    /**
     * Display names in grid order. After loadEffectConfig, position 0 holds "None"; after a store
     * broadcast, position 1 holds "Store" and the built-in names follow.
     */
    public ArrayList<String> effectNames = new ArrayList<>();
    public ImageView openButton;
    public ImageView closeButton;
    public ImageView backButton;
    public ImageView confirmButton;
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;
    public LinearLayout firstSeekbarLayout;
    public LinearLayout secondSeekbarLayout;
    public LinearLayout thirdSeekbarLayout;
    public LinearLayout fourthSeekbarLayout;
    public LinearLayout fifthSeekbarLayout;
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    public SeekBar thirdSeekBar;
    public SeekBar fourthSeekBar;
    public RecyclerView effectList;
    public FrameLayout moreButton;
    public SeekBar fifthSeekBar;
    public TextView seekbarValueText;
    public EffectView effectView;
    public GestureFrameLayout gestureLayout;
    public RelativeLayout undoLayout;
    public Bitmap workingBitmap;
    public RotateLoading loadingView;
    /**
     * False right after a different item (or None) becomes current, so the first tap on an item
     * only applies it; once true, a repeat tap on the same item toggles the seek bar panel
     * instead.
     */
    public boolean hasSelection = false;
    /**
     * Decides on confirm whether the result is saved or an unlock flow starts. selectEffect sets
     * it from the grid position; confirm clears it when a purchase flag, a rewarded ad or the app
     * flavor allows.
     */
    public boolean needsUnlock = false;
    /**
     * Grid position of the applied effect. selectEffect compares the tapped index with it to tell
     * a new choice, which resets sliders and history, from a repeat tap, which only toggles the
     * panel.
     */
    public int currentIndex;
    /**
     * Path of local_effect_cfg.txt in the app's external files directory. It is set on the worker
     * thread before loadEffectConfig reads it.
     */
    public String configPath;
    public Bitmap resultBitmap;
    /**
     * True once a store item sits at position 1. The receiver then removes the old store name
     * before inserting a new one, and selectEffect shifts its unlock thresholds by one place.
     */
    public boolean listReady = false;

    /**
     * Input image supplied from outside this class before the activity starts. initEffectView
     * passes it through Bitmap.createBitmap for effectView, and onDestroy drops the static
     * reference.
     */
    public static Bitmap sourceBitmap;
    /**
     * Thumbnail path taken from the store broadcast; it is cleared in onDestroy along with
     * storePath.
     */
    public static String storeThumbPath;
    /**
     * Path taken from the store broadcast. The receiver checks it for three substrings to choose
     * the store item's effect id, 90 or 80.
     */
    public static String storePath;
    public ScrollView scrollView;
    /**
     * Replaced in setupEffectList and again by every store broadcast. Code that reads
     * selectedStates or storeMode must use the current instance.
     */
    public EffectAdapter adapter;

    /**
     * Rebuilds the grid with a "Store" item at position 1 when the store screen broadcasts
     * click_effect_store_item, then selects and locks that item.
     */
    public BroadcastReceiver storeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent != null && intent.getAction().equals("click_effect_store_item")) {
                // A previously inserted store item sits at position 1; drop it before inserting the new one
                if (listReady) {
                    effectNames.remove(1);
                }
                // Copies every name after "None" behind a fresh "None", "Store" pair. For example,
                // [None, A, B] becomes [None, Store, A, B]. On a second broadcast, the removal
                // above first restores [None, A, B], so the list holds one store item after each
                // broadcast.
                ArrayList<String> tempNames = new ArrayList<>();
                storeThumbPath = intent.getStringExtra("effect_store_thumb_path");
                storePath = intent.getStringExtra("effect_store_path");
                tempNames.add("None");
                tempNames.add("Store");
                for (int i = 0; i < effectNames.size() - 1; i++) {
                    tempNames.add(effectNames.get(i + 1));
                }
                effectNames.clear();
                effectNames.addAll(tempNames);

                // The item list is rebuilt from the names using the same name-to-id table as
                // loadEffectConfig, plus the "Store" case. A name that matches no branch adds no
                // item.
                effectItems.clear();
                effectIds.clear();
                effectKinds.clear();

                for (int i = 0; i < effectNames.size(); i++) {
                    String name = effectNames.get(i);
                    if (name.equals("None")) {
                        effectItems.add(effectView.createEffectItem(1, 1, "None", R.drawable.ic_effect_none));
                    } else if (name.equals("Magnifier")) {
                        effectItems.add(effectView.createEffectItem(11, 1, "Magnifier", R.drawable.basic_magnifier));
                    } else if (name.equals("Vignette")) {
                        effectItems.add(effectView.createEffectItem(12, 1, "Vignette", R.drawable.basic_vignette));
                    } else if (name.equals("Phantom")) {
                        effectItems.add(effectView.createEffectItem(13, 1, "Phantom", R.drawable.basic_phantom));
                    } else if (name.equals("HL-1")) {
                        effectItems.add(effectView.createEffectItem(21, 1, "HL-1", R.drawable.halo_hl_1));
                    } else if (name.equals("HL-2")) {
                        effectItems.add(effectView.createEffectItem(22, 1, "HL-2", R.drawable.halo_hl_2));
                    } else if (name.equals("HL-3")) {
                        effectItems.add(effectView.createEffectItem(23, 1, "HL-3", R.drawable.halo_hl_3));
                    } else if (name.equals("HL-4")) {
                        effectItems.add(effectView.createEffectItem(24, 1, "HL-4", R.drawable.halo_hl_4));
                    } else if (name.equals("HL-5")) {
                        effectItems.add(effectView.createEffectItem(25, 1, "HL-5", R.drawable.halo_hl_5));
                    } else if (name.equals("HL-6")) {
                        effectItems.add(effectView.createEffectItem(26, 1, "HL-6", R.drawable.halo_hl_6));
                    } else if (name.equals("HL-7")) {
                        effectItems.add(effectView.createEffectItem(27, 1, "HL-7", R.drawable.halo_hl_7));
                    } else if (name.equals("HL-8")) {
                        effectItems.add(effectView.createEffectItem(28, 1, "HL-8", R.drawable.halo_hl_8));
                    } else if (name.equals("HL-9")) {
                        effectItems.add(effectView.createEffectItem(32, 1, "HL-9", R.drawable.halo_hl_9));
                    } else if (name.equals("HL-10")) {
                        effectItems.add(effectView.createEffectItem(33, 1, "HL-10", R.drawable.halo_hl_10));
                    } else if (name.equals("HL-11")) {
                        effectItems.add(effectView.createEffectItem(34, 1, "HL-11", R.drawable.halo_hl_11));
                    } else if (name.equals("HL-12")) {
                        effectItems.add(effectView.createEffectItem(35, 1, "HL-12", R.drawable.halo_hl_12));
                    } else if (name.equals("HL-13")) {
                        effectItems.add(effectView.createEffectItem(36, 1, "HL-13", R.drawable.halo_hl_13));
                    } else if (name.equals("HL-14")) {
                        effectItems.add(effectView.createEffectItem(37, 1, "HL-14", R.drawable.halo_hl_14));
                    } else if (name.equals("SA-1")) {
                        effectItems.add(effectView.createEffectItem(31, 1, "SA-1", R.drawable.atmospheric_sa_1));
                    } else if (name.equals("SA-2")) {
                        effectItems.add(effectView.createEffectItem(31, 2, "SA-2", R.drawable.atmospheric_sa_2));
                    } else if (name.equals("SA-3")) {
                        effectItems.add(effectView.createEffectItem(31, 3, "SA-3", R.drawable.atmospheric_sa_3));
                    } else if (name.equals("SA-4")) {
                        effectItems.add(effectView.createEffectItem(31, 4, "SA-4", R.drawable.atmospheric_sa_4));
                    } else if (name.equals("SA-5")) {
                        effectItems.add(effectView.createEffectItem(31, 5, "SA-5", R.drawable.atmospheric_sa_5));
                    } else if (name.equals("BF-1")) {
                        effectItems.add(effectView.createEffectItem(31, 6, "BF-1", R.drawable.atmospheric_bf_1));
                    } else if (name.equals("BF-2")) {
                        effectItems.add(effectView.createEffectItem(31, 7, "BF-2", R.drawable.atmospheric_bf_2));
                    } else if (name.equals("GL-1")) {
                        effectItems.add(effectView.createEffectItem(51, 1, "GL-1", R.drawable.glitch_gl_1));
                    } else if (name.equals("GL-2")) {
                        effectItems.add(effectView.createEffectItem(52, 1, "GL-2", R.drawable.glitch_gl_2));
                    } else if (name.equals("GL-3")) {
                        effectItems.add(effectView.createEffectItem(53, 1, "GL-3", R.drawable.glitch_gl_3));
                    } else if (name.equals("CA-1")) {
                        effectItems.add(effectView.createEffectItem(54, 1, "CA-1", R.drawable.glitch_ca_1));
                    } else if (name.equals("CA-2")) {
                        effectItems.add(effectView.createEffectItem(55, 1, "CA-2", R.drawable.glitch_ca_2));
                    } else if (name.equals("CA-3")) {
                        effectItems.add(effectView.createEffectItem(56, 1, "CA-3", R.drawable.glitch_ca_3));
                    } else if (name.equals("DV-1")) {
                        effectItems.add(effectView.createEffectItem(60, 1, "DV-1", R.drawable.dv_1_t));
                    } else if (name.equals("DV-2")) {
                        effectItems.add(effectView.createEffectItem(61, 1, "DV-2", R.drawable.dv_2_t));
                    } else if (name.equals("DV-3")) {
                        effectItems.add(effectView.createEffectItem(62, 1, "DV-3", R.drawable.dv_3_t));
                    } else if (name.equals("DV-4")) {
                        effectItems.add(effectView.createEffectItem(63, 1, "DV-4", R.drawable.dv_4_t));
                    } else if (name.equals("DV-5")) {
                        effectItems.add(effectView.createEffectItem(64, 1, "DV-5", R.drawable.dv_5_t));
                    } else if (name.equals("DV-6")) {
                        effectItems.add(effectView.createEffectItem(65, 1, "DV-6", R.drawable.dv_6_t));
                    } else if (name.equals("MA-1")) {
                        effectItems.add(effectView.createEffectItem(66, 1, "MA-1", R.drawable.material_1_t));
                    } else if (name.equals("MA-2")) {
                        effectItems.add(effectView.createEffectItem(67, 1, "MA-2", R.drawable.material_2_t));
                    } else if (name.equals("MA-3")) {
                        effectItems.add(effectView.createEffectItem(68, 1, "MA-3", R.drawable.material_3_t));
                    } else if (name.equals("MA-4")) {
                        effectItems.add(effectView.createEffectItem(69, 1, "MA-4", R.drawable.material_4_t));
                    } else if (name.equals("MA-5")) {
                        effectItems.add(effectView.createEffectItem(70, 1, "MA-5", R.drawable.material_5_t));
                    } else if (name.equals("MA-6")) {
                        effectItems.add(effectView.createEffectItem(71, 1, "MA-6", R.drawable.material_6_t));
                    } else if (name.equals("MA-7")) {
                        effectItems.add(effectView.createEffectItem(72, 1, "MA-7", R.drawable.material_7_t));
                    } else if (name.equals("MA-8")) {
                        effectItems.add(effectView.createEffectItem(73, 1, "MA-8", R.drawable.material_8_t));
                    } else if (name.equals("Store")) {
                        // The store item's id depends on its path. A path containing one of these
                        // three substrings gets id 90, which uses the five-slider setup of ids 26
                        // to 28; any other path gets id 80, which uses the two-slider
                        // Strength/Filter setup.
                        if (storePath.contains("rainbow") || storePath.contains("sunsetlight") || storePath.contains("love")) {
                            effectItems.add(effectView.createEffectItem(90, 1, "Store", -1));
                        } else {
                            effectItems.add(effectView.createEffectItem(80, 1, "Store", -1));
                        }
                    }
                }
                // A new adapter replaces the old one so the grid shows the rebuilt list. The click
                // listener is set again below because it belongs to the adapter instance, not to
                // the RecyclerView.
                adapter = new EffectAdapter(EffectActivity.this, effectItems);
                effectList.setAdapter(adapter);
                // One selection flag per item, all false, then position 1 (the store item) marked
                // as selected so the grid highlights it.
                adapter.selectedStates.clear();
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.selectedStates.add(false);
                }
                adapter.selectedStates.set(1, true);
                adapter.notifyDataSetChanged();
                // storeMode is switched on only on this path; setupEffectList turns it off for the
                // initial grid.
                adapter.storeMode = true;
                adapter.notifyDataSetChanged();
                // Raises the grid from 635 dp to 705 dp. None plus the 44 built-in names make 45
                // items, which fill 9 rows of 5; the store item brings the total to 46, which
                // needs a tenth row.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) effectList.getLayoutParams();
                layoutParams.height = DimensionUtil.dp2px(705.0F);
                effectList.setLayoutParams(layoutParams);
                // Scrolls back to the top so the newly selected store item near the start of the
                // grid is in view.
                scrollView.scrollTo(0, 0);
                // Grid taps call selectEffect with the item's position and name; the name matters
                // only for the id-31 variants.
                adapter.setOnRecyclerItemClickListener(new EffectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, String name) {
                        selectEffect(EffectActivity.this, position, name);
                    }
                });
                // Selecting position 0 first resets to no effect and sets currentIndex to 0. The
                // call for position 1 then sees a new index and applies the store effect's default
                // sliders and base undo state. listReady is still false during both calls, so the
                // unlock rule is set directly afterwards.
                selectEffect(EffectActivity.this, 0, "");
                selectEffect(EffectActivity.this, 1, "");
                listReady = true;
                // The store item is always locked after a broadcast, whatever selectEffect decided
                // during the calls above.
                needsUnlock = true;
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Applies the grid item at index; name is used only to pick the variant for id 31. Index 0
     * clears the effect and hides the panel. Any other index sets effectView.effectType from
     * effectIds. If the index differs from currentIndex, it also resets the effect, shows and
     * labels the sliders for that id, sets their defaults and records an undo state. A repeat tap
     * on the current index only toggles the panel.
     */
    public static void selectEffect(EffectActivity activity, int index, String name) {
        if (index == 0) {
            activity.needsUnlock = false;
            activity.undoLayout.setVisibility(View.GONE);
            activity.hasSelection = false;
            // Type 1 is the id given to the "None" item by the name-to-id table, and the
            // panel-opening code elsewhere refuses to open for it.
            activity.effectView.effectType = 1;
            activity.effectView.invalidate();
            activity.effectView.resetEffect();
            // hideSeekbars leaves the panel container visible, so it is set to GONE again a few
            // steps below.
            activity.hideSeekbars();
            activity.updateUndoRedoIcons();
            activity.seekbarValueText.setVisibility(View.GONE);
            activity.openButton.setImageResource(R.drawable.ic_effect_up);
            activity.seekbarPanel.setVisibility(View.GONE);
            activity.currentIndex = index;
        } else {
            // Unlock rule by grid position. With a store item at position 1, every later item sits
            // one place further along, so the rewarded-unlock flavor locks index 1 and anything
            // above 10; without a store item, it locks anything above 9. For example, the item at
            // 10 moves to 11 when a store item is present and is locked either way. Other flavors
            // lock only position 1, and only when a store item is present.
            if (activity.listReady) {
                if (AppFlavorUtil.isRewardedUnlockApp(activity.getPackageName())) {
                    if (index > 10 || index == 1) {
                        activity.needsUnlock = true;
                    } else {
                        activity.needsUnlock = false;
                    }
                } else {
                    if (index == 1) {
                        activity.needsUnlock = true;
                    } else {
                        activity.needsUnlock = false;
                    }
                }
            } else {
                if (AppFlavorUtil.isRewardedUnlockApp(activity.getPackageName())) {
                    if (index > 9) {
                        activity.needsUnlock = true;
                    } else {
                        activity.needsUnlock = false;
                    }
                } else {
                    activity.needsUnlock = false;
                }
            }
            // The undo/redo bar shows for every effect except None, which hides it in the branch
            // above.
            activity.undoLayout.setVisibility(View.VISIBLE);
            // effectType is set before any setProgress call below, because each setProgress that
            // changes a value fires the matching listener, and the listener routes the value by
            // effectType.
            activity.effectView.effectType = activity.effectIds.get(index);
            activity.effectView.invalidate();
            // Only a new choice resets the effect and its sliders; a repeat tap keeps the current
            // slider values and undo history.
            if (activity.currentIndex != index) {
                // Clearing hasSelection makes the panel toggle further down skip this call, so the
                // first tap on an item only applies it.
                activity.hasSelection = false;
                activity.currentIndex = index;
                activity.effectView.resetEffect();
                activity.hideSeekbars();
                // Each block below matches one id or id range, shows and labels its slider rows
                // and sets default progress. An id matched by no block leaves all five rows
                // hidden.
                if (activity.effectIds.get(index) == 11) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(50);
                    activity.fourthSeekBar.setProgress(50);
                    activity.fifthSeekBar.setProgress(100);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Strength");
                    activity.fifthLabel.setText("Filter");
                }
                if (activity.effectIds.get(index) == 12) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(70);
                    activity.firstLabel.setText("Strength");
                }
                if (activity.effectIds.get(index) == 13) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(50);
                    activity.firstLabel.setText("Distance");
                    activity.secondLabel.setText("Strength");
                }

                // Ids 21 to 25 and 32 to 37 share the Strength/Filter pair; the listeners send
                // these two sliders to haloStrength and haloFilter for the same ids, as well as
                // for 60 to 73 and 80.
                if (activity.effectIds.get(index) >= 21 && activity.effectIds.get(index) <= 25 || (activity.effectIds.get(index) >= 32 && activity.effectIds.get(index) <= 37)) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Strength");
                    activity.secondLabel.setText("Filter");
                }
                // Ids 26 to 28 and the store id 90 use five sliders. Here the first slider feeds
                // haloSize and the fourth, labelled Strength, feeds haloStrength.
                if ((activity.effectIds.get(index) >= 26 && activity.effectIds.get(index) <= 28) || activity.effectIds.get(index) == 90) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(16);
                    activity.secondSeekBar.setProgress(60);
                    activity.thirdSeekBar.setProgress(60);
                    activity.fourthSeekBar.setProgress(100);
                    activity.fifthSeekBar.setProgress(60);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Strength");
                    activity.fifthLabel.setText("Filter");
                }

                // All seven particle items share id 31 and differ only by name, which picks the
                // variant 1 to 7 passed to setSCNum before the particles are regenerated. A name
                // outside these seven calls no setSCNum.
                if (activity.effectIds.get(index) == 31) {
                    if (name.equals("SA-1")) {
                        activity.effectView.setSCNum(1);
                    } else if (name.equals("SA-2")) {
                        activity.effectView.setSCNum(2);
                    } else if (name.equals("SA-3")) {
                        activity.effectView.setSCNum(3);
                    } else if (name.equals("SA-4")) {
                        activity.effectView.setSCNum(4);
                    } else if (name.equals("SA-5")) {
                        activity.effectView.setSCNum(5);
                    } else if (name.equals("BF-1")) {
                        activity.effectView.setSCNum(6);
                    } else if (name.equals("BF-2")) {
                        activity.effectView.setSCNum(7);
                    }
                    activity.effectView.updateParticles();
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(36);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(82);
                    activity.fourthSeekBar.setProgress(60);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Quantity");
                    activity.thirdLabel.setText("Strength");
                    activity.fourthLabel.setText("Filter");
                }

                if (activity.effectIds.get(index) == 51) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Vertical");
                    activity.secondLabel.setText("Level");
                }
                if (activity.effectIds.get(index) == 52) {
                    // Ids 52 and 53 call initTexture before their defaults are applied, so the
                    // slider values act on a freshly set up texture.
                    activity.effectView.initTexture();
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(30);
                    activity.secondSeekBar.setProgress(30);
                    activity.firstLabel.setText("Texture");
                    activity.secondLabel.setText("Twist");
                }
                if (activity.effectIds.get(index) == 53) {
                    activity.effectView.initTexture();
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(40);
                    activity.thirdSeekBar.setProgress(60);
                    activity.firstLabel.setText("Vertical");
                    activity.secondLabel.setText("Level");
                    activity.thirdLabel.setText("Twist");
                }
                if (activity.effectIds.get(index) == 54) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(50);
                    // Rotate starts at 0 for this id, unlike id 56, whose Rotate slider starts at
                    // 50.
                    activity.fourthSeekBar.setProgress(0);
                    activity.fifthSeekBar.setProgress(75);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Rotate");
                    activity.fifthLabel.setText("Filter");
                }
                if (activity.effectIds.get(index) == 55) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(75);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(50);
                    activity.fourthSeekBar.setProgress(0);
                    activity.fifthSeekBar.setProgress(60);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Deviation");
                    activity.fifthLabel.setText("Filter");
                }
                if (activity.effectIds.get(index) == 56) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(48);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(60);
                    activity.fourthSeekBar.setProgress(50);
                    activity.fifthSeekBar.setProgress(75);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Rotate");
                    activity.fifthLabel.setText("Filter");
                }

                // Ids 60 to 73 are the DV and MA items; together with 80 below, they get the
                // Strength/Filter defaults of 100 and 60.
                if (activity.effectIds.get(index) >= 60 && activity.effectIds.get(index) <= 73) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Strength");
                    activity.secondLabel.setText("Filter");
                }

                if (activity.effectIds.get(index) == 80) {
                    activity.firstSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekbarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Strength");
                    activity.secondLabel.setText("Filter");
                }

                // The state after the defaults is saved as the base undo entry. Undo in onClick
                // pops only while at least two entries remain, so this base entry stays.
                activity.effectView.saveState();
                activity.updateUndoRedoIcons();
                // hideSeekbars made the panel visible, so a new choice always ends with the panel
                // closed; the user opens it by tapping again or with the open button.
                activity.seekbarPanel.setVisibility(View.GONE);
            }
            // The setProgress calls above showed the value text through the listeners, so it is
            // hidden again.
            activity.seekbarValueText.setVisibility(View.GONE);
            // Tapping the already selected effect again toggles the seekbar panel
            if (activity.hasSelection) {
                if (activity.seekbarPanel.getVisibility() == View.GONE) {
                    activity.openButton.setImageResource(R.drawable.ic_effect_down);
                    if (activity.effectView.effectType != 1) {
                        activity.seekbarPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.openButton.setImageResource(R.drawable.ic_effect_up);
                    activity.seekbarPanel.setVisibility(View.GONE);
                }
            }
            // Marks the item as applied so the next tap on the same index reaches the panel toggle
            // above.
            activity.hasSelection = true;
            activity.currentIndex = index;
        }
    }

    /**
     * Hides all five slider rows and resets the open button icon, but makes the panel container
     * visible. Callers that want the panel closed set it to GONE afterwards, as both selectEffect
     * paths and the delayed reset in onCreate do.
     */
    public final void hideSeekbars() {
        firstSeekbarLayout.setVisibility(View.GONE);
        secondSeekbarLayout.setVisibility(View.GONE);
        thirdSeekbarLayout.setVisibility(View.GONE);
        fourthSeekbarLayout.setVisibility(View.GONE);
        fifthSeekbarLayout.setVisibility(View.GONE);
        openButton.setImageResource(R.drawable.ic_effect_up);
        seekbarPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the five sliders to EffectView. Each listener first stores the raw value in
     * effectView's matching progress field, which undo and redo restore. It then copies or scales
     * the value into the parameter that belongs to the current effectType, redraws, and shows the
     * number. Releasing a slider saves one undo state per drag, not one per step.
     */
    public final void setSeekbarListeners() {
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                effectView.firstProgress = i;
                if (effectView.effectType == 11) {
                    effectView.magnifierSize = i;
                }
                if (effectView.effectType == 12) {
                    // Inverted and scaled with integer division: 70 gives (100 - 70) / 5 = 6, 100
                    // gives 0 and 0 gives 20.
                    effectView.vignetteStrength = (100 - i) / 5;
                }
                if (effectView.effectType == 13) {
                    effectView.phantomDistance = i;
                }
                // Same id set as the Strength/Filter defaults in selectEffect; for these ids the
                // first slider is Strength.
                if (effectView.effectType == 21 || effectView.effectType == 22 || effectView.effectType == 23 || effectView.effectType == 24 || effectView.effectType == 25 || effectView.effectType == 32 || effectView.effectType == 33 || effectView.effectType == 34 || effectView.effectType == 35 || effectView.effectType == 36 || effectView.effectType == 37 || effectView.effectType == 60 || effectView.effectType == 61 || effectView.effectType == 62 || effectView.effectType == 63 || effectView.effectType == 64 || effectView.effectType == 65 || effectView.effectType == 66 || effectView.effectType == 67 || effectView.effectType == 68 || effectView.effectType == 69 || effectView.effectType == 70 || effectView.effectType == 71 || effectView.effectType == 72 || effectView.effectType == 73 || effectView.effectType == 80) {
                    effectView.haloStrength = i;
                }
                // For the five-slider group 26 to 28 and 90, the first slider is Size.
                if ((effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28) || effectView.effectType == 90) {
                    effectView.haloSize = i;
                }
                if (effectView.effectType == 31) {
                    // sizeChanging is raised only around the updateParticles call and lowered
                    // right after it.
                    effectView.sizeChanging = true;
                    // Size is a tenth of the longer image side, scaled by the slider percentage
                    // with integer math: a 2000 x 1500 image at 36 gives 2000 / 10 * 36 / 100 =
                    // 72.
                    if (effectView.imageWidth > effectView.imageHeight) {
                        effectView.particleSize = effectView.imageWidth / 10 * i / 100;
                    } else {
                        effectView.particleSize = effectView.imageHeight / 10 * i / 100;
                    }
                    effectView.updateParticles();
                    effectView.sizeChanging = false;
                }
                if (effectView.effectType == 51) {
                    // Offset so that the default of 50 gives 0; 20 gives -30 and 80 gives 30. The
                    // same offset applies to glitch3Vertical below.
                    effectView.glitchVertical = i - 50;
                }
                if (effectView.effectType == 52) {
                    // textureChanged is set together with the new value so effectView knows the
                    // texture parameter moved.
                    effectView.textureChanged = true;
                    effectView.glitchTexture = i;
                }
                if (effectView.effectType == 53) {
                    effectView.glitch3Vertical = i - 50;
                }

                if (effectView.effectType == 54) {
                    effectView.chromaSize = i;
                }
                if (effectView.effectType == 55) {
                    effectView.chroma2Size = i;
                }
                if (effectView.effectType == 56) {
                    effectView.chroma3Size = i;
                }

                effectView.invalidate();
                seekbarValueText.setVisibility(View.VISIBLE);
                // The value text stays visible while dragging; onStopTrackingTouch hides it again.
                seekbarValueText.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One undo entry per drag. The icons are refreshed because saving a state can
                // change what canUndo and canRedo report.
                effectView.saveState();
                updateUndoRedoIcons();
                seekbarValueText.setVisibility(View.GONE);
            }
        });

        // Second slider: Vertical, Strength, Filter, Quantity, Level or Twist depending on the id,
        // matching the labels set in selectEffect.
        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                effectView.secondProgress = i;
                if (effectView.effectType == 11) {
                    effectView.magnifierVertical = i;
                }
                if (effectView.effectType == 13) {
                    effectView.phantomStrength = i;
                }
                if (effectView.effectType == 21 || effectView.effectType == 22 || effectView.effectType == 23 || effectView.effectType == 24 || effectView.effectType == 25 || effectView.effectType == 32 || effectView.effectType == 33 || effectView.effectType == 34 || effectView.effectType == 35 || effectView.effectType == 36 || effectView.effectType == 37 || effectView.effectType == 60 || effectView.effectType == 61 || effectView.effectType == 62 || effectView.effectType == 63 || effectView.effectType == 64 || effectView.effectType == 65 || effectView.effectType == 66 || effectView.effectType == 67 || effectView.effectType == 68 || effectView.effectType == 69 || effectView.effectType == 70 || effectView.effectType == 71 || effectView.effectType == 72 || effectView.effectType == 73 || effectView.effectType == 80) {
                    // For the two-slider halo, DV, MA and 80 ids, the second slider is Filter; for
                    // 26 to 28 and 90, Filter is the fifth slider instead.
                    effectView.haloFilter = i;
                }

                if (effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28 || effectView.effectType == 90) {
                    effectView.haloVertical = i;
                }

                if (effectView.effectType == 31) {
                    effectView.quantityChanging = true;
                    // Particle count is half the slider value in integer math: the default 50
                    // gives 25, and 1 gives 0.
                    effectView.particleCount = i / 2;
                    effectView.updateParticles();
                    effectView.quantityChanging = false;
                }

                if (effectView.effectType == 51) {
                    // Offset around 50, like glitchVertical on the first slider; glitch3Level
                    // below uses the same offset.
                    effectView.glitchLevel = i - 50;
                }
                if (effectView.effectType == 52) {
                    effectView.glitchTwist = i;
                }
                if (effectView.effectType == 53) {
                    effectView.glitch3Level = i - 50;
                }
                if (effectView.effectType == 54) {
                    effectView.chromaVertical = i;
                }
                if (effectView.effectType == 55) {
                    effectView.chroma2Vertical = i;
                }
                if (effectView.effectType == 56) {
                    effectView.chroma3Vertical = i;
                }

                effectView.invalidate();
                seekbarValueText.setVisibility(View.VISIBLE);
                seekbarValueText.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekbarValueText.setVisibility(View.GONE);
            }
        });

        // Third slider: Level for ids 11, 26 to 28, 90 and 54 to 56, Strength for particles, and
        // Twist for id 53.
        thirdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                effectView.thirdProgress = i;
                if (effectView.effectType == 11) {
                    effectView.magnifierLevel = i;
                }
                if ((effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28) || effectView.effectType == 90) {
                    effectView.haloLevel = i;
                }

                if (effectView.effectType == 31) {
                    effectView.particleStrength = i;
                }
                if (effectView.effectType == 53) {
                    effectView.glitch3Twist = i;
                    // glitch3TwistChanged is set alongside the value, as textureChanged is for id
                    // 52's first slider.
                    effectView.glitch3TwistChanged = true;
                }
                if (effectView.effectType == 54) {
                    effectView.chromaLevel = i;
                }
                if (effectView.effectType == 55) {
                    effectView.chroma2Level = i;
                }
                if (effectView.effectType == 56) {
                    effectView.chroma3Level = i;
                }

                effectView.invalidate();
                seekbarValueText.setVisibility(View.VISIBLE);
                seekbarValueText.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekbarValueText.setVisibility(View.GONE);
            }
        });

        // Fourth slider: Strength for the magnifier and the five-slider halo group, Filter for
        // particles, and Rotate or Deviation for ids 54 to 56.
        fourthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                effectView.fourthProgress = i;
                if (effectView.effectType == 11) {
                    effectView.magnifierStrength = i;
                }
                if ((effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28) || effectView.effectType == 90) {
                    // For 26 to 28 and 90, this slider drives haloStrength, which the first slider
                    // drives for the other halo ids.
                    effectView.haloStrength = i;
                }
                if (effectView.effectType == 31) {
                    effectView.particleFilter = i;
                }
                if (effectView.effectType == 54) {
                    effectView.chromaRotate = i;
                }
                if (effectView.effectType == 55) {
                    // Scaled to nine tenths with integer division: 75 gives 67, and 100 gives 90.
                    effectView.chroma2Deviation = i * 9 / 10;
                }
                if (effectView.effectType == 56) {
                    effectView.chroma3Rotate = i;
                }
                effectView.invalidate();
                seekbarValueText.setVisibility(View.VISIBLE);
                seekbarValueText.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekbarValueText.setVisibility(View.GONE);
            }
        });

        // Fifth slider: Filter for every id that shows it (11, 26 to 28, 90 and 54 to 56).
        fifthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                effectView.fifthProgress = i;
                if (effectView.effectType == 11) {
                    effectView.magnifierFilter = i;
                }
                if ((effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28) || effectView.effectType == 90) {
                    effectView.haloFilter = i;
                }
                if (effectView.effectType == 54) {
                    effectView.chromaFilter = i;
                }
                if (effectView.effectType == 55) {
                    effectView.chroma2Filter = i;
                }
                if (effectView.effectType == 56) {
                    effectView.chroma3Filter = i;
                }
                effectView.invalidate();
                seekbarValueText.setVisibility(View.VISIBLE);
                seekbarValueText.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekbarValueText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gives effectView a bitmap built from sourceBitmap and sets up its texture, then creates the
     * empty list that loadEffectConfig fills. onCreate calls it after bindViews, because
     * effectView must already be found, and before the worker thread starts.
     */
    public final void initEffectView() {
        workingBitmap = Bitmap.createBitmap(sourceBitmap);
        effectView.setBitmap(workingBitmap);
        effectView.initTexture();
        effectItems = new ArrayList<>();
    }

    /**
     * Moves all five sliders at once for undo and redo. Each setProgress that changes a value
     * fires its listener, which pushes the value into effectView for the current effectType and
     * shows the value text again; onClick hides that text afterwards.
     */
    public void setSeekbarProgress(int firstProgress, int secondProgress, int thirdProgress, int fourthProgress, int fifthProgress) {
        seekbarValueText.setVisibility(View.GONE);
        firstSeekBar.setProgress(firstProgress);
        secondSeekBar.setProgress(secondProgress);
        thirdSeekBar.setProgress(thirdProgress);
        fourthSeekBar.setProgress(fourthProgress);
        fifthSeekBar.setProgress(fifthProgress);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.IvUndo) {
            EffectView effectView = this.effectView;
            List<EffectState> undoStack = effectView.undoStack;
            // Undo needs at least two states because the top entry is the current one. With undo
            // [s0, s1, s2], s2 moves to redo, undo becomes [s0, s1], and the sliders are set from
            // s1.
            if (undoStack != null && undoStack.size() >= 2) {
                List<EffectState> undoList = effectView.undoStack;
                EffectState lastState = undoList.get(undoList.size() - 1);
                List<EffectState> redoList = effectView.redoStack;
                redoList.add(lastState);
                List<EffectState> popList = effectView.undoStack;
                popList.remove(popList.size() - 1);
                List<EffectState> remainingList = effectView.undoStack;
                EffectState previousState = remainingList.get(remainingList.size() - 1);
                int firstValue = previousState.firstValue;
                effectView.firstProgress = firstValue;
                int secondValue = previousState.secondValue;
                effectView.secondProgress = secondValue;
                int thirdValue = previousState.thirdValue;
                effectView.thirdProgress = thirdValue;
                int fourthValue = previousState.fourthValue;
                effectView.fourthProgress = fourthValue;
                int fifthValue = previousState.fifthValue;
                effectView.fifthProgress = fifthValue;
                // Setting the sliders through the activity also refreshes the effect parameters,
                // because each changed value passes through its listener.
                effectView.activity.setSeekbarProgress(firstValue, secondValue, thirdValue, fourthValue, fifthValue);
            }
            // Redraw, applyHistory and the icon refresh run even when nothing was popped.
            effectView.invalidate();
            effectView.applyHistory();
            updateUndoRedoIcons();
            seekbarValueText.setVisibility(View.GONE);
        } else if (id == R.id.IvRedo) {
            EffectView effectView = this.effectView;
            List<EffectState> redoStack = effectView.redoStack;
            // Redo reverses one undo. The top redo state moves back onto the undo stack and its
            // five values are restored into effectView and the sliders; for example, redo [s2]
            // with undo [s0, s1] gives undo [s0, s1, s2] and empty redo.
            if (redoStack != null && redoStack.size() >= 1) {
                List<EffectState> redoList = effectView.redoStack;
                EffectState lastState = redoList.get(redoList.size() - 1);
                effectView.firstProgress = lastState.firstValue;
                effectView.secondProgress = lastState.secondValue;
                effectView.thirdProgress = lastState.thirdValue;
                effectView.fourthProgress = lastState.fourthValue;
                effectView.fifthProgress = lastState.fifthValue;
                effectView.undoStack.add(lastState);
                List<EffectState> popList = effectView.redoStack;
                popList.remove(popList.size() - 1);
                effectView.activity.setSeekbarProgress(effectView.firstProgress, effectView.secondProgress, effectView.thirdProgress, effectView.fourthProgress, effectView.fifthProgress);
            }
            effectView.invalidate();
            effectView.applyHistory();
            updateUndoRedoIcons();
            seekbarValueText.setVisibility(View.GONE);
        } else if (id == R.id.IvOpen) {
            // Toggles the slider panel. It opens only when an effect other than None (type 1) is
            // active, though the icon flips either way.
            if (seekbarPanel.getVisibility() == View.GONE) {
                openButton.setImageResource(R.drawable.ic_effect_down);
                if (effectView.effectType != 1) {
                    seekbarPanel.setVisibility(View.VISIBLE);
                }
            } else {
                openButton.setImageResource(R.drawable.ic_effect_up);
                seekbarPanel.setVisibility(View.GONE);
            }
        } else if ((id == R.id.back_btn) || (id == R.id.ic_close)) {
            Intent finishIntent = new Intent("finish_photoeffect_view");
            finishIntent.setPackage(getPackageName());
            sendBroadcast(finishIntent);
            finish();
            overridePendingTransition(0, R.anim.photoeffect_out);
        } else if (id == R.id.ic_confirm) {
            // In the rewarded-unlock flavor, a purchase flag or a completed rewarded ad clears the
            // lock. watch_ad_success is reset to false here, so a completed ad unlocks a single
            // confirm.
            if (AppFlavorUtil.isRewardedUnlockApp(getPackageName())) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                    needsUnlock = false;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
                }
            } else {
                // In other flavors, either purchase flag clears the lock, and the free-edition and
                // ad-free flavors never require it.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                    needsUnlock = false;
                }
                if (AppFlavorUtil.isFreeEditionApp(getPackageName())) {
                    needsUnlock = false;
                }

                if (AppFlavorUtil.isAdFreeApp(getPackageName())) {
                    needsUnlock = false;
                }
            }
            // Still locked: the rewarded flavor opens its unlock flow with the rendered result,
            // and the others broadcast show_prime_view within this package. The editor stays open
            // in both cases.
            if (needsUnlock) {
                if (AppFlavorUtil.isRewardedUnlockApp(getPackageName())) {
                    AppFlavorUtil.showRewardedUnlock(this, effectView.getResultBitmap());
                } else {
                    Intent showPrimeIntent = new Intent("show_prime_view");
                    showPrimeIntent.setPackage(getPackageName());
                    sendBroadcast(showPrimeIntent);
                }
            } else {
                // Saving path: shows the spinner and hides sideLL while the result is rendered.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                findViewById(R.id.sideLL).setVisibility(View.GONE);
                effectView.setLightValue(40);
                // Rendering runs off the UI thread. Any exception or OutOfMemoryError leaves
                // resultBitmap null, which skips the file write and shows an error toast, but the
                // activity finishes in both cases.
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            resultBitmap = effectView.getResultBitmap();
                        } catch (Exception | OutOfMemoryError e) {
                            resultBitmap = null;
                        }
                        if (resultBitmap != null) {
                            // The result is written as photoeffect.png in the app's internal files
                            // directory, and its absolute path is stored under
                            // photoeffect_result_file_path in the default shared preferences.
                            File file = new File(getFilesDir(), "photoeffect.png");
                            DimensionUtil.saveBitmap(resultBitmap, file.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                            PreferenceManager.getDefaultSharedPreferences(EffectActivity.this).edit().putString("photoeffect_result_file_path", file.getAbsolutePath()).apply();
                        }
                        // UI work after the render is posted back to the main thread, where the
                        // spinner stops and the finish broadcast and finish() run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();
                                if (resultBitmap == null) {
                                    ToastUtil.makeText(EffectActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                }
                                Intent finishIntent = new Intent("finish_photoeffect_view");
                                finishIntent.setPackage(getPackageName());
                                sendBroadcast(finishIntent);
                                finish();
                                overridePendingTransition(0, R.anim.photoeffect_out);
                            }
                        });
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Builds the screen in a fixed order: bindViews registers the store receiver and finds the
     * views, initEffectView needs effectView from it, and setSeekbarListeners needs the sliders.
     * The effect list then loads on a worker thread while the spinner shows. Any exception or
     * OutOfMemoryError during setup finishes the activity with an error toast.
     */
    @Override
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            // The poster maker flavor uses its own layout; on API 23 and up it colours the status
            // bar, and below that it goes fullscreen. Other flavors use a black status bar and the
            // default layout.
            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                setContentView(R.layout.activity_effect_for_poster);
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(0xff0b0b0b);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppFlavorUtil.setStatusBarColor(this, 0xff000000);
                setContentView(R.layout.activity_effect);
            }
            bindViews();
            initEffectView();
            setSeekbarListeners();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            final Thread effectListThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The config file fixes the order of the grid. If it exists, that order is
                        // reused; otherwise the built-in names are shuffled once and written out
                        // below.
                        configPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "local_effect_cfg.txt";
                        if (FileUtils.exists(configPath)) {
                            loadEffectConfig();
                        } else {
                            // First launch: store the effects in a random order
                            effectNames.add("Magnifier");
                            effectNames.add("Vignette");
                            effectNames.add("Phantom");
                            effectNames.add("HL-1");
                            effectNames.add("HL-2");
                            effectNames.add("HL-3");
                            effectNames.add("HL-4");
                            effectNames.add("HL-5");
                            effectNames.add("HL-6");
                            effectNames.add("HL-7");
                            effectNames.add("HL-8");
                            effectNames.add("HL-9");
                            effectNames.add("HL-10");
                            effectNames.add("HL-11");
                            effectNames.add("HL-12");
                            effectNames.add("HL-13");
                            effectNames.add("HL-14");
                            effectNames.add("SA-1");
                            effectNames.add("SA-2");
                            effectNames.add("SA-3");
                            effectNames.add("SA-4");
                            effectNames.add("SA-5");
                            effectNames.add("BF-1");
                            effectNames.add("BF-2");
                            effectNames.add("GL-1");
                            effectNames.add("GL-2");
                            effectNames.add("GL-3");
                            effectNames.add("CA-1");
                            effectNames.add("CA-2");
                            effectNames.add("CA-3");
                            effectNames.add("DV-1");
                            effectNames.add("DV-2");
                            effectNames.add("DV-3");
                            effectNames.add("DV-4");
                            effectNames.add("DV-5");
                            effectNames.add("DV-6");
                            effectNames.add("MA-1");
                            effectNames.add("MA-2");
                            effectNames.add("MA-3");
                            effectNames.add("MA-4");
                            effectNames.add("MA-5");
                            effectNames.add("MA-6");
                            effectNames.add("MA-7");
                            effectNames.add("MA-8");
                            Collections.shuffle(effectNames);
                            // Stored as {"effect_name":[{"1":name},{"2":name},...]}, one
                            // single-key object per name with a 1-based key, which is the format
                            // loadEffectConfig reads back. Reading from the file keeps the
                            // shuffled order on later launches.
                            JSONObject jsonName = new JSONObject();
                            JSONArray jsonArrayName = new JSONArray();
                            for (int i = 0; i < effectNames.size(); i++) {
                                JSONObject jsonObjectName = new JSONObject();
                                jsonObjectName.put(String.valueOf(i + 1), effectNames.get(i));
                                jsonArrayName.put(jsonObjectName);
                            }
                            jsonName.put("effect_name", jsonArrayName);
                            TextFileUtil.writeText(configPath, jsonName.toString());
                            // The freshly written file is loaded through the same path as an
                            // existing one, so both cases prepend "None" and build items the same
                            // way.
                            loadEffectConfig();
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        showLoadError();
                    }
                    // Errors above only show an error toast, so the grid is set up with whatever
                    // was loaded, possibly nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // setupEffectList attaches an adapter over effectItems as the
                                // worker thread left it, which is empty if loading failed.
                                setupEffectList(EffectActivity.this);
                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();
                                effectView.setVisibility(View.VISIBLE);
                                findViewById(R.id.sideLL).setVisibility(View.VISIBLE);
                                // The listener returns true for every event, so sideLL consumes
                                // each touch that reaches it.
                                findViewById(R.id.sideLL).setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        return true;
                                    }
                                });
                                findViewById(R.id.Rl).setVisibility(View.VISIBLE);
                                findViewById(R.id.effect_layout).setVisibility(View.VISIBLE);
                                // Sets the bitmap again now that effectView has been made visible.
                                effectView.setBitmap(workingBitmap);
                                // After 150 ms, the editor is put into the None state, the same
                                // steps selectEffect runs for index 0 except that needsUnlock is
                                // left as it is.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        undoLayout.setVisibility(View.GONE);
                                        hasSelection = false;
                                        effectView.effectType = 1;
                                        effectView.invalidate();
                                        effectView.resetEffect();
                                        hideSeekbars();
                                        updateUndoRedoIcons();
                                        seekbarValueText.setVisibility(View.GONE);
                                        openButton.setImageResource(R.drawable.ic_effect_up);
                                        seekbarPanel.setVisibility(View.GONE);
                                        currentIndex = 0;
                                    }
                                }, 150);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The cover view is removed after 300 ms, later than the
                                        // 150 ms reset above, so the reset runs before the cover
                                        // is gone.
                                        findViewById(R.id.cover_view).setVisibility(View.GONE);
                                    }
                                }, 300);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PreferenceManager.getDefaultSharedPreferences(EffectActivity.this)
                                                .getInt("is_need_apply_effect_index", -1);
                                    }
                                }, 300);
                            } catch (Exception | OutOfMemoryError e) {
                                // A failure while building the grid closes the editor with an
                                // error toast.
                                finish();
                                ToastUtil.makeText(EffectActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            // The worker thread runs on its own while the remaining steps below finish on the UI
            // thread; all of its UI work is posted back through runOnUiThread.
            effectListThread.start();
            effectView.setPaintGestureView(gestureLayout);
            getWindow().setBackgroundDrawable(null);
            getWindow().addFlags(8192);
        } catch (Exception | OutOfMemoryError e) {
            // Setup errors, including an OutOfMemoryError, end the activity with an error toast
            // instead of a crash.
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the static input bitmap and store paths so they don't carry into the next editor
     * session. It also resets listReady and unregisters the receiver that bindViews registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
        unregisterReceiver(storeReceiver);
        listReady = false;
        storeThumbPath = null;
        storePath = null;
    }

    /**
     * Key code 4 runs the same finish sequence as the back and close buttons and reports the key
     * as handled; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        if (i == 4) {
            Intent finishIntent = new Intent("finish_photoeffect_view");
            finishIntent.setPackage(getPackageName());
            sendBroadcast(finishIntent);
            finish();
            overridePendingTransition(0, R.anim.photoeffect_out);
            return true;
        }
        return super.onKeyDown(i, event);
    }

    /**
     * Redraws the effect view when focus changes and once more 50 ms later. Both calls check for
     * null because effectView is assigned only in bindViews.
     */
    @Override
    public void onWindowFocusChanged(boolean b) {
        super.onWindowFocusChanged(b);
        if (effectView != null) {
            effectView.invalidate();
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (effectView != null) {
                    effectView.invalidate();
                }
            }
        }, 50);
    }

    /**
     * The four branches cover every combination of canUndo and canRedo. An available action gets
     * the active icon tinted with the accent colour, with the poster maker flavor using its own
     * accent; an unavailable action gets the inactive icon tinted with the white text colour.
     */
    public void updateUndoRedoIcons() {
        if (effectView.canUndo() && effectView.canRedo()) {
            undoButton.setImageResource(R.drawable.effect_undo_active);
            redoButton.setImageResource(R.drawable.effect_redo_active);
            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else if (effectView.canUndo() && !effectView.canRedo()) {
            undoButton.setImageResource(R.drawable.effect_undo_active);
            redoButton.setImageResource(R.drawable.effect_redo_inactive);
            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
        } else if (effectView.canRedo() && !effectView.canUndo()) {
            undoButton.setImageResource(R.drawable.effect_undo_inactive);
            redoButton.setImageResource(R.drawable.effect_redo_active);
            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else if (!effectView.canRedo() && !effectView.canUndo()) {
            undoButton.setImageResource(R.drawable.effect_undo_inactive);
            redoButton.setImageResource(R.drawable.effect_redo_inactive);
            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
        }
    }

    /**
     * Registers the store receiver before looking up the views, attaches the click handlers and
     * gives the grid its initial height. It must run before anything that reads these fields, and
     * each registration here is paired with unregisterReceiver in onDestroy.
     */
    public final void bindViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("click_effect_store_item");
        // On API 33 and up, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; the store screen's broadcast comes from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(storeReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(storeReceiver, filter);
        }
        scrollView = findViewById(R.id.scrollView);
        seekbarValueText = findViewById(R.id.seekbarNum);
        effectList = findViewById(R.id.effect_list);
        moreButton = findViewById(R.id.effect_more);
        // The "more" button opens the store screen, whose click_effect_store_item broadcast comes
        // back to storeReceiver.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EffectActivity.this, EffectStoreActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
            }
        });
        // With nested scrolling off and a fixed 635 dp height, the grid scrolls with the enclosing
        // scrollView rather than on its own. The store receiver raises the height to 705 dp for
        // the extra row.
        effectList.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) effectList.getLayoutParams();
        layoutParams.height = DimensionUtil.dp2px(635.0F);
        effectList.setLayoutParams(layoutParams);
        effectView = findViewById(R.id.VagueView);
        gestureLayout = findViewById(R.id.vagueViewL);
        undoLayout = findViewById(R.id.undo_layout);
        undoButton = findViewById(R.id.IvUndo);
        redoButton = findViewById(R.id.IvRedo);
        openButton = findViewById(R.id.IvOpen);
        closeButton = findViewById(R.id.ic_close);
        confirmButton = findViewById(R.id.ic_confirm);
        backButton = findViewById(R.id.back_btn);
        firstLabel = findViewById(R.id.FirstText);
        secondLabel = findViewById(R.id.SecondText);
        thirdLabel = findViewById(R.id.ThirdText);
        fourthLabel = findViewById(R.id.FourthText);
        fifthLabel = findViewById(R.id.FifthText);
        LinearLayout seekbarContainer = findViewById(R.id.ALLSeekbar);
        firstSeekbarLayout = findViewById(R.id.FirstSeekbarL);
        secondSeekbarLayout = findViewById(R.id.SecondSeekbarL);
        thirdSeekbarLayout = findViewById(R.id.ThirdSeekbarL);
        fourthSeekbarLayout = findViewById(R.id.FourthSeekbarL);
        fifthSeekbarLayout = findViewById(R.id.FifthSeekbarL);
        firstSeekBar = findViewById(R.id.FirstSeekbar);
        secondSeekBar = findViewById(R.id.SecondSeekbar);
        thirdSeekBar = findViewById(R.id.ThirdSeekbar);
        fourthSeekBar = findViewById(R.id.FourthSeekbar);
        fifthSeekBar = findViewById(R.id.FifthSeekbar);
        seekbarPanel = findViewById(R.id.ALLSeekbarL);
        loadingView = findViewById(R.id.loading_image);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Reads the JSON config, rebuilds effectNames with "None" prepended so position 0 is always
     * the no-effect item, and appends one item per known name to effectItems. A null file content
     * returns early and leaves names and items unchanged; any exception is reported through
     * showLoadError. It runs on the worker thread started in onCreate.
     */
    public final void loadEffectConfig() {
        try {
            String fileContent = TextFileUtil.readText(configPath);
            if (fileContent == null) {
                return;
            }
            effectNames.clear();
            effectNames.add("None");
            JSONObject jsonObjectName = new JSONObject(fileContent);
            JSONArray jsonArrayName = jsonObjectName.getJSONArray("effect_name");
            for (int i = 0; i < jsonArrayName.length(); i++) {
                JSONObject name = jsonArrayName.getJSONObject(i);
                // Each entry is looked up by its 1-based position key, so entry i must hold key i
                // + 1. A missing key throws and stops the load before any item is created.
                effectNames.add(name.getString(String.valueOf(i + 1)));
            }
            // Maps each name to an effect id and a second number. That number is 1 except for the
            // seven id-31 items, which are numbered 1 to 7 in the same order that selectEffect
            // passes to setSCNum.
            for (int i = 0; i < effectNames.size(); i++) {
                String name = effectNames.get(i);
                if (name.equals("None")) {
                    effectItems.add(effectView.createEffectItem(1, 1, "None", R.drawable.ic_effect_none));
                } else if (name.equals("Magnifier")) {
                    effectItems.add(effectView.createEffectItem(11, 1, "Magnifier", R.drawable.basic_magnifier));
                } else if (name.equals("Vignette")) {
                    effectItems.add(effectView.createEffectItem(12, 1, "Vignette", R.drawable.basic_vignette));
                } else if (name.equals("Phantom")) {
                    effectItems.add(effectView.createEffectItem(13, 1, "Phantom", R.drawable.basic_phantom));
                } else if (name.equals("HL-1")) {
                    effectItems.add(effectView.createEffectItem(21, 1, "HL-1", R.drawable.halo_hl_1));
                } else if (name.equals("HL-2")) {
                    effectItems.add(effectView.createEffectItem(22, 1, "HL-2", R.drawable.halo_hl_2));
                } else if (name.equals("HL-3")) {
                    effectItems.add(effectView.createEffectItem(23, 1, "HL-3", R.drawable.halo_hl_3));
                } else if (name.equals("HL-4")) {
                    effectItems.add(effectView.createEffectItem(24, 1, "HL-4", R.drawable.halo_hl_4));
                } else if (name.equals("HL-5")) {
                    effectItems.add(effectView.createEffectItem(25, 1, "HL-5", R.drawable.halo_hl_5));
                } else if (name.equals("HL-6")) {
                    effectItems.add(effectView.createEffectItem(26, 1, "HL-6", R.drawable.halo_hl_6));
                } else if (name.equals("HL-7")) {
                    effectItems.add(effectView.createEffectItem(27, 1, "HL-7", R.drawable.halo_hl_7));
                } else if (name.equals("HL-8")) {
                    effectItems.add(effectView.createEffectItem(28, 1, "HL-8", R.drawable.halo_hl_8));
                } else if (name.equals("HL-9")) {
                    effectItems.add(effectView.createEffectItem(32, 1, "HL-9", R.drawable.halo_hl_9));
                } else if (name.equals("HL-10")) {
                    effectItems.add(effectView.createEffectItem(33, 1, "HL-10", R.drawable.halo_hl_10));
                } else if (name.equals("HL-11")) {
                    effectItems.add(effectView.createEffectItem(34, 1, "HL-11", R.drawable.halo_hl_11));
                } else if (name.equals("HL-12")) {
                    effectItems.add(effectView.createEffectItem(35, 1, "HL-12", R.drawable.halo_hl_12));
                } else if (name.equals("HL-13")) {
                    effectItems.add(effectView.createEffectItem(36, 1, "HL-13", R.drawable.halo_hl_13));
                } else if (name.equals("HL-14")) {
                    effectItems.add(effectView.createEffectItem(37, 1, "HL-14", R.drawable.halo_hl_14));
                } else if (name.equals("SA-1")) {
                    effectItems.add(effectView.createEffectItem(31, 1, "SA-1", R.drawable.atmospheric_sa_1));
                } else if (name.equals("SA-2")) {
                    effectItems.add(effectView.createEffectItem(31, 2, "SA-2", R.drawable.atmospheric_sa_2));
                } else if (name.equals("SA-3")) {
                    effectItems.add(effectView.createEffectItem(31, 3, "SA-3", R.drawable.atmospheric_sa_3));
                } else if (name.equals("SA-4")) {
                    effectItems.add(effectView.createEffectItem(31, 4, "SA-4", R.drawable.atmospheric_sa_4));
                } else if (name.equals("SA-5")) {
                    effectItems.add(effectView.createEffectItem(31, 5, "SA-5", R.drawable.atmospheric_sa_5));
                } else if (name.equals("BF-1")) {
                    effectItems.add(effectView.createEffectItem(31, 6, "BF-1", R.drawable.atmospheric_bf_1));
                } else if (name.equals("BF-2")) {
                    effectItems.add(effectView.createEffectItem(31, 7, "BF-2", R.drawable.atmospheric_bf_2));
                } else if (name.equals("GL-1")) {
                    effectItems.add(effectView.createEffectItem(51, 1, "GL-1", R.drawable.glitch_gl_1));
                } else if (name.equals("GL-2")) {
                    effectItems.add(effectView.createEffectItem(52, 1, "GL-2", R.drawable.glitch_gl_2));
                } else if (name.equals("GL-3")) {
                    effectItems.add(effectView.createEffectItem(53, 1, "GL-3", R.drawable.glitch_gl_3));
                } else if (name.equals("CA-1")) {
                    effectItems.add(effectView.createEffectItem(54, 1, "CA-1", R.drawable.glitch_ca_1));
                } else if (name.equals("CA-2")) {
                    effectItems.add(effectView.createEffectItem(55, 1, "CA-2", R.drawable.glitch_ca_2));
                } else if (name.equals("CA-3")) {
                    effectItems.add(effectView.createEffectItem(56, 1, "CA-3", R.drawable.glitch_ca_3));
                } else if (name.equals("DV-1")) {
                    effectItems.add(effectView.createEffectItem(60, 1, "DV-1", R.drawable.dv_1_t));
                } else if (name.equals("DV-2")) {
                    effectItems.add(effectView.createEffectItem(61, 1, "DV-2", R.drawable.dv_2_t));
                } else if (name.equals("DV-3")) {
                    effectItems.add(effectView.createEffectItem(62, 1, "DV-3", R.drawable.dv_3_t));
                } else if (name.equals("DV-4")) {
                    effectItems.add(effectView.createEffectItem(63, 1, "DV-4", R.drawable.dv_4_t));
                } else if (name.equals("DV-5")) {
                    effectItems.add(effectView.createEffectItem(64, 1, "DV-5", R.drawable.dv_5_t));
                } else if (name.equals("DV-6")) {
                    effectItems.add(effectView.createEffectItem(65, 1, "DV-6", R.drawable.dv_6_t));
                } else if (name.equals("MA-1")) {
                    effectItems.add(effectView.createEffectItem(66, 1, "MA-1", R.drawable.material_1_t));
                } else if (name.equals("MA-2")) {
                    effectItems.add(effectView.createEffectItem(67, 1, "MA-2", R.drawable.material_2_t));
                } else if (name.equals("MA-3")) {
                    effectItems.add(effectView.createEffectItem(68, 1, "MA-3", R.drawable.material_3_t));
                } else if (name.equals("MA-4")) {
                    effectItems.add(effectView.createEffectItem(69, 1, "MA-4", R.drawable.material_4_t));
                } else if (name.equals("MA-5")) {
                    effectItems.add(effectView.createEffectItem(70, 1, "MA-5", R.drawable.material_5_t));
                } else if (name.equals("MA-6")) {
                    effectItems.add(effectView.createEffectItem(71, 1, "MA-6", R.drawable.material_6_t));
                } else if (name.equals("MA-7")) {
                    effectItems.add(effectView.createEffectItem(72, 1, "MA-7", R.drawable.material_7_t));
                } else if (name.equals("MA-8")) {
                    effectItems.add(effectView.createEffectItem(73, 1, "MA-8", R.drawable.material_8_t));
                }
            }
        } catch (Exception e) {
            showLoadError();
        }
    }

    /**
     * Posts the error toast to the UI thread, since both callers can run on the worker thread.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(EffectActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up a five-column vertical staggered grid over effectItems with storeMode off, then
     * posts an EffectListInitTask for this activity to the UI thread. It is called from the UI
     * runnable in onCreate once loading has finished or failed.
     */
    public static void setupEffectList(EffectActivity activity) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        activity.adapter = new EffectAdapter(activity, activity.effectItems);
        activity.effectList.setLayoutManager(layoutManager);
        activity.effectList.setAdapter(activity.adapter);
        activity.adapter.storeMode = false;
        activity.adapter.notifyDataSetChanged();
        activity.runOnUiThread(new EffectListInitTask(activity));
    }
}
