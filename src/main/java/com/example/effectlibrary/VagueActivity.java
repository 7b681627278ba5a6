/*
 * Applies image effects to a bitmap taken from EffectActivity.sourceBitmap, drawn and rendered by
 * a VagueView, and saves the final render as a PNG in app storage. onCreate binds views, hands the
 * bitmap to the view and wires five sliders. It then builds six lists of effect thumbnails on a
 * worker thread and gives them to six horizontal RecyclerViews back on the UI thread. Each slider
 * writes its progress into whichever VagueView fields belong to the current effectType, and
 * releasing a slider stores a history entry that the undo and redo icons walk through. Tab taps
 * scroll one shared strip to an effect family, and one effect picked through preferences may be
 * chosen automatically.
 */
package com.example.effectlibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.util.flavor.AppFlavorUtil;

import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;
import com.photoeffect.gesture.views.GestureFrameLayout;

import d.b.b.a.a;
import app.common.util.toast.ToastUtil;
import ui.util.DimensionUtil;
import effect.vague.support.AtmosphereRecyclerPostTask;
import effect.vague.support.BasicsRecyclerPostTask;
import effect.vague.support.ChromatismRecyclerPostTask;
import effect.vague.support.DvRecyclerPostTask;
import photo.effect.data.EffectItem;
import effect.vague.support.EffectScrollListener;
import photo.effect.data.EffectState;
import effect.vague.support.HaloRecyclerPostTask;
import effect.vague.support.MaterialRecyclerPostTask;
import effect.vague.support.PendingEffectClickTask;
import effect.vague.support.PendingEffectScrollTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves every icon and tab registered in bindViews, telling them apart by view
 * id.
 */
public class VagueActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int defaultIndex = 0;
    public RvBtnAdapter atmosphereAdapter;
    public RecyclerView atmosphereRecycler;
    /**
     * Each effect list is created empty in initEffectLists and filled on the thumbnail thread in
     * onCreate. Only after that does initRecyclerViews wrap it in an adapter, so the worker never
     * adds to a list that an adapter is already showing.
     */
    public List<EffectItem> atmosphereEffects;
    public TextView atmosphereTab;
    public RvBtnAdapter bbAdapter;
    public RecyclerView bbRecycler;
    public List<EffectItem> basicEffects;
    public TextView basicsTab;
    public RvBtnAdapter chromatismAdapter;
    public RecyclerView chromatismRecycler;
    /**
     * Backs chromatismAdapter and chromatismRecycler under the Chromatism tab, and holds the GL
     * and CA items built with effect types 51 to 56.
     */
    public List<EffectItem> glitchEffects;
    public TextView chromatismTab;

    public RvBtnAdapter dvAdapter;
    public RecyclerView dvRecycler;
    public List<EffectItem> dvEffects;
    public TextView dvTab;
    public RvBtnAdapter materialAdapter;
    public RecyclerView materialRecycler;
    public List<EffectItem> materialEffects;
    public TextView materialTab;
    /**
     * Result of Bitmap.createBitmap on the source. It is given to vagueView once in
     * initEffectLists and again after the thumbnails are built.
     */
    public Bitmap originBitmap;
    public TextView seekBarValueText;
    /**
     * Shown while thumbnails are built in onCreate and again while the confirm handler renders and
     * saves the result.
     */
    public RotateLoading loadingView;

    /**
     * The five sliders have no fixed meaning. Their listeners choose the VagueView field to write
     * from vagueView.effectType, and each listener also copies its raw value into the matching
     * firstProgress to fifthProgress field.
     */
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    public SeekBar thirdSeekBar;
    public SeekBar fourthSeekBar;
    public SeekBar fifthSeekBar;
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;
    /**
     * Container for the five slider rows. openIcon toggles it, and hideSeekBarPanels hides the
     * rows inside it one by one.
     */
    public LinearLayout allSeekBarLayout;
    public LinearLayout firstSeekBarLayout;
    public LinearLayout secondSeekBarLayout;
    public LinearLayout thirdSeekBarLayout;
    public LinearLayout fourthSeekBarLayout;
    public LinearLayout fifthSeekBarLayout;
    public GestureFrameLayout gestureLayout;
    public RvBtnAdapter haloAdapter;
    public RecyclerView haloRecycler;
    public List<EffectItem> haloEffects;
    public TextView haloTab;
    /**
     * In this class it is only written by the no-effect handler, which copies vagueView.effectType
     * right after setting that to 1.
     */
    public int lastEffectType;
    public ImageView noEffectIcon;
    public ImageView backIcon;
    public RelativeLayout undoLayout;
    public ImageView undoIcon;
    public ImageView redoIcon;
    public ImageView openIcon;
    public ImageView closeIcon;
    public ImageView confirmIcon;
    /**
     * rvScrollView holds the six effect recyclers side by side as one horizontal strip, and the
     * tab handlers scroll it to each family. textScrollView holds the tab labels.
     */
    public CustomScrollView rvScrollView;
    public CustomScrollView textScrollView;
    public VagueView vagueView;

    
    /**
     * Written by the save thread in the confirm handler. The UI runnable that reads it is only
     * posted after that write.
     */
    public Bitmap resultBitmap;


    /**
     * Subtracted from each tab's target position to turn it into the relative distance
     * smoothScrollBy needs. This class only reads it, and it starts at 0.
     */
    public int scrollOffset = 0;

    
    /**
     * Cleared by the no-effect handler; nothing in this class reads it.
     */
    public boolean hasEffectSelected = false;

    /**
     * Set when a tab tap is accepted and cleared by a runnable 500 ms later. This class only
     * writes it.
     */
    public boolean tabSwitching = false;
    /**
     * Time of the last accepted tab tap. It starts at 0, so the first tap always passes the 800 ms
     * check.
     */
    public long lastTabClickTime = 0L;

    /**
     * One-way latch set by scrollToPendingEffect and never reset in this class, so an effect is
     * picked automatically at most once per activity instance.
     */
    public boolean autoSelectDone = false;

    /**
     * Zero-based position of the effect to pick automatically, read from preferences after
     * startup. Any negative value means none.
     */
    public int pendingEffectIndex = -1;

    /**
     * While true, confirm opens the rewarded unlock instead of saving. It starts false, and the
     * confirm handler may clear it.
     */
    public boolean needsRewardedAd = false;

    /**
     * Needs bindViews to have run and the effect lists to exist, since it reads every recycler and
     * list field. Each recycler gets its own LinearLayoutManager because RecyclerView rejects a
     * LayoutManager that is already attached to another RecyclerView. Orientation 0 is
     * LinearLayoutManager.HORIZONTAL.
     */
    public static void initRecyclerViews(VagueActivity activity) {
        LinearLayoutManager bb_linearLayoutManager = new LinearLayoutManager(activity);
        bb_linearLayoutManager.setOrientation(0);
        activity.bbRecycler.setLayoutManager(bb_linearLayoutManager);

        LinearLayoutManager Halo_linearLayoutManager = new LinearLayoutManager(activity);
        Halo_linearLayoutManager.setOrientation(0);
        activity.haloRecycler.setLayoutManager(Halo_linearLayoutManager);

        LinearLayoutManager A_linearLayoutManager = new LinearLayoutManager(activity);
        A_linearLayoutManager.setOrientation(0);
        activity.atmosphereRecycler.setLayoutManager(A_linearLayoutManager);

        LinearLayoutManager C_linearLayoutManager = new LinearLayoutManager(activity);
        C_linearLayoutManager.setOrientation(0);
        activity.chromatismRecycler.setLayoutManager(C_linearLayoutManager);

        LinearLayoutManager C2_linearLayoutManager = new LinearLayoutManager(activity);
        C2_linearLayoutManager.setOrientation(0);
        activity.dvRecycler.setLayoutManager(C2_linearLayoutManager);

        LinearLayoutManager C3_linearLayoutManager = new LinearLayoutManager(activity);
        C3_linearLayoutManager.setOrientation(0);
        activity.materialRecycler.setLayoutManager(C3_linearLayoutManager);

        // Each adapter wraps the list object itself, so the items the thumbnail thread added are
        // what the recyclers show.
        activity.bbAdapter = new RvBtnAdapter(activity, activity.basicEffects);
        activity.haloAdapter = new RvBtnAdapter(activity, activity.haloEffects);
        activity.atmosphereAdapter = new RvBtnAdapter(activity, activity.atmosphereEffects);
        activity.chromatismAdapter = new RvBtnAdapter(activity, activity.glitchEffects);
        activity.dvAdapter = new RvBtnAdapter(activity, activity.dvEffects);
        activity.materialAdapter = new RvBtnAdapter(activity, activity.materialEffects);
        activity.bbRecycler.setAdapter(activity.bbAdapter);
        activity.haloRecycler.setAdapter(activity.haloAdapter);
        activity.atmosphereRecycler.setAdapter(activity.atmosphereAdapter);
        activity.chromatismRecycler.setAdapter(activity.chromatismAdapter);
        activity.dvRecycler.setAdapter(activity.dvAdapter);
        activity.materialRecycler.setAdapter(activity.materialAdapter);

        // View.post queues each task to run on the UI thread after the current message, once the
        // recycler is attached, so the tasks act on the newly set adapters.
        activity.bbRecycler.post(new BasicsRecyclerPostTask(activity));
        activity.haloRecycler.post(new HaloRecyclerPostTask(activity));
        activity.atmosphereRecycler.post(new AtmosphereRecyclerPostTask(activity));
        activity.chromatismRecycler.post(new ChromatismRecyclerPostTask(activity));
        activity.dvRecycler.post(new DvRecyclerPostTask(activity));
        activity.materialRecycler.post(new MaterialRecyclerPostTask(activity));

        // The strip's scroll listener is attached last, after every recycler has its adapter.
        activity.rvScrollView.setScrollViewListener(new EffectScrollListener(activity));
    }

    // Selects the effect at the given index in a visible list, only once per screen
    public static void scrollToPendingEffect(VagueActivity activity, RecyclerView recyclerView, int index) {
        if (index >= 0 && recyclerView.getVisibility() == View.VISIBLE && !activity.autoSelectDone) {
            recyclerView.postDelayed(new PendingEffectScrollTask(activity, recyclerView, index), 150L);
            activity.getWindow().getDecorView()
                    .postDelayed(new PendingEffectClickTask(activity, recyclerView, index), 300L);
            activity.autoSelectDone = true;
        }
    }

    /**
     * Leaves the container visible with all five rows gone and the arrow pointing up. The
     * no-effect handler calls it and then hides the container as well.
     */
    public final void hideSeekBarPanels() {
        firstSeekBarLayout.setVisibility(View.GONE);
        secondSeekBarLayout.setVisibility(View.GONE);
        thirdSeekBarLayout.setVisibility(View.GONE);
        fourthSeekBarLayout.setVisibility(View.GONE);
        fifthSeekBarLayout.setVisibility(View.GONE);
        openIcon.setImageResource(R.drawable.ic_effect_up);
        allSeekBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after bindViews, because it dereferences the slider fields. All five listeners
     * follow one pattern. onProgressChanged stores the raw value, writes the field that effectType
     * selects, redraws and shows the number. onStopTrackingTouch records history, refreshes the
     * icons and hides the number. A type that matches no branch of a listener only gets the raw
     * value stored.
     */
    public final void setupSeekBarListeners() {
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored for every effect type, even when no branch below matches, so saved
                // history keeps the raw slider position.
                vagueView.firstProgress = progress;
                int type = vagueView.effectType;
                if (type == 11) {
                    vagueView.magnifierSize = progress;
                }
                if (type == 12) {
                    // The slider is inverted and divided with integer math: progress 0 gives 20,
                    // 37 gives 63 / 5 = 12, and 100 gives 0, so moving right weakens the effect.
                    vagueView.vignetteStrength = (100 - progress) / 5;
                }
                if (type == 13) {
                    vagueView.phantomDistance = progress;
                }
                // Types 21 to 25 and 32 to 37 (halo), together with 60 to 73 (the DV and MA
                // items), share this two-slider halo mapping: the first slider sets haloStrength
                // and the second sets haloFilter.
                if (type == 21
                        || type == 22
                        || type == 23
                        || type == 24
                        || type == 25
                        || type == 32
                        || type == 33
                        || type == 34
                        || type == 35
                        || type == 36
                        || type == 37
                        || type == 60
                        || type == 61
                        || type == 62
                        || type == 63
                        || type == 64
                        || type == 65
                        || type == 66
                        || type == 67
                        || type == 68
                        || type == 69
                        || type == 70
                        || type == 71
                        || type == 72
                        || type == 73) {
                    vagueView.haloStrength = progress;
                }

                // For types 26 to 28 the first slider sets size instead of strength; see the
                // fourth listener for where their strength goes.
                if (type == 26
                        || type == 27
                        || type == 28) {
                    vagueView.haloSize = progress;
                }
                if (type == 31) {
                    // This flag is true only while updateParticles runs and is cleared right
                    // after it, so nothing outside that call sees it set.
                    vagueView.sizeChanging = true;
                    // Sized from the longer image side. With width 4000, height 3000 and progress
                    // 25: 4000 / 10 = 400, 400 * 25 = 10000, 10000 / 100 = 100. Multiplying before
                    // the final division keeps a low progress from rounding to zero too early.
                    if (vagueView.imageWidth > vagueView.imageHeight) {
                        vagueView.particleSize = vagueView.imageWidth / 10 * progress / 100;
                    } else {
                        vagueView.particleSize = vagueView.imageHeight / 10 * progress / 100;
                    }
                    vagueView.updateParticles();
                    vagueView.sizeChanging = false;
                }
                // effectType is read again, so the checks below see any change the calls above
                // made to it.
                type = vagueView.effectType;
                if (type == 41) {
                    vagueView.effect41First = progress;
                }
                if (type == 42) {
                    // Centres the slider on zero: progress 50 gives 0, 20 gives -30 and 80 gives
                    // 30.
                    vagueView.effect42First = progress - 50;
                }
                if (type == 43) {
                    vagueView.effect43First = progress;
                }
                if (type == 51) {
                    // Same centring as above: progress 10 gives -40.
                    vagueView.glitchVertical = progress - 50;
                }
                if (type == 54) {
                    vagueView.chromaSize = progress;
                }
                if (type == 55) {
                    vagueView.chroma2Size = progress;
                }
                if (type == 56) {
                    vagueView.chroma3Size = progress;
                }
                if (type == 52) {
                    // The flag and the new texture value are written in the same callback, before
                    // the invalidate below.
                    vagueView.textureChanged = Boolean.TRUE;
                    vagueView.glitchTexture = progress;
                }
                if (type == 53) {
                    vagueView.glitch3Vertical = progress - 50;
                }
                // The number shown is the raw progress, not the derived field value. For the
                // vignette, for example, the text shows 37 while the strength is 12.
                vagueView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only when a drag ends. A whole drag therefore adds one history entry, and
                // programmatic setProgress calls from undo or redo add none.
                vagueView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Raw second value, kept for every type for the same reason as firstProgress.
                vagueView.secondProgress = progress;
                int type = vagueView.effectType;
                if (type == 11) {
                    vagueView.magnifierVertical = progress;
                }
                if (type == 13) {
                    vagueView.phantomStrength = progress;
                }
                if (type == 21
                        || type == 22
                        || type == 23
                        || type == 24
                        || type == 25
                        || type == 32
                        || type == 33
                        || type == 34
                        || type == 35
                        || type == 36
                        || type == 37
                        || type == 60
                        || type == 61
                        || type == 62
                        || type == 63
                        || type == 64
                        || type == 65
                        || type == 66
                        || type == 67
                        || type == 68
                        || type == 69
                        || type == 70
                        || type == 71
                        || type == 72
                        || type == 73) {
                    // For the shared halo types this is the only writer of haloFilter. Types 26 to
                    // 28 take haloFilter from the fifth slider instead.
                    vagueView.haloFilter = progress;
                }
                if (type == 26
                        || type == 27
                        || type == 28) {
                    vagueView.haloVertical = progress;
                }
                if (type == 31) {
                    vagueView.quantityChanging = true;
                    // Integer division halves the slider: 75 gives 37 and 1 gives 0. The
                    // quantityChanging flag is set only around the synchronous updateParticles
                    // call, like sizeChanging in the first listener.
                    vagueView.particleCount = progress / 2;
                    vagueView.updateParticles();
                    vagueView.quantityChanging = false;
                }
                type = vagueView.effectType;
                if (type == 41) {
                    // Progress is widened to float once and the same value goes into both float
                    // arguments below.
                    float value = progress;
                    vagueView.effect41Second = value;
                    vagueView.effect41Second = a.a(100.0F, value, 10.0F, value);
                }
                if (type == 42) {
                    vagueView.effect42Second = progress;
                }
                if (type == 43) {
                    vagueView.effect43Second = progress;
                }
                if (type == 51) {
                    // Centred like glitchVertical: progress 50 gives 0.
                    vagueView.glitchLevel = progress - 50;
                }
                if (type == 54) {
                    vagueView.chromaVertical = progress;
                }
                if (type == 55) {
                    vagueView.chroma2Vertical = progress;
                }
                if (type == 56) {
                    vagueView.chroma3Vertical = progress;
                }
                if (type == 52) {
                    vagueView.glitchTwist = progress;
                }
                if (type == 53) {
                    // Centred: progress 100 gives 50 and 0 gives -50.
                    vagueView.glitch3Level = progress - 50;
                }

                vagueView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        thirdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only types 11, 26 to 28, 31, 53 and 54 to 56 use a third value. For the other
                // types this listener changes nothing but thirdProgress.
                vagueView.thirdProgress = progress;
                int type = vagueView.effectType;
                if (type == 11) {
                    vagueView.magnifierLevel = progress;
                }
                if (type == 26
                        || type == 27
                        || type == 28) {
                    vagueView.haloLevel = progress;
                }
                if (type == 31) {
                    // Unlike size and count, strength does not call updateParticles; the
                    // invalidate below is the only follow-up.
                    vagueView.particleStrength = progress;
                }
                if (type == 54) {
                    vagueView.chromaLevel = progress;
                }
                if (type == 55) {
                    vagueView.chroma2Level = progress;
                }
                if (type == 56) {
                    vagueView.chroma3Level = progress;
                }
                if (type == 53) {
                    vagueView.glitch3Twist = progress;
                    // The changed flag is set after glitch3Twist is written.
                    vagueView.glitch3TwistChanged = Boolean.TRUE;
                }
                vagueView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        fourthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fourth value is used only by types 11, 26 to 28, 31 and 54 to 56.
                vagueView.fourthProgress = progress;
                int type = vagueView.effectType;
                if (type == 11) {
                    vagueView.magnifierStrength = progress;
                }
                if (type == 26
                        || type == 27
                        || type == 28) {
                    // For types 26 to 28 the fourth slider drives haloStrength and the fifth drives
                    // haloFilter, while the first three drive size, vertical and level. Those three
                    // types are left out of the long halo lists above so the two pairs stay apart.
                    vagueView.haloStrength = progress;
                }
                if (type == 31) {
                    vagueView.particleFilter = progress;
                }
                if (type == 54) {
                    vagueView.chromaRotate = progress;
                }
                if (type == 55) {
                    // Scaled to nine tenths with integer math: 55 gives 495 / 10 = 49 and 100
                    // gives 90.
                    vagueView.chroma2Deviation = progress * 9 / 10;
                }
                if (type == 56) {
                    vagueView.chroma3Rotate = progress;
                }

                vagueView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        fifthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fifth value is used only by types 11, 26 to 28 and 54 to 56.
                vagueView.fifthProgress = progress;
                int type = vagueView.effectType;
                if (type == 11) {
                    vagueView.magnifierFilter = progress;
                }
                if (type == 26
                        || type == 27
                        || type == 28) {
                    vagueView.haloFilter = progress;
                }
                if (type == 54) {
                    vagueView.chromaFilter = progress;
                }
                if (type == 55) {
                    vagueView.chroma2Filter = progress;
                }
                if (type == 56) {
                    vagueView.chroma3Filter = progress;
                }

                vagueView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called through VagueView's activity reference when undo or redo restores a state. Each
     * setProgress calls that slider's onProgressChanged only when the value actually changes. The
     * listeners therefore rewrite the effect fields from the restored numbers and show the value
     * text again. setProgress never calls onStopTrackingTouch, so restoring adds no new history
     * entry.
     */
    public void applySeekBarProgress(int progress1, int progress2, int progress3, int progress4, int progress5) {
        seekBarValueText.setVisibility(View.GONE);
        firstSeekBar.setProgress(progress1);
        secondSeekBar.setProgress(progress2);
        thirdSeekBar.setProgress(progress3);
        fourthSeekBar.setProgress(progress4);
        fifthSeekBar.setProgress(progress5);
    }

    /**
     * Covers the four combinations of canUndo and canRedo. An active icon gets the active drawable
     * plus the accent tint (the poster flavor has its own accent colour), and an inactive one gets
     * the inactive drawable tinted with white_text_color. For example, after an undo that leaves
     * both moves possible, both icons are active and accent-tinted.
     */
    public void updateUndoRedoIcons() {
        if (vagueView.canUndo() && vagueView.canRedo()) {
            undoIcon.setImageResource(R.drawable.effect_undo_active);
            redoIcon.setImageResource(R.drawable.effect_redo_active);

            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                undoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else if (vagueView.canUndo() && !vagueView.canRedo()) {
            undoIcon.setImageResource(R.drawable.effect_undo_active);
            redoIcon.setImageResource(R.drawable.effect_redo_inactive);

            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                undoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else {
                undoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
        } else if (vagueView.canRedo() && !vagueView.canUndo()) {
            undoIcon.setImageResource(R.drawable.effect_undo_inactive);
            redoIcon.setImageResource(R.drawable.effect_redo_active);

            if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoIcon.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else {
            // The only combination left once the three branches above have failed.
            if (!vagueView.canRedo() && !vagueView.canUndo()) {
                undoIcon.setImageResource(R.drawable.effect_undo_inactive);
                redoIcon.setImageResource(R.drawable.effect_redo_inactive);

                if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                    undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                    redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                } else {
                    undoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                    redoIcon.setColorFilter(getResources().getColor(R.color.white_text_color));
                }
            }
        }
    }

    /**
     * Must run after setContentView and before initEffectLists and setupSeekBarListeners, which
     * read the fields bound here. Each of the three flavor layouts chosen in onCreate has to
     * define every id looked up below, or the listener calls that follow will throw.
     */
    public final void bindViews() {
        seekBarValueText = findViewById(R.id.seekbarNum);
        bbRecycler = findViewById(R.id.RvBBtn);
        haloRecycler = findViewById(R.id.RvHaloBtn);
        atmosphereRecycler = findViewById(R.id.RvABtn);
        chromatismRecycler = findViewById(R.id.RvCBtn);
        dvRecycler = findViewById(R.id.RvDBtn);
        materialRecycler = findViewById(R.id.RvMBtn);
        vagueView = findViewById(R.id.VagueView);
        gestureLayout = findViewById(R.id.vagueViewL);
        undoLayout = findViewById(R.id.undo_layout);
        undoIcon = findViewById(R.id.IvUndo);
        redoIcon = findViewById(R.id.IvRedo);
        openIcon = findViewById(R.id.IvOpen);
        closeIcon = findViewById(R.id.ic_close);
        confirmIcon = findViewById(R.id.ic_confirm);
        backIcon = findViewById(R.id.back_btn);
        basicsTab = findViewById(R.id.Basics);
        haloTab = findViewById(R.id.Halo);
        atmosphereTab = findViewById(R.id.Atmosphere);
        chromatismTab = findViewById(R.id.Chromatism);
        dvTab = findViewById(R.id.dv);
        materialTab = findViewById(R.id.material);
        firstLabel = findViewById(R.id.FirstText);
        secondLabel = findViewById(R.id.SecondText);
        thirdLabel = findViewById(R.id.ThirdText);
        fourthLabel = findViewById(R.id.FourthText);
        fifthLabel = findViewById(R.id.FifthText);
        LinearLayout allSeekBar = findViewById(R.id.ALLSeekbar);
        firstSeekBarLayout = findViewById(R.id.FirstSeekbarL);
        secondSeekBarLayout = findViewById(R.id.SecondSeekbarL);
        thirdSeekBarLayout = findViewById(R.id.ThirdSeekbarL);
        fourthSeekBarLayout = findViewById(R.id.FourthSeekbarL);
        fifthSeekBarLayout = findViewById(R.id.FifthSeekbarL);
        firstSeekBar = findViewById(R.id.FirstSeekbar);
        secondSeekBar = findViewById(R.id.SecondSeekbar);
        thirdSeekBar = findViewById(R.id.ThirdSeekbar);
        fourthSeekBar = findViewById(R.id.FourthSeekbar);
        fifthSeekBar = findViewById(R.id.FifthSeekbar);
        allSeekBarLayout = findViewById(R.id.ALLSeekbarL);
        noEffectIcon = findViewById(R.id.effectNull);
        rvScrollView = findViewById(R.id.RvL);
        textScrollView = findViewById(R.id.TextL);
        loadingView = findViewById(R.id.loading_image);

        undoIcon.setOnClickListener(this);
        redoIcon.setOnClickListener(this);
        openIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        confirmIcon.setOnClickListener(this);
        basicsTab.setOnClickListener(this);
        haloTab.setOnClickListener(this);
        atmosphereTab.setOnClickListener(this);
        chromatismTab.setOnClickListener(this);
        noEffectIcon.setOnClickListener(this);
        rvScrollView.setOnClickListener(this);
        textScrollView.setOnClickListener(this);
        dvTab.setOnClickListener(this);
        materialTab.setOnClickListener(this);

        // On start the Basics tab is marked as selected with the same flavor-specific background
        // that its tab handler applies.
        if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
            basicsTab.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else {
            if (AppFlavorUtil.isArtApp(getPackageName())) {
                basicsTab.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else {
                basicsTab.setBackgroundResource(R.drawable.effect_tab_select_bg);
            }
        }
    }

    /**
     * Needs vagueView bound. setBitmap runs before initTexture, and the six lists are allocated
     * here so they exist before the thumbnail thread starts adding to them.
     */
    public final void initEffectLists() {
        originBitmap = Bitmap.createBitmap(EffectActivity.sourceBitmap);
        vagueView.setBitmap(originBitmap);
        vagueView.initTexture();
        basicEffects = new ArrayList<>();
        haloEffects = new ArrayList<>();
        atmosphereEffects = new ArrayList<>();
        glitchEffects = new ArrayList<>();
        dvEffects = new ArrayList<>();
        materialEffects = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // Undo keeps at least one entry on the undo stack, because the entry left on top is the
        // state to restore. With undo [s0, s1, s2], s2 moves to redo, undo becomes [s0, s1], and
        // s1's five values go back into the view and the sliders.
        if (view.getId() == R.id.IvUndo) {
            VagueView effectView = vagueView;
            if (effectView.undoStack != null && effectView.undoStack.size() >= 2) {
                List<EffectState> history = effectView.undoStack;
                EffectState undoState = history.get(history.size() - 1);
                effectView.redoStack.add(undoState);
                List<EffectState> historyToTrim = effectView.undoStack;
                historyToTrim.remove(historyToTrim.size() - 1);
                List<EffectState> remainingHistory = effectView.undoStack;
                EffectState redoState = remainingHistory.get(remainingHistory.size() - 1);
                effectView.firstProgress = redoState.firstValue;
                effectView.secondProgress = redoState.secondValue;
                effectView.thirdProgress = redoState.thirdValue;
                effectView.fourthProgress = redoState.fourthValue;
                effectView.fifthProgress = redoState.fifthValue;
                // effectView.activity is VagueView's reference back to this activity; the call
                // moves the sliders to the restored values.
                effectView.activity.applySeekBarProgress(effectView.firstProgress, effectView.secondProgress, effectView.thirdProgress, effectView.fourthProgress, effectView.fifthProgress);
            }
            // These run even when no step was taken, so a tap on an empty history still redraws
            // and refreshes the icons.
            effectView.invalidate();
            effectView.applyHistory();
            updateUndoRedoIcons();
            // Hidden again here because the slider listeners triggered by applySeekBarProgress
            // showed the number.
            seekBarValueText.setVisibility(View.GONE);
        } else if (view.getId() == R.id.IvRedo) {
            VagueView effectView = vagueView;
            // Redo needs one entry. With undo [s0, s1] and redo [s2], s2 is pushed back onto undo,
            // removed from redo, and its values are applied.
            if (effectView.redoStack != null && effectView.redoStack.size() >= 1) {
                List<EffectState> redoList = effectView.redoStack;
                EffectState redoState = redoList.get(redoList.size() - 1);
                effectView.firstProgress = redoState.firstValue;
                effectView.secondProgress = redoState.secondValue;
                effectView.thirdProgress = redoState.thirdValue;
                effectView.fourthProgress = redoState.fourthValue;
                effectView.fifthProgress = redoState.fifthValue;
                effectView.undoStack.add(redoState);
                List<EffectState> redoListToTrim = effectView.redoStack;
                redoListToTrim.remove(redoListToTrim.size() - 1);
                effectView.activity.applySeekBarProgress(effectView.firstProgress, effectView.secondProgress, effectView.thirdProgress, effectView.fourthProgress, effectView.fifthProgress);
            }
            effectView.invalidate();
            effectView.applyHistory();
            updateUndoRedoIcons();
            seekBarValueText.setVisibility(View.GONE);
        } else if (view.getId() == R.id.IvOpen) {
            // Opening flips the arrow down, but the panel only appears when an effect other than
            // type 1 is active. With no effect the arrow changes and the panel stays hidden; a
            // second tap still takes the else branch only once the panel is visible.
            if (allSeekBarLayout.getVisibility() == View.GONE) {
                openIcon.setImageResource(R.drawable.ic_effect_down);
                if (vagueView.effectType != 1) {
                    allSeekBarLayout.setVisibility(View.VISIBLE);
                }
            } else {
                openIcon.setImageResource(R.drawable.ic_effect_up);
                allSeekBarLayout.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.back_btn || view.getId() == R.id.ic_close) {
            // setPackage keeps the broadcast inside this app. finish then plays the
            // photoeffect_out exit animation with no enter animation.
            Intent finishIntent = new Intent("finish_photoeffect_view");
            finishIntent.setPackage(getPackageName());
            sendBroadcast(finishIntent);
            finish();
            overridePendingTransition(0, R.anim.photoeffect_out);
        } else if (view.getId() == R.id.ic_confirm) {
            // Other flavors always clear the flag. In the rewarded flavor any of the three
            // preferences clears it, and watch_ad_success is reset to false, so one watched ad
            // covers one save.
            if (AppFlavorUtil.isRewardedUnlockApp(getPackageName())) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                    needsRewardedAd = false;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
                }
            } else {
                needsRewardedAd = false;
            }

            if (needsRewardedAd) {
                // The rendered bitmap is built here on the UI thread and handed to the unlock
                // flow; this path neither saves nor finishes.
                AppFlavorUtil.showRewardedUnlock(this, vagueView.getResultBitmap());
            } else {
                // The side panel is hidden while the loader runs, so no further input reaches the
                // controls during rendering.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                findViewById(R.id.sideLL).setVisibility(View.GONE);
                vagueView.setLightValue(40);

                // Render and save the result off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rendering runs on the worker thread. OutOfMemoryError is caught
                            // together with exceptions, so a render that fails ends in a null
                            // result and the error toast instead of a crash.
                            resultBitmap = vagueView.getResultBitmap();
                        } catch (Exception | OutOfMemoryError ignored) {
                            resultBitmap = null;
                        }

                        if (resultBitmap != null) {
                            // The file name is fixed, so each save overwrites photoeffect.png in
                            // the app's files directory. Its absolute path is then stored in
                            // default preferences under photoeffect_result_file_path.
                            File saveFile = new File(getFilesDir(), "photoeffect.png");
                            DimensionUtil.saveBitmap(resultBitmap, saveFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                            PreferenceManager.getDefaultSharedPreferences(VagueActivity.this).edit().putString("photoeffect_result_file_path", saveFile.getAbsolutePath()).apply();
                        }

                        // View changes must return to the main thread. The screen finishes whether
                        // or not the save worked, showing the error toast first when the result is
                        // null.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();

                                if (resultBitmap == null) {
                                    ToastUtil.makeText(VagueActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                }

                                Intent finishIntent = new Intent("finish_photoeffect_view");
                                finishIntent.setPackage(getPackageName());
                                sendBroadcast(finishIntent);
                                finish();
                                overridePendingTransition(0, R.anim.photoeffect_out);
                            }
                        });
                    }
                }).start();
            }
        } else if (view.getId() == R.id.effectNull) {
            // Type 1 is the no-effect state used by the open-panel check. The handler resets the
            // view, clears the selected flag on all six adapters, and both notifies and re-sets
            // each adapter so every row is rebound without a selection.
            undoLayout.setVisibility(View.GONE);
            hasEffectSelected = false;
            vagueView.effectType = 1;
            vagueView.invalidate();
            vagueView.resetEffect();
            bbAdapter.selected = Boolean.FALSE;
            haloAdapter.selected = Boolean.FALSE;
            atmosphereAdapter.selected = Boolean.FALSE;
            chromatismAdapter.selected = Boolean.FALSE;
            dvAdapter.selected = Boolean.FALSE;
            materialAdapter.selected = Boolean.FALSE;
            bbAdapter.notifyDataSetChanged();
            haloAdapter.notifyDataSetChanged();
            atmosphereAdapter.notifyDataSetChanged();
            chromatismAdapter.notifyDataSetChanged();
            dvAdapter.notifyDataSetChanged();
            materialAdapter.notifyDataSetChanged();
            bbRecycler.setAdapter(bbAdapter);
            haloRecycler.setAdapter(haloAdapter);
            atmosphereRecycler.setAdapter(atmosphereAdapter);
            chromatismRecycler.setAdapter(chromatismAdapter);
            dvRecycler.setAdapter(dvAdapter);
            materialRecycler.setAdapter(materialAdapter);
            // hideSeekBarPanels makes the container visible, and the lines below then hide it. The
            // net result is the container and all rows gone, with the arrow up.
            hideSeekBarPanels();
            updateUndoRedoIcons();
            seekBarValueText.setVisibility(View.GONE);
            openIcon.setImageResource(R.drawable.ic_effect_up);
            allSeekBarLayout.setVisibility(View.GONE);
            // Always records 1 here, since effectType was set to 1 above.
            lastEffectType = vagueView.effectType;
        } else if (view.getId() == R.id.Basics) {
            // Ignore tab taps that come too soon after the previous one
            if (System.currentTimeMillis() - lastTabClickTime >= 800) {
                // Every tab branch follows the same order: reset all tabs, highlight this one,
                // show its recycler, scroll the strip, and clear tabSwitching after 500 ms.
                tabSwitching = true;
                resetTabColors();
                if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                    basicsTab.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                } else {
                    if (AppFlavorUtil.isArtApp(getPackageName())) {
                        basicsTab.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                    } else {
                        basicsTab.setBackgroundResource(R.drawable.effect_tab_select_bg);
                    }
                }
                bbRecycler.setVisibility(View.VISIBLE);

                // Basics is the first family, so both strips jump fully left instead of scrolling
                // by an offset. This tab never triggers the automatic pick.
                rvScrollView.fullScroll(View.FOCUS_LEFT);
                textScrollView.fullScroll(View.FOCUS_LEFT);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabSwitching = false;
                    }
                }, 500);
                lastTabClickTime = System.currentTimeMillis();
            }
        } else if (view.getId() == R.id.Halo) {
            if (System.currentTimeMillis() - lastTabClickTime >= 800) {
                tabSwitching = true;
                resetTabColors();
                if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                    haloTab.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                } else {
                    if (AppFlavorUtil.isArtApp(getPackageName())) {
                        haloTab.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                    } else {
                        haloTab.setBackgroundResource(R.drawable.effect_tab_select_bg);
                    }
                }
                haloRecycler.setVisibility(View.VISIBLE);
                // smoothScrollBy moves by a relative distance. The strip ends at DimensionUtil.dp2px(189.0f) only
                // while scrollOffset matches the current horizontal scroll position.
                rvScrollView.smoothScrollBy(DimensionUtil.dp2px(189.0f) - scrollOffset, 0);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabSwitching = false;
                        // The automatic pick starts only after the 500 ms settle, then adds its
                        // own 150 ms and 300 ms delays, so the scroll comes about 650 ms and the
                        // click about 800 ms after the tap.
                        scrollToPendingEffect(VagueActivity.this, haloRecycler, pendingEffectIndex);
                    }
                }, 500);
                lastTabClickTime = System.currentTimeMillis();
            }
        } else if (view.getId() == R.id.Atmosphere) {
            if (System.currentTimeMillis() - lastTabClickTime >= 800) {
                tabSwitching = true;
                resetTabColors();
                if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                    atmosphereTab.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                } else {
                    if (AppFlavorUtil.isArtApp(getPackageName())) {
                        atmosphereTab.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                    } else {
                        atmosphereTab.setBackgroundResource(R.drawable.effect_tab_select_bg);
                    }
                }
                atmosphereRecycler.setVisibility(View.VISIBLE);
                // Same relative scroll toward the Atmosphere lists. If scrollOffset already equals
                // dp2px(189f), the strip moves by the difference of the two dp2px results, roughly
                // 882 dp.
                rvScrollView.smoothScrollBy(DimensionUtil.dp2px(1071f) - scrollOffset, 0);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabSwitching = false;
                        scrollToPendingEffect(VagueActivity.this, atmosphereRecycler, pendingEffectIndex);
                    }
                }, 500);
                lastTabClickTime = System.currentTimeMillis();
            }
        } else if (view.getId() == R.id.Chromatism) {
            if (System.currentTimeMillis() - lastTabClickTime >= 800) {
                tabSwitching = true;
                resetTabColors();
                if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                    chromatismTab.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                } else {
                    if (AppFlavorUtil.isArtApp(getPackageName())) {
                        chromatismTab.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                    } else {
                        chromatismTab.setBackgroundResource(R.drawable.effect_tab_select_bg);
                    }
                }
                chromatismRecycler.setVisibility(View.VISIBLE);
                // Relative scroll toward the Chromatism lists; a zero difference leaves the strip
                // where it is.
                rvScrollView.smoothScrollBy(DimensionUtil.dp2px(1512.0f) - scrollOffset, 0);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabSwitching = false;
                        scrollToPendingEffect(VagueActivity.this, chromatismRecycler, pendingEffectIndex);
                    }
                }, 500);
                lastTabClickTime = System.currentTimeMillis();
            }
        } else if (view.getId() == R.id.dv) {
            if (System.currentTimeMillis() - lastTabClickTime >= 800) {
                tabSwitching = true;
                resetTabColors();
                if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                    dvTab.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                } else {
                    if (AppFlavorUtil.isArtApp(getPackageName())) {
                        dvTab.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                    } else {
                        dvTab.setBackgroundResource(R.drawable.effect_tab_select_bg);
                    }
                }
                dvRecycler.setVisibility(View.VISIBLE);
                // Relative scroll toward the DV lists.
                rvScrollView.smoothScrollBy(DimensionUtil.dp2px(1891f) - scrollOffset, 0);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabSwitching = false;
                        scrollToPendingEffect(VagueActivity.this, dvRecycler, pendingEffectIndex);
                    }
                }, 500);
                lastTabClickTime = System.currentTimeMillis();
            }
        } else if (view.getId() == R.id.material) {
            if (System.currentTimeMillis() - lastTabClickTime >= 800) {
                tabSwitching = true;
                resetTabColors();
                if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                    materialTab.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                } else {
                    if (AppFlavorUtil.isArtApp(getPackageName())) {
                        materialTab.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                    } else {
                        materialTab.setBackgroundResource(R.drawable.effect_tab_select_bg);
                    }
                }
                materialRecycler.setVisibility(View.VISIBLE);
                // Relative scroll toward the material lists, the last family in the strip.
                rvScrollView.smoothScrollBy(DimensionUtil.dp2px(2267f) - scrollOffset, 0);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabSwitching = false;
                        scrollToPendingEffect(VagueActivity.this, materialRecycler, pendingEffectIndex);
                    }
                }, 500);
                lastTabClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Sets white text and the unselected background on all six tabs; the caller then applies the
     * selected background to one tab.
     */
    public final void resetTabColors() {
        basicsTab.setTextColor(Color.WHITE);
        haloTab.setTextColor(Color.WHITE);
        atmosphereTab.setTextColor(Color.WHITE);
        chromatismTab.setTextColor(Color.WHITE);
        dvTab.setTextColor(Color.WHITE);
        materialTab.setTextColor(Color.WHITE);
        basicsTab.setBackgroundResource(R.drawable.effect_tab_bg);
        haloTab.setBackgroundResource(R.drawable.effect_tab_bg);
        atmosphereTab.setBackgroundResource(R.drawable.effect_tab_bg);
        chromatismTab.setBackgroundResource(R.drawable.effect_tab_bg);
        dvTab.setBackgroundResource(R.drawable.effect_tab_bg);
        materialTab.setBackgroundResource(R.drawable.effect_tab_bg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (AppFlavorUtil.isCutBgApp(getPackageName())) {
                AppFlavorUtil.setStatusBarColor(this, -16777216);
                setContentView(R.layout.activity_vague_for_cutbg);
            } else if (AppFlavorUtil.isPosterMakerApp(getPackageName())) {
                setContentView(R.layout.activity_vague_for_poster);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppFlavorUtil.setStatusBarColor(this, -16777216);
                setContentView(R.layout.activity_vague);
            }

            // Order matters: views must be bound before the bitmap and lists are set up, and both
            // before the listeners that read vagueView fields.
            bindViews();
            initEffectLists();
            setupSeekBarListeners();

            // The loader stays visible until the thumbnail thread hands back to the UI thread.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();

            // Build the effect thumbnails off the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first argument is the effectType that the slider listeners switch
                        // on. An exception or OutOfMemoryError here stops the sequence, leaving
                        // the lists filled up to that point and the later ones empty, and the UI
                        // runnable below still runs.
                        basicEffects.add(vagueView.createEffectItem(11, 1, "Magnifier", R.drawable.basic_magnifier));
        
                        basicEffects.add(vagueView.createEffectItem(12, 1, "Vignette", R.drawable.basic_vignette));
                        basicEffects.add(vagueView.createEffectItem(13, 1, "Phantom", R.drawable.basic_phantom));

                        // Types 26 to 28 in this list use the five-slider halo mapping, and the
                        // rest use the two-slider halo mapping.
                        haloEffects.add(vagueView.createEffectItem(21, 1, "HL-1", R.drawable.halo_hl_1));
                        haloEffects.add(vagueView.createEffectItem(22, 1, "HL-2", R.drawable.halo_hl_2));
                        haloEffects.add(vagueView.createEffectItem(23, 1, "HL-3", R.drawable.halo_hl_3));
                        haloEffects.add(vagueView.createEffectItem(24, 1, "HL-4", R.drawable.halo_hl_4));
                        haloEffects.add(vagueView.createEffectItem(25, 1, "HL-5", R.drawable.halo_hl_5));
                        haloEffects.add(vagueView.createEffectItem(26, 1, "HL-6", R.drawable.halo_hl_6));
                        haloEffects.add(vagueView.createEffectItem(27, 1, "HL-7", R.drawable.halo_hl_7));
                        haloEffects.add(vagueView.createEffectItem(28, 1, "HL-8", R.drawable.halo_hl_8));
                        haloEffects.add(vagueView.createEffectItem(32, 1, "HL-9", R.drawable.halo_hl_9));
                        haloEffects.add(vagueView.createEffectItem(33, 1, "HL-10", R.drawable.halo_hl_10));
                        haloEffects.add(vagueView.createEffectItem(34, 1, "HL-11", R.drawable.halo_hl_11));
                        haloEffects.add(vagueView.createEffectItem(35, 1, "HL-12", R.drawable.halo_hl_12));
                        haloEffects.add(vagueView.createEffectItem(36, 1, "HL-13", R.drawable.halo_hl_13));
                        haloEffects.add(vagueView.createEffectItem(37, 1, "HL-14", R.drawable.halo_hl_14));
        
                        // All atmosphere items share type 31 and differ only in the second
                        // argument, so all seven use the particle fields in the slider listeners.
                        atmosphereEffects.add(vagueView.createEffectItem(31, 1, "SA-1", R.drawable.atmospheric_sa_1));
                        atmosphereEffects.add(vagueView.createEffectItem(31, 2, "SA-2", R.drawable.atmospheric_sa_2));
                        atmosphereEffects.add(vagueView.createEffectItem(31, 3, "SA-3", R.drawable.atmospheric_sa_3));
                        atmosphereEffects.add(vagueView.createEffectItem(31, 4, "SA-4", R.drawable.atmospheric_sa_4));
                        atmosphereEffects.add(vagueView.createEffectItem(31, 5, "SA-5", R.drawable.atmospheric_sa_5));
                        atmosphereEffects.add(vagueView.createEffectItem(31, 6, "BF-1", R.drawable.atmospheric_bf_1));
                        atmosphereEffects.add(vagueView.createEffectItem(31, 7, "BF-2", R.drawable.atmospheric_bf_2));
        
                        glitchEffects.add(vagueView.createEffectItem(51, 1, "GL-1", R.drawable.glitch_gl_1));
                        glitchEffects.add(vagueView.createEffectItem(52, 1, "GL-2", R.drawable.glitch_gl_2));
                        glitchEffects.add(vagueView.createEffectItem(53, 1, "GL-3", R.drawable.glitch_gl_3));
                        glitchEffects.add(vagueView.createEffectItem(54, 1, "CA-1", R.drawable.glitch_ca_1));
                        glitchEffects.add(vagueView.createEffectItem(55, 1, "CA-2", R.drawable.glitch_ca_2));
                        glitchEffects.add(vagueView.createEffectItem(56, 1, "CA-3", R.drawable.glitch_ca_3));
        
                        // The DV and material types 60 to 73 are in the shared halo list of the
                        // first two slider listeners.
                        dvEffects.add(vagueView.createEffectItem(60, 1, "DV-1", R.drawable.dv_1_t));
                        dvEffects.add(vagueView.createEffectItem(61, 1, "DV-2", R.drawable.dv_2_t));
                        dvEffects.add(vagueView.createEffectItem(62, 1, "DV-3", R.drawable.dv_3_t));
                        dvEffects.add(vagueView.createEffectItem(63, 1, "DV-4", R.drawable.dv_4_t));
                        dvEffects.add(vagueView.createEffectItem(64, 1, "DV-5", R.drawable.dv_5_t));
                        dvEffects.add(vagueView.createEffectItem(65, 1, "DV-6", R.drawable.dv_6_t));
        
                        materialEffects.add(vagueView.createEffectItem(66, 1, "MA-1", R.drawable.material_1_t));
                        materialEffects.add(vagueView.createEffectItem(67, 1, "MA-2", R.drawable.material_2_t));
                        materialEffects.add(vagueView.createEffectItem(68, 1, "MA-3", R.drawable.material_3_t));
                        materialEffects.add(vagueView.createEffectItem(69, 1, "MA-4", R.drawable.material_4_t));
                        materialEffects.add(vagueView.createEffectItem(70, 1, "MA-5", R.drawable.material_5_t));
                        materialEffects.add(vagueView.createEffectItem(71, 1, "MA-6", R.drawable.material_6_t));
                        materialEffects.add(vagueView.createEffectItem(72, 1, "MA-7", R.drawable.material_7_t));
                        materialEffects.add(vagueView.createEffectItem(73, 1, "MA-8", R.drawable.material_8_t));
                    } catch (Exception | OutOfMemoryError ignored) {
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs only after every add above has finished or failed, so the
                                // adapters see the final lists.
                                initRecyclerViews(VagueActivity.this);

                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();
                                vagueView.setVisibility(View.VISIBLE);
                                findViewById(R.id.sideLL).setVisibility(View.VISIBLE);
                                // Swallow touches on the side panel
                                findViewById(R.id.sideLL).setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return true;
                                    }
                                });
                                textScrollView.setVisibility(View.VISIBLE);
                                findViewById(R.id.Rl).setVisibility(View.VISIBLE);
                                // The bitmap is handed to the view again once thumbnails are
                                // built, before the first effect is applied.
                                vagueView.setBitmap(originBitmap);

                                // Startup timeline: at 150 ms the no-effect click resets the view
                                // to type 1 with nothing selected. At 300 ms the cover is removed
                                // and a preference-driven tab is opened, in the order these
                                // runnables are posted.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        noEffectIcon.performClick();
                                    }
                                }, 150);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        findViewById(R.id.cover_view).setVisibility(View.GONE);
                                    }
                                }, 300);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The stored value is one-based. A stored 3 gives index 2,
                                        // a stored 0 gives -1, and a missing key gives -2.
                                        // Negative results are ignored by scrollToPendingEffect.
                                        pendingEffectIndex = PreferenceManager.getDefaultSharedPreferences(VagueActivity.this).getInt("is_need_apply_effect_index", -1) - 1;
                                        // Halo takes precedence over atmosphere, which takes
                                        // precedence over chromatism, and only these three tabs
                                        // can be opened this way. The preference flags are not
                                        // cleared here.
                                        if (PreferenceManager.getDefaultSharedPreferences(VagueActivity.this).getBoolean("is_need_show_halo_tab", false)) {
                                            haloTab.performClick();
                                        } else {
                                            if (PreferenceManager.getDefaultSharedPreferences(VagueActivity.this).getBoolean("is_need_show_atmosphere_tab", false)) {
                                                atmosphereTab.performClick();
                                            } else {
                                                if (PreferenceManager.getDefaultSharedPreferences(VagueActivity.this).getBoolean("is_need_show_chromatism_tab", false)) {
                                                    chromatismTab.performClick();
                                                }
                                            }
                                        }
                                    }
                                }, 300);

                            } catch (Exception | OutOfMemoryError ignored) {
                                // A failure while wiring the lists or views after the thumbnail
                                // thread closes the screen with the error toast.
                                finish();
                                ToastUtil.makeText(VagueActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();

            // Runs on the UI thread right after the worker starts, so the gesture layout is
            // attached before the thumbnails are ready.
            vagueView.setPaintGestureView(gestureLayout);
            // Removes the window background drawable.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError ignored) {
            finish();
            int toastField = ToastUtil.style;
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back closes the screen the same way as the back and close icons, and returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("finish_photoeffect_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.photoeffect_out);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Redraws at once and again 50 ms later. The null checks cover focus changes that arrive
        // when vagueView was never bound, for example after onCreate failed early.
        super.onWindowFocusChanged(hasFocus);
        if (vagueView != null) {
            vagueView.invalidate();
        }

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vagueView != null) {
                    vagueView.invalidate();
                }
            }
        }, 50);
    }

    
}
