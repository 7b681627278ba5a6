/*
 * Runs the filter step of the photo editor: category tabs open a horizontal list of filter
 * thumbnails, and the chosen filter is rendered over the photo with adjustable opacity.
 * enterFilterMode starts a session by sharing the editor's original bitmap as sourceBitmap. Filter
 * results land in filterBitmap, seek changes composite source and filter into blendBitmap, and
 * displayBitmap follows what the main image shows. MaskRestoreTask clears pixels that were fully
 * transparent in the source, hands the image to the editor and ends the session through
 * resetFilterState. Failures broadcast an edit-error intent that this fragment receives itself,
 * which shows a toast and resets the session a second later; download completions and filter shop
 * results reopen a tab by clicking its layout.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.cuji.cam.camera.R;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.camera.function.main.FilterShop.FilterShopActivity;
import com.camera.function.main.FilterShop.json.JsonFilterData;
import com.camera.function.main.FilterShop.json.JsonFilterGroupData;
import com.camera.function.main.FilterShop.json.JsonFilterShopData;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.ArtFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.FruitFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.HaloFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.VintageFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.ArchitectureMFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.BlackWhiteFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FoodieAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.LifeFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.NatureFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideRFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideVFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PolaroidFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PortraitBFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PortraitMFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.QualityFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasideAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasonFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.StilllifeCFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.filter.photofilters.imageprocessors.NativeImageProcessor;
import com.google.gson.Gson;
import com.bramerel.sticker.StickerView;

import core.base.widget.dialog.LoadingDialog;
import core.base.widget.filter.ImageFilter;
import com.camera.function.main.util.NetworkUtil;
import app.common.util.toast.ToastUtil;
import core.editor.app.FilterDownloader;
import core.editor.app.filter.adapter.list.base.FilterAdapterEntry;
import core.editor.app.filter.callback.FilterCallback;
import core.editor.app.filter.download.config.FilterDownloadUtil;
import core.editor.app.filter.group.FilterGroup;
import core.editor.app.filter.group.FilterGroupStore;
import core.editor.app.filter.listener.ArchitectureMListener;
import core.editor.app.filter.listener.ArtDownloadListener;
import core.editor.app.filter.listener.BlackWhiteListener;
import core.editor.app.filter.listener.FoodieAListener;
import core.editor.app.filter.listener.HaloDownloadListener;
import core.editor.app.filter.listener.LifeListener;
import core.editor.app.filter.listener.NatureListener;
import core.editor.app.filter.listener.OutsideRListener;
import core.editor.app.filter.listener.OutsideVListener;
import core.editor.app.filter.listener.PolaroidListener;
import core.editor.app.filter.listener.PortraitBListener;
import core.editor.app.filter.listener.PortraitMListener;
import core.editor.app.filter.listener.QualityListener;
import core.editor.app.filter.listener.SeasideAListener;
import core.editor.app.filter.listener.SeasonListener;
import core.editor.app.filter.listener.StillLifeCListener;
import core.editor.app.filter.listener.TouchOverlayListener;
import core.lut.effect.process.FilterEffect;
import core.outline.text.util.StringUtil;
import ui.util.DimensionUtil;
import helper.app.common.util.prefs.FilterPreferences;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * 滤镜列表Fragment<br/>
 * 显示滤镜列表，预览滤镜效果，应用滤镜效果
 */
public class FilterListFragment extends BaseCommonFragment implements View.OnClickListener, FilterCallback {
    public static final String TAG = FilterListFragment.class.getName();

    /**
     * Task for Vintage filters. resetFilterState cancels it with interruption, and AsyncTask then
     * skips onPostExecute, so a late result cannot replace the image the reset restored.
     */
    public FilterTask filterTask;

    /**
     * Horizontal list of filter thumbnails whose adapter is swapped each time a category opens;
     * FilterPreferences.saveFilterIndex also receives it together with the chosen index.
     */
    public RecyclerView filtersRecyclerView;

    /**
     * Inflated once in onCreateView and reused until onDestroyView clears it, so every
     * findViewById in onActivityCreated searches this same tree.
     */
    public View rootView;
    /**
     * The four local category buttons route their clicks to onClick, which compares the clicked
     * view against these fields. The online category layouts declared further down get listener
     * objects of their own instead.
     */
    public FrameLayout vintageLayout;
    public FrameLayout fruitLayout;
    public FrameLayout artLayout;
    public FrameLayout haloLayout;
    public HorizontalScrollView filterTabScroll;
    public TextView vintageTabText;
    public TextView fruitTabText;
    public TextView artTabText;
    public TextView haloTabText;

    /**
     * Owned by the editor activity, not found in this fragment's layout. It shows the opacity
     * value while dragging and fades out after the drag ends.
     */
    public TextView seekValueText;
    /**
     * Also owned by the editor activity; onActivityCreated installs an OpacityListener on it.
     */
    public SeekBar opacitySeekBar;
    /**
     * Static, so a flag set before a session starts survives across fragment instances;
     * enterFilterMode passes it to selectFilterByFlag.
     */
    public static String pendingFilterFlag = "";
    /**
     * Layout picked by the last selectFilterByFlag call. The delayed scroll in that method reads
     * this field when it runs, not when it is posted.
     */
    public FrameLayout pendingLayout = null;

    /**
     * Cancelled and cleared by resetFilterState, like filterTask.
     */
    public LutFilterTask lutTask;
    public EffectFilterTask effectTask;


    /**
     * Declared for MaskRestoreTask, which masks displayBitmap and hands it to the editor.
     */
    public MaskRestoreTask maskTask;

    public ArtFilterAdapter artAdapter;

    public HaloFilterAdapter haloAdapter;


    /**
     * Adapters built in the current session, keyed by category. enterFilterMode creates it and
     * releaseAdapters clears and nulls it, which is why the adapter loaders check it for null
     * before caching.
     */
    public ArrayMap<FilterMode, FilterAdapterEntry> adapterCache;

    // ---- 在线滤镜相关视图 ----
    public ImageView downloadArtIcon;
    public ImageView downloadHaloIcon;


    /**
     * Input of every filter in a session. After enterFilterMode this is the same object as
     * editActivity.originalBitmap, not a copy, which is why FilterTask and LutFilterTask copy it
     * before processing.
     */
    public Bitmap sourceBitmap;
    /**
     * Latest full-size filter result. The async tasks recycle the previous one before storing a
     * new one, and applyOpacity draws it over the source.
     */
    public Bitmap filterBitmap;
    /**
     * Bitmap last put into the main image by this fragment. MaskRestoreTask takes it as the final
     * output and may swap it for a masked copy.
     */
    public Bitmap displayBitmap;
    /**
     * Small copy of sourceBitmap that each category adapter gets for its previews. It is recycled
     * when leaving a category and rebuilt by createThumbnail, which returns early only for a
     * thumbnail that is still live.
     */
    public Bitmap thumbnailBitmap;
    /**
     * Set by the apply methods from FilterPreferences checks and cleared by restoreOriginal.
     */
    public boolean filterApplied = false;

    public Dialog loadingDialog; // 滤镜处理中的加载弹窗

    /**
     * Canvas over blendBitmap. Null means the blend buffer has not been allocated in this session,
     * and applyOpacity uses that as its signal to allocate.
     */
    public Canvas cacheCanvas;
    /**
     * Paint whose alpha carries the seek value when the filter result is drawn over the source.
     */
    public Paint cachePaint;
    /**
     * Category of the last chosen filter. With currentFilterIndex it detects a repeat tap on the
     * same item and lets a freshly built adapter highlight that item again.
     */
    public FilterMode currentFilterMode = FilterMode.None;
    /**
     * -1 means nothing is chosen. In the apply methods here, index 0 restores the original image.
     */
    public int currentFilterIndex = -1;
    /**
     * Which tab is open. onClick treats a set flag as an already open tab and returns early, so
     * enterFilterMode clears a flag before it clicks that tab again.
     */
    public boolean vintageSelected;
    /**
     * Starts true so the first enterFilterMode opens the Fruit tab; clearTabHighlights turns it
     * off like the others.
     */
    public boolean fruitSelected = true;
    public boolean artSelected;
    public boolean haloSelected;


    // 返回滤镜分类按钮
    public ImageView backToTypeButton;

    /**
     * Container of the open category's filter list. Opening a tab shows it; the back button and
     * resetFilterState hide it.
     */
    public LinearLayout filtersListLayout;


    /**
     * ARGB_8888 buffer the size of the source, where applyOpacity composites source and filter. It
     * is reused for every seek change in a session.
     */
    public Bitmap blendBitmap;
    /**
     * Editor's touch layer, which gets a TouchOverlayListener bound to this fragment in
     * onActivityCreated.
     */
    public FrameLayout touchOverlay;
    /**
     * Editor's bottom panel. It is shown after a filter is applied, and a repeat tap on the active
     * filter toggles it.
     */
    public LinearLayout filterPanel;

    /**
     * Posted 500 ms after a drag ends. It starts a 500 ms fade and hides the label; a new drag
     * removes the pending post before it fires.
     */
    public Runnable hideSeekTextRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            if (seekValueText != null) {
                seekValueText.startAnimation(fadeOut);
                seekValueText.setVisibility(View.GONE);
            }
        }
    };
    // 在线滤镜接收广播
    public BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the three actions registered in onCreate. sendEditError in this class is one
            // sender of the edit-error action.
            String action = intent.getAction();
            if ("all_download_successful".equals(action)) {
                intent.getStringExtra("urlGroupName");
                // The flag extra is compared by calling equals on the extra itself, so a
                // completion broadcast must carry it. Each branch hides that group's download icon
                // and clicks its layout to open the new filters. Layouts are null-checked because
                // onActivityCreated binds a layout only when its visibility preference is 1, while
                // the download icons are bound unconditionally.
                final String flag = intent.getStringExtra("flag");

                if (flag.equals("outside_r")) {
                    outsideRDownloadIcon.setVisibility(View.GONE);
                    if (outsideRLayout != null) {
                        outsideRLayout.performClick();
                    }
                } else if (flag.equals("blackwhite")) {
                    blackWhiteDownloadIcon.setVisibility(View.GONE);
                    if (blackWhiteLayout != null) {
                        blackWhiteLayout.performClick();
                    }
                } else if (flag.equals("life_1")) {
                    lifeDownloadIcon.setVisibility(View.GONE);
                    if (lifeLayout != null) {
                        lifeLayout.performClick();
                    }
                } else if (flag.equals("portrait_b")) {
                    portraitBDownloadIcon.setVisibility(View.GONE);
                    if (portraitBLayout != null) {
                        portraitBLayout.performClick();
                    }
                } else if (flag.equals("portrait_m")) {
                    portraitMDownloadIcon.setVisibility(View.GONE);
                    if (portraitMLayout != null) {
                        portraitMLayout.performClick();
                    }
                } else if (flag.equals("seaside_a_1")) {
                    seasideADownloadIcon.setVisibility(View.GONE);
                    if (seasideALayout != null) {
                        seasideALayout.performClick();
                    }
                } else if (flag.equals("foodie_a")) {
                    foodieADownloadIcon.setVisibility(View.GONE);
                    if (foodieALayout != null) {
                        foodieALayout.performClick();
                    }
                } else if (flag.equals("stilllife_c")) {
                    stillLifeCDownloadIcon.setVisibility(View.GONE);
                    if (stillLifeCLayout != null) {
                        stillLifeCLayout.performClick();
                    }
                } else if (flag.equals("architecture_m")) {
                    architectureMDownloadIcon.setVisibility(View.GONE);
                    if (architectureMLayout != null) {
                        architectureMLayout.performClick();
                    }
                } else if (flag.equals("outside_v")) {
                    outsideVDownloadIcon.setVisibility(View.GONE);
                    if (outsideVLayout != null) {
                        outsideVLayout.performClick();
                    }
                } else if (flag.equals("season")) {
                    seasonDownloadIcon.setVisibility(View.GONE);
                    if (seasonLayout != null) {
                        seasonLayout.performClick();
                    }
                } else if (flag.equals("nature")) {
                    natureDownloadIcon.setVisibility(View.GONE);
                    if (natureLayout != null) {
                        natureLayout.performClick();
                    }
                } else if (flag.equals("quality")) {
                    qualityDownloadIcon.setVisibility(View.GONE);
                    if (qualityLayout != null) {
                        qualityLayout.performClick();
                    }
                } else if (flag.equals("polaroid")) {
                    polaroidDownloadIcon.setVisibility(View.GONE);
                    if (polaroidLayout != null) {
                        polaroidLayout.performClick();
                    }
                }

            } else if ("edit error".equals(action)) {
                // Any exception from the toast is swallowed, so the reset below is still
                // scheduled.
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                // 延迟 1 秒后重置
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs one second later on the main thread, where receivers registered
                        // without a handler are called. It closes any loading dialog still showing
                        // and ends the filter session, restoring the overlays and the editor
                        // layout.
                        dismissLoading(FilterListFragment.this);
                        resetFilterState();
                    }
                }, 1000);
            } else if ("filter_apply".equals(action)) {
                // The filter shop asked for a filter to be applied; its static SELECTED_FILTER
                // holds the group flag that selectFilterByFlag maps to a layout.
                selectFilterByFlag(FilterShopActivity.SELECTED_FILTER);
            }
        }
    };

    /**
     * Static helper that takes the fragment explicitly. A null dialog, before onCreateView has
     * run, is ignored.
     */
    public static void dismissLoading(FilterListFragment fragment) {
        Dialog dialog = fragment.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Like dismissLoading, but any exception from Dialog.show is swallowed, so the onPreExecute
     * that calls it returns normally.
     */
    public static void showLoading(FilterListFragment fragment) {
        try {
            Dialog dialog = fragment.loadingDialog;
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // editActivity comes from the base class. When it is null the four editor-owned controls
        // stay null, and the uses of them here check for null.
        if (editActivity != null) {
            filterPanel = editActivity.bottomPanel;
            touchOverlay = editActivity.touchLayer;
            seekValueText = editActivity.seekValueView;
            opacitySeekBar = editActivity.opacitySeek;
        }
        filtersListLayout = (LinearLayout) rootView.findViewById(R.id.filters_layout);

        backToTypeButton = (ImageView) rootView.findViewById(R.id.filters_back_to_type);


        // 滤镜商店入口
        filterShopLayout = (LinearLayout) rootView.findViewById(R.id.filter_shop);


        // 本地滤镜类型按钮
        vintageLayout = (FrameLayout) rootView.findViewById(R.id.filters_vintage);
        fruitLayout = (FrameLayout) rootView.findViewById(R.id.filters_fruit);
        artLayout = (FrameLayout) rootView.findViewById(R.id.filters_art);
        haloLayout = (FrameLayout) rootView.findViewById(R.id.filters_halo);

        // Art、Halo 滤镜的下载图标
        downloadArtIcon = (ImageView) rootView.findViewById(R.id.download_art);
        downloadHaloIcon = (ImageView) rootView.findViewById(R.id.download_halo);


        // 已下载则隐藏下载图标
        boolean artReady = FilterDownloadUtil.isArtReady(getContext().getApplicationContext());
        boolean haloReady = FilterDownloadUtil.isHaloReady(getContext().getApplicationContext());


        if (artReady) {
            downloadArtIcon.setVisibility(View.GONE);
        }
        if (haloReady) {
            downloadHaloIcon.setVisibility(View.GONE);
        }
        // 各在线滤镜按钮上的下载图标
        outsideRDownloadIcon = (ImageView) rootView.findViewById(R.id.download_outside_r);
        blackWhiteDownloadIcon = (ImageView) rootView.findViewById(R.id.download_blackwhite);
        lifeDownloadIcon = (ImageView) rootView.findViewById(R.id.download_life_f);
        portraitBDownloadIcon = (ImageView) rootView.findViewById(R.id.download_portrait_b);
        portraitMDownloadIcon = (ImageView) rootView.findViewById(R.id.download_portrait_m);
        seasideADownloadIcon = (ImageView) rootView.findViewById(R.id.download_seaside_a);
        foodieADownloadIcon = (ImageView) rootView.findViewById(R.id.download_foodie_a);
        stillLifeCDownloadIcon = (ImageView) rootView.findViewById(R.id.download_stilllife_c);
        architectureMDownloadIcon = (ImageView) rootView.findViewById(R.id.download_architecture_m);
        outsideVDownloadIcon = (ImageView) rootView.findViewById(R.id.download_outside_v);
        seasonDownloadIcon = (ImageView) rootView.findViewById(R.id.download_season);
        natureDownloadIcon = (ImageView) rootView.findViewById(R.id.download_nature);
        qualityDownloadIcon = (ImageView) rootView.findViewById(R.id.download_quality);
        polaroidDownloadIcon = (ImageView) rootView.findViewById(R.id.download_polaroid);

        // The local tabs, the shop entry and the back button all go through onClick, which tells
        // them apart by view identity.
        vintageLayout.setOnClickListener(this);
        fruitLayout.setOnClickListener(this);
        artLayout.setOnClickListener(this);
        haloLayout.setOnClickListener(this);

        filterShopLayout.setOnClickListener(this);

        backToTypeButton.setOnClickListener(this);

        if (touchOverlay != null) {
            touchOverlay.setOnTouchListener(new TouchOverlayListener(this));
        }
        // 滤镜项列表 RecyclerView 初始化
        filtersRecyclerView = (RecyclerView) rootView.findViewById(R.id.filters_list);
        // Declares that the list's own size does not depend on adapter contents, so adapter swaps
        // do not force a relayout of the list itself.
        filtersRecyclerView.setHasFixedSize(true);
        // 横向线性布局
        final SpeedLinearLayoutManager layoutManager = new SpeedLinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        // Horizontal, not reversed.
        filtersRecyclerView.setLayoutManager(layoutManager);


        // 读取本地滤镜分组/路径信息
        Context appContext = getActivity().getApplicationContext();
        // Stays null if the asset is missing or cannot be parsed, because both failures are
        // swallowed below.
        JsonFilterShopData filterShopData = null;
        try {
            // The reader is closed in the inner finally whether parsing succeeds or throws; errors
            // on close are ignored.
            InputStreamReader isr = new InputStreamReader(appContext.getResources().getAssets().open("FilterShopData.json"));
            try {
                filterShopData = new Gson().fromJson(isr, JsonFilterShopData.class);
            } finally {
                try {
                    isr.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
        }

        // Base path that each group's zip path is built on.
        String address = filterShopData.address;
        ArrayList<JsonFilterData> jsons = filterShopData.filterData;
        if (jsons != null && jsons.size() != 0) {
            final int size = jsons.size();
            for (int i = 0; i < size; i++) {
                final int classAmount = jsons.get(i).filterGroupSubClassAmount;
            }
        }
        if (jsons != null) {
            jsons.size();
        }

        // 转换为 FilterGroup 列表
        ArrayList<FilterGroup> groups;
        // Flattens the two-level JSON: each top-level entry is a class, and each of its subclasses
        // becomes one FilterGroup carrying the class name. Example: classes with 3 and 2
        // subclasses give 5 groups, in JSON order. A class with a null subclass list contributes
        // nothing, and a missing or empty filterData gives an empty list.
        if (jsons != null && jsons.size() != 0) {
            groups = new ArrayList<>();
            final int size1 = jsons.size();
            for (int n = 0; n < size1; n++) {
                final JsonFilterData jSonFilterData = jsons.get(n);
                ArrayList<JsonFilterGroupData> subClasses = jSonFilterData.filterGroupSubClass;
                if (subClasses != null) {
                    final int subSize = subClasses.size();
                    for (int i1 = 0; i1 < subSize; i1++) {
                        final JsonFilterGroupData data = subClasses.get(i1);
                        FilterGroup group = new FilterGroup();
                        // zipPath is built by StringUtil.concat from the JSON address, the group's
                        // local directory and the .zip suffix; localDirectory keeps the directory
                        // on its own.
                        group.zipPath = StringUtil.concat(StringUtil.newBuilder(address), data.filterGroupLocalDirectory, ".zip");
                        group.groupClass = jSonFilterData.filterGroupClass;
                        group.groupName = data.filterGroupName;
                        group.localDirectory = data.filterGroupLocalDirectory;
                        group.totalAmount = data.totalAmount;
                        group.size = data.size;
                        groups.add(group);
                    }
                }
            }
        } else {
            groups = new ArrayList<>();
        }

        // Stored in a static field so groups can be looked up by position elsewhere; the order is
        // exactly the JSON order.
        FilterGroupStore.groups = groups;

        // 已下载的滤镜组隐藏下载图标

        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(0))) {
            outsideRDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(1))) {
            blackWhiteDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(2))) {
            lifeDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(3))) {
            portraitBDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(4))) {
            portraitMDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(5))) {
            seasideADownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(6))) {
            foodieADownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(7))) {
            stillLifeCDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(8))) {
            architectureMDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(9))) {
            outsideVDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(10))) {
            seasonDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(11))) {
            natureDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(12))) {
            qualityDownloadIcon.setVisibility(View.GONE);
        }
        if (FilterGroupStore.isDownloaded(getActivity(), FilterGroupStore.groups.get(13))) {
            polaroidDownloadIcon.setVisibility(View.GONE);
        }

        // A stored 1, or no stored value, shows the category. Any other value leaves the layout as
        // the XML defines it and leaves its field unassigned; the receiver, onActivityResult and
        // selectFilterByFlag allow for that through null checks.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        final int outsideVisible = pref.getInt("outside_r", 1);
        final int bwVisible = pref.getInt("blackwhite", 1);
        final int lifeVisible = pref.getInt("life_1", 1);
        final int pbVisible = pref.getInt("portrait_b", 1);
        final int pmVisible = pref.getInt("portrait_m", 1);
        final int saVisible = pref.getInt("seaside_a_1", 1);
        final int faVisible = pref.getInt("foodie_a", 1);
        final int scVisible = pref.getInt("stilllife_c", 1);
        final int amVisible = pref.getInt("architecture_m", 1);
        final int ovVisible = pref.getInt("outside_v", 1);
        final int seasVisible = pref.getInt("season", 1);
        final int natVisible = pref.getInt("nature", 1);
        final int qualityVisible = pref.getInt("quality", 1);
        final int polaVisible = pref.getInt("polaroid", 1);

        // 根据偏好设置显示在线滤镜按钮

        if (outsideVisible == 1) {
            try {
                outsideRLayout = (FrameLayout) rootView.findViewById(R.id.filters_outside_r);
                // Each online category gets its own listener object holding this fragment, so its
                // clicks go to that listener rather than to onClick.
                outsideRLayout.setOnClickListener(new OutsideRListener(this));
            } catch (Exception ignored) {
            }
            outsideRLayout.setVisibility(View.VISIBLE);
        }
        if (bwVisible == 1) {
            try {
                blackWhiteLayout = (FrameLayout) rootView.findViewById(R.id.filters_blackwhite);
                blackWhiteLayout.setOnClickListener(new BlackWhiteListener(this));
            } catch (Exception ignored) {
            }
            blackWhiteLayout.setVisibility(View.VISIBLE);
        }
        if (lifeVisible == 1) {
            try {
                lifeLayout = (FrameLayout) rootView.findViewById(R.id.filters_life);
                lifeLayout.setOnClickListener(new LifeListener(this));
            } catch (Exception ignored) {
            }
            lifeLayout.setVisibility(View.VISIBLE);
        }
        if (pbVisible == 1) {
            try {
                portraitBLayout = (FrameLayout) rootView.findViewById(R.id.filters_portrait_b);
                portraitBLayout.setOnClickListener(new PortraitBListener(this));
            } catch (Exception ignored) {
            }
            portraitBLayout.setVisibility(View.VISIBLE);
        }
        if (pmVisible == 1) {
            try {
                portraitMLayout = (FrameLayout) rootView.findViewById(R.id.filters_portrait_m);
                portraitMLayout.setOnClickListener(new PortraitMListener(this));
            } catch (Exception ignored) {
            }
            portraitMLayout.setVisibility(View.VISIBLE);
        }
        if (saVisible == 1) {
            try {
                seasideALayout = (FrameLayout) rootView.findViewById(R.id.filters_seaside_a);
                seasideALayout.setOnClickListener(new SeasideAListener(this));
            } catch (Exception ignored) {
            }
            seasideALayout.setVisibility(View.VISIBLE);
        }
        if (faVisible == 1) {
            try {
                foodieALayout = (FrameLayout) rootView.findViewById(R.id.filters_foodie_a);
                foodieALayout.setOnClickListener(new FoodieAListener(this));
            } catch (Exception ignored) {
            }
            foodieALayout.setVisibility(View.VISIBLE);
        }
        if (scVisible == 1) {
            try {
                stillLifeCLayout = (FrameLayout) rootView.findViewById(R.id.filters_stilllife_c);
                stillLifeCLayout.setOnClickListener(new StillLifeCListener(this));
            } catch (Exception ignored) {
            }
            stillLifeCLayout.setVisibility(View.VISIBLE);
        }
        if (amVisible == 1) {
            try {
                architectureMLayout = (FrameLayout) rootView.findViewById(R.id.filters_architecture_m);
                architectureMLayout.setOnClickListener(new ArchitectureMListener(this));
            } catch (Exception ignored) {
            }
            architectureMLayout.setVisibility(View.VISIBLE);
        }
        if (ovVisible == 1) {
            try {
                outsideVLayout = (FrameLayout) rootView.findViewById(R.id.filters_outside_v);
                outsideVLayout.setOnClickListener(new OutsideVListener(this));
            } catch (Exception ignored) {
            }
            outsideVLayout.setVisibility(View.VISIBLE);
        }
        if (seasVisible == 1) {
            try {
                seasonLayout = (FrameLayout) rootView.findViewById(R.id.filters_season);
                seasonLayout.setOnClickListener(new SeasonListener(this));
            } catch (Exception ignored) {
            }
            seasonLayout.setVisibility(View.VISIBLE);
        }
        if (natVisible == 1) {
            try {
                natureLayout = (FrameLayout) rootView.findViewById(R.id.filters_nature);
                natureLayout.setOnClickListener(new NatureListener(this));
            } catch (Exception ignored) {
            }
            natureLayout.setVisibility(View.VISIBLE);
        }
        if (qualityVisible == 1) {
            try {
                qualityLayout = (FrameLayout) rootView.findViewById(R.id.filters_quality);
                qualityLayout.setOnClickListener(new QualityListener(this));
            } catch (Exception ignored) {
            }
            qualityLayout.setVisibility(View.VISIBLE);
        }
        if (polaVisible == 1) {
            try {
                polaroidLayout = (FrameLayout) rootView.findViewById(R.id.filters_polaroid);
                polaroidLayout.setOnClickListener(new PolaroidListener(this));
            } catch (Exception ignored) {
            }
            polaroidLayout.setVisibility(View.VISIBLE);
        }

        // The label starts at seekProgress, 100, before the first drag.
        if (seekValueText != null) seekValueText.setText(String.valueOf(seekProgress));
        // A new listener for each view creation, so its cached scaleFactor is computed from the
        // SeekBar in use now.
        if (opacitySeekBar != null) opacitySeekBar.setOnSeekBarChangeListener(new OpacityListener());


        // Tab strip that onActivityResult, selectFilterByFlag and enterFilterMode scroll to bring
        // a clicked tab into view.
        filterTabScroll = (HorizontalScrollView) rootView.findViewById(R.id.filter_tab_layout);
        vintageTabText = (TextView) rootView.findViewById(R.id.filters_vintage_text);
        fruitTabText = (TextView) rootView.findViewById(R.id.filters_fruit_text);
        artTabText = (TextView) rootView.findViewById(R.id.filters_art_text);
        haloTabText = (TextView) rootView.findViewById(R.id.filters_halo_text);

        outsideRTabText = (TextView) rootView.findViewById(R.id.filters_outside_r_text);
        blackWhiteTabText = (TextView) rootView.findViewById(R.id.filters_blackwhite_text);
        lifeTabText = (TextView) rootView.findViewById(R.id.filters_life_text);
        portraitBTabText = (TextView) rootView.findViewById(R.id.filters_portrait_b_text);
        portraitMTabText = (TextView) rootView.findViewById(R.id.filters_portrait_m_text);
        seasideATabText = (TextView) rootView.findViewById(R.id.filters_seaside_a_text);
        foodieATabText = (TextView) rootView.findViewById(R.id.filters_foodie_a_text);
        stillLifeCTabText = (TextView) rootView.findViewById(R.id.filters_stilllife_c_text);
        architectureMTabText = (TextView) rootView.findViewById(R.id.filters_architecture_m_text);
        outsideVTabText = (TextView) rootView.findViewById(R.id.filters_outside_v_text);
        seasonTabText = (TextView) rootView.findViewById(R.id.filters_season_text);

        natureTabText = (TextView) rootView.findViewById(R.id.filters_nature_text);
        qualityTabText = (TextView) rootView.findViewById(R.id.filters_quality_text);
        polaroidTabText = (TextView) rootView.findViewById(R.id.filters_polaroid_text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the filter shop started from onClick. A result code of 1 with an
        // apply_filter extra names the group to open; the matching layout is clicked like a user
        // tap and the strip is scrolled to its left edge. An unknown flag or an unbound layout
        // does nothing.
        if (resultCode == 1 && 1 == requestCode && data != null) {
            String flag = data.getStringExtra("apply_filter");
            FrameLayout layout = null;
            if ("outside_r".equals(flag)) {
                layout = outsideRLayout;
            } else if ("blackwhite".equals(flag)) {
                layout = blackWhiteLayout;
            } else if ("life_1".equals(flag)) {
                layout = lifeLayout;
            } else if ("portrait_b".equals(flag)) {
                layout = portraitBLayout;
            } else if ("portrait_m".equals(flag)) {
                layout = portraitMLayout;
            } else if ("seaside_a_1".equals(flag)) {
                layout = seasideALayout;
            } else if ("foodie_a".equals(flag)) {
                layout = foodieALayout;
            } else if ("stilllife_c".equals(flag)) {
                layout = stillLifeCLayout;
            } else if ("architecture_m".equals(flag)) {
                layout = architectureMLayout;
            } else if ("outside_v".equals(flag)) {
                layout = outsideVLayout;
            } else if ("season".equals(flag)) {
                layout = seasonLayout;
            } else if ("nature".equals(flag)) {
                layout = natureLayout;
            } else if ("quality".equals(flag)) {
                layout = qualityLayout;
            } else if ("polaroid".equals(flag)) {
                layout = polaroidLayout;
            }
            if (layout != null) {
                layout.performClick();
                if (filterTabScroll != null) {
                    filterTabScroll.scrollTo(layout.getLeft(), 0);
                }
            }
        }
    }

    // Lifecycle callbacks
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing tree if the fragment still holds it; onDestroyView nulls it, so a
        // recreated view is inflated fresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_fliter, container, false);
        }
        if (loadingDialog == null) {
            // Created once per fragment instance. enterFilterMode casts it back to LoadingDialog
            // to attach it to the editor's container, so it must stay a LoadingDialog.
            loadingDialog = new LoadingDialog(getActivity());
        }
        return rootView;
    }


    // 在线滤镜按钮、下载图标与标签
    public FrameLayout outsideRLayout;
    public ImageView outsideRDownloadIcon;
    public FrameLayout blackWhiteLayout;
    public ImageView blackWhiteDownloadIcon;
    public FrameLayout lifeLayout;
    public ImageView lifeDownloadIcon;
    public FrameLayout portraitBLayout;
    public ImageView portraitBDownloadIcon;
    public FrameLayout portraitMLayout;
    public ImageView portraitMDownloadIcon;
    public FrameLayout foodieALayout;
    public ImageView foodieADownloadIcon;
    public FrameLayout seasideALayout;
    public ImageView seasideADownloadIcon;
    public FrameLayout stillLifeCLayout;
    public ImageView stillLifeCDownloadIcon;
    public FrameLayout architectureMLayout;
    public ImageView architectureMDownloadIcon;
    public FrameLayout outsideVLayout;
    public ImageView outsideVDownloadIcon;
    public FrameLayout seasonLayout;
    public ImageView seasonDownloadIcon;
    public TextView outsideRTabText;
    public TextView blackWhiteTabText;
    public TextView lifeTabText;
    public TextView portraitBTabText;
    public TextView portraitMTabText;
    public TextView foodieATabText;
    public TextView seasideATabText;
    public TextView stillLifeCTabText;
    public TextView architectureMTabText;
    public TextView outsideVTabText;
    public TextView seasonTabText;

    /**
     * Three more online categories with the same trio as above: a layout, a download badge and a
     * tab label.
     */
    public FrameLayout natureLayout;
    public ImageView natureDownloadIcon;
    public FrameLayout qualityLayout;
    public ImageView qualityDownloadIcon;
    public FrameLayout polaroidLayout;
    public ImageView polaroidDownloadIcon;
    public TextView natureTabText;
    public TextView qualityTabText;
    public TextView polaroidTabText;

    /**
     * Reset value for the opacity bar and its label. resetSeekProgress writes it back before each
     * new filter, so every filter starts at the same opacity.
     */
    public int seekProgress = 100;


    public LinearLayout filterShopLayout;

    /**
     * Gives every tab label the unselected background and clears every selected flag,
     * fruitSelected included, so the next enterFilterMode reopens no tab. The null checks let it
     * run after onDestroyView has dropped the labels.
     */
    public final void clearTabHighlights() {
        if (vintageTabText != null)
            vintageTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (fruitTabText != null) fruitTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (artTabText != null) artTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (haloTabText != null) haloTabText.setBackgroundResource(R.drawable.item_tab_bg);

        if (outsideRTabText != null)
            outsideRTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (blackWhiteTabText != null)
            blackWhiteTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (lifeTabText != null) lifeTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (portraitBTabText != null)
            portraitBTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (portraitMTabText != null)
            portraitMTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (foodieATabText != null) foodieATabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (seasideATabText != null) seasideATabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (stillLifeCTabText != null)
            stillLifeCTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (architectureMTabText != null)
            architectureMTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (outsideVTabText != null)
            outsideVTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (seasonTabText != null)
            seasonTabText.setBackgroundResource(R.drawable.item_tab_bg);

        if (natureTabText != null) natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (qualityTabText != null) qualityTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (polaroidTabText != null) polaroidTabText.setBackgroundResource(R.drawable.item_tab_bg);

        vintageSelected = false;
        fruitSelected = false;
        artSelected = false;
        haloSelected = false;

        outsideRSelected = false;
        blackWhiteSelected = false;
        lifeSelected = false;
        portraitBSelected = false;
        portraitMSelected = false;
        seasideASelected = false;
        foodieASelected = false;
        stillLifeCSelected = false;
        architectureMSelected = false;
        outsideVSelected = false;
        seasonSelected = false;

        natureSelected = false;
        qualitySelected = false;
        polaroidSelected = false;
    }

    /**
     * Selected flags of the online categories; enterFilterMode reads them to reopen the last tab,
     * and clearTabHighlights resets them.
     */
    public boolean outsideRSelected;
    public boolean blackWhiteSelected;
    public boolean lifeSelected;
    public boolean portraitBSelected;
    public boolean portraitMSelected;
    public boolean seasideASelected;
    public boolean foodieASelected;
    public boolean stillLifeCSelected;
    public boolean architectureMSelected;
    public boolean outsideVSelected;
    public boolean seasonSelected;

    public boolean natureSelected;
    public boolean qualitySelected;
    public boolean polaroidSelected;


    /**
     * One field per category adapter, so that clearAdapterSelections and releaseAdapters can reach
     * each one.
     */
    public FruitFilterAdapter fruitFilterAdapter;
    public VintageFilterAdapter vintageFilterAdapter;
    public PortraitBFilterAdapter portraitBFilterAdapter;
    public PortraitMFilterAdapter portraitMFilterAdapter;
    public SeasideAFilterAdapter seasideAFilterAdapter;
    public FoodieAFilterAdapter foodieAFilterAdapter;
    public StilllifeCFilterAdapter stilllifeCFilterAdapter;
    public ArchitectureMFilterAdapter architectureMFilterAdapter;
    public OutsideVFilterAdapter outsideVFilterAdapter;
    public SeasonFilterAdapter seasonFilterAdapter;
    public OutsideRFilterAdapter outsideRFilterAdapter;
    public BlackWhiteFilterAdapter blackWhiteFilterAdapter;
    public LifeFilterAdapter lifeFilterAdapter;
    public NatureFilterAdapter natureFilterAdapter;
    public QualityFilterAdapter qualityFilterAdapter;
    public PolaroidFilterAdapter polaroidFilterAdapter;

    /**
     * The broadcast is limited to this app's package. This fragment's own receiver picks it up,
     * shows an error toast and resets the session one second later. It needs an attached activity.
     */
    public void sendEditError() {
        Intent intent = new Intent("edit error");
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Applies an Art filter whose image arrives as a drawable, with no async task. A null bitmap
     * rect from the main image, or a failed allocation, broadcasts the edit error.
     */
    public void applyArtFilter(BitmapDrawable drawable, int filterIndex, String flag) {
        // A repeat tap on the active item toggles the panel instead of applying again. Example: in
        // Art mode with index 3, tapping 3 again toggles the panel. Index 0 is excluded, so every
        // tap on 0 restores the original.
        if (currentFilterMode == FilterMode.Art && currentFilterIndex == filterIndex && filterIndex != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentFilterMode != FilterMode.Art) {
            currentFilterMode = FilterMode.Art;
        }
        StringUtil.newBuilder("mCurrentFilterMode: ").append(currentFilterMode).toString();
        currentFilterIndex = filterIndex;
        // Opacity returns to seekProgress before the new filter shows. OpacityListener sees this
        // as a programmatic change and only refreshes the label.
        resetSeekProgress();
        logFilterChange(flag);
        if (filterIndex == 0) {
            restoreOriginal();
            return;
        }
        boolean outOfMemory = true;
        RectF rectF = editActivity.mainImage.getBitmapRect();
        if (rectF != null) {
            // The art bitmap is sized to sourceBitmap, like the blend buffer and the transparency
            // mask, so it can be saved as it is.
            Bitmap v12 = drawableToBitmap(drawable, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            if (v12 != null) {
                filterBitmap = v12;
                editActivity.mainImage.setImageBitmap(filterBitmap);
                displayBitmap = filterBitmap;
                showFilterPanel();
                FilterPreferences.saveFilterIndex(filtersRecyclerView, filterIndex);
                // filterApplied is false when FilterPreferences.isLibraryReady reports true for
                // this package, and true otherwise.
                if (FilterPreferences.isLibraryReady(getActivity().getPackageName())) {
                    filterApplied = false;
                } else {
                    filterApplied = true;
                }
                outOfMemory = false;
            }
        }
        if (outOfMemory) sendEditError();
    }

    public final void showFilterPanel() {
        if (filterPanel != null) {
            filterPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the user taps the filter that is already active.
     */
    public final void toggleFilterPanel() {
        if (filterPanel != null) {
            if (filterPanel.getVisibility() == View.VISIBLE) hideFilterPanel();
            else showFilterPanel();
        }
    }

    /**
     * flag must not be null, since it is lower-cased.
     */
    public final void logFilterChange(String flag) {
        currentFilterMode.ordinal();
        String modeStr = currentFilterMode.toString().toLowerCase();
        String idxStr = flag.toLowerCase();
        Context ctx = getContext();
        boolean isAvailable = NetworkUtil.available;
    }

    /**
     * Clicking back first runs onClick's back branch, which hides the list, clears selections,
     * releases the cached adapters of the current mode and recycles the thumbnail. The highlight
     * then follows the theme: art, poster or default.
     */
    public final void selectArtTab() {
        if (backToTypeButton != null) {
            backToTypeButton.performClick();
        }
        if (StringUtil.isArtTheme(this)) {
            if (artTabText != null) {
                artTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (StringUtil.isPosterTheme(this)) {
            if (artTabText != null) {
                artTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (artTabText != null) {
                artTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }
        artSelected = true;
    }

    /**
     * Accepts null and already recycled bitmaps, so it can be called on any bitmap field at any
     * point. Exceptions from recycle are swallowed.
     */
    public void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Builds a preview-sized copy of sourceBitmap for the adapter thumbnails. A live thumbnail is
     * kept as it is. Otherwise the target box is 46 by 60 dp converted to pixels and doubled.
     * Landscape images are fitted by height and others by width, but only when larger than the
     * box. A missing source or a failed allocation broadcasts the edit error.
     */
    public void createThumbnail() {
        boolean shouldSendError = true;
        try {
            if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
                return;
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                int bmpW = sourceBitmap.getWidth();
                int bmpH = sourceBitmap.getHeight();
                boolean isLandscape = bmpW > bmpH;
                // The dp value is truncated to int before doubling. At density 3.0, 46 dp is 138
                // px, so scaledW is 276 and scaledH is 360.
                int scaledW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics()) * 2;
                int scaledH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()) * 2;

                float scale = 1f;
                // Example at density 3.0: a 4000x3000 landscape source gives scale 360/3000 = 0.12
                // and a 480x360 thumbnail. A 3000x4000 portrait source gives 276/3000 = 0.092,
                // about 276x368. A 200x150 source fits the box and is copied at full size.
                if (bmpW > scaledW || bmpH > scaledH) {
                    if (isLandscape) {
                        scale = scaledH * 1f / bmpH;
                    } else {
                        scale = scaledW * 1f / bmpW;
                    }
                }

                try {
                    if (scale < 1f) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        // The last argument turns on filtering, which smooths the downscale.
                        thumbnailBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, bmpW, bmpH, matrix, true);
                    } else {
                        // A copy rather than a shared reference, so recycling the thumbnail never
                        // recycles sourceBitmap, which is the editor's original.
                        thumbnailBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                    }
                    shouldSendError = false;
                } catch (Exception ex) {
                    shouldSendError = true;
                } catch (OutOfMemoryError err) {
                    shouldSendError = true;
                }

            }
            if (shouldSendError) sendEditError();
        } catch (Exception ex) {
            sendEditError();
        } catch (OutOfMemoryError err) {
            sendEditError();
        }
    }

    /**
     * Ends a filter session and puts the editor back. Layers hidden by enterFilterMode reappear,
     * session bitmaps and the blend canvas are dropped, tasks are cancelled, selections cleared,
     * adapters released and the editor layout restored. It runs after MaskRestoreTask and one
     * second after an edit-error broadcast. Each try block swallows its exceptions, so a throw
     * skips only the rest of that block.
     */
    public void resetFilterState() {
        try {
            StickerView sticker = editActivity.stickerView;
            // Only layers with content are shown again, the same condition enterFilterMode used to
            // hide them.
            if (sticker != null && sticker.getStickerCount() > 0) {
                editActivity.stickerView.setVisibility(View.VISIBLE);
            }
            FrameLayout stickerLayer = editActivity.stickerLayer;
            if (stickerLayer != null && stickerLayer.getChildCount() > 0) {
                editActivity.stickerLayer.setVisibility(View.VISIBLE);
            }
            FrameLayout textLayer = editActivity.textLayer;
            if (textLayer != null && textLayer.getChildCount() > 0) {
                editActivity.textLayer.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        try {
            recycleBitmap(thumbnailBitmap);
            displayBitmap = null;
            filterBitmap = null;
            // The blend buffer may have been handed to the editor; the next session allocates
            // one at that session's source size.
            blendBitmap = null;
            cacheCanvas = null;
            // With mode None and index -1, the next tap on any item counts as a new choice, not a
            // repeat.
            currentFilterMode = FilterMode.None;
            currentFilterIndex = -1;
            if (filtersListLayout != null) {
                filtersListLayout.setVisibility(View.GONE);
            }
            // 取消已提交的异步任务
            if (filterTask != null) {
                // cancel(true) stops onPostExecute from running for these tasks, so no result can
                // overwrite the editor image restored below.
                filterTask.cancel(true);
                filterTask = null;
            }
            if (lutTask != null) {
                lutTask.cancel(true);
                lutTask = null;
            }
            if (effectTask != null) {
                effectTask.cancel(true);
                effectTask = null;
            }
            clearAdapterSelections();
            hideFilterPanel();
            if (seekValueText != null) {
                seekValueText.setVisibility(View.GONE);
            }
            // Also clears and nulls adapterCache, which enterFilterMode creates again.
            releaseAdapters();
            resetEditorView();
        } catch (Exception ignored) {
        }
    }

    /**
     * 清除所有 Adapter 的选中状态
     */
    public final void clearAdapterSelections() {
        // The four local adapters expose selectedIndex and are refreshed only when something was
        // selected. The store adapters below reset through their own clearSelection.
        if (fruitFilterAdapter != null && fruitFilterAdapter.selectedIndex != -1) {
            fruitFilterAdapter.selectedIndex = -1;
            fruitFilterAdapter.notifyDataSetChanged();
        }
        if (artAdapter != null && artAdapter.selectedIndex != -1) {
            artAdapter.selectedIndex = -1;
            artAdapter.notifyDataSetChanged();
        }
        if (haloAdapter != null && haloAdapter.selectedIndex != -1) {
            haloAdapter.selectedIndex = -1;
            haloAdapter.notifyDataSetChanged();
        }
        if (vintageFilterAdapter != null && vintageFilterAdapter.selectedIndex != -1) {
            vintageFilterAdapter.selectedIndex = -1;
            vintageFilterAdapter.notifyDataSetChanged();
        }
        if (foodieAFilterAdapter != null) {
            foodieAFilterAdapter.clearSelection();
        }
        if (portraitBFilterAdapter != null) {
            portraitBFilterAdapter.clearSelection();
        }
        if (portraitMFilterAdapter != null) {
            portraitMFilterAdapter.clearSelection();
        }
        if (seasideAFilterAdapter != null) {
            seasideAFilterAdapter.clearSelection();
        }
        if (stilllifeCFilterAdapter != null) {
            stilllifeCFilterAdapter.clearSelection();
        }
        if (architectureMFilterAdapter != null) {
            architectureMFilterAdapter.clearSelection();
        }
        if (outsideVFilterAdapter != null) {
            outsideVFilterAdapter.clearSelection();
        }
        if (seasonFilterAdapter != null) {
            seasonFilterAdapter.clearSelection();
        }
        if (natureFilterAdapter != null) {
            natureFilterAdapter.clearSelection();
        }
        if (qualityFilterAdapter != null) {
            qualityFilterAdapter.clearSelection();
        }
        if (polaroidFilterAdapter != null) {
            polaroidFilterAdapter.clearSelection();
        }
    }

    public final void hideFilterPanel() {
        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a drawable into a new bitmap of the given size. setBounds stretches the drawable to
     * fill it and also changes the drawable's bounds for later draws. Returns null when allocation
     * throws or runs out of memory.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Opaque drawables get RGB_565 and others ARGB_4444, both 2 bytes per pixel; a 4000x3000
        // target needs 24,000,000 bytes either way.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Exception ignored) {
        } catch (OutOfMemoryError ignored) {
        }
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public final void resetSeekProgress() {
        // A programmatic setProgress: OpacityListener sees fromUser false and only updates the
        // label, so the current image is not blended again.
        if (opacitySeekBar != null) opacitySeekBar.setProgress(seekProgress);
    }

    /**
     * 普通滤镜效果处理任务<br/>
     * 异步IO处理滤镜，并显示处理中dialog<br/>
     */
    public final class FilterTask extends AsyncTask<Integer, Integer, Bitmap> {

        /**
         * Working copy passed to PhotoProcessing.process. The return value, not this field, is
         * what gets shown.
         */
        public Bitmap resultBitmap;

        @Override
        protected void onPreExecute() {

            // Shows the shared loading dialog; onPostExecute and both onCancelled variants dismiss
            // it.
            FilterListFragment.showLoading(FilterListFragment.this);
        }

        @Override
        protected Bitmap doInBackground(Integer... arrayOfInt) {
            // Only the first argument is read: the Vintage filter index passed by
            // applyVintageFilter.
            int filterIndex = arrayOfInt[0];
            Bitmap result = null;

            Bitmap source = sourceBitmap;

            // Copied so the filter never changes the editor's original. An allocation failure
            // returns null, which onPostExecute turns into the edit error.
            if (source != null && !source.isRecycled()) {
                try {
                    resultBitmap = source.copy(source.getConfig(), true);
                } catch (Exception ex) {
                    return result;
                } catch (OutOfMemoryError err) {
                    return result;
                }
            }
            // An exception during processing leaves the result null.
            try {
                result = PhotoProcessing.process(resultBitmap, filterIndex);
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap resultBitmap) {
            // On success the previous result is recycled before it is replaced. On null the
            // original is shown again, and the edit-error broadcast schedules a session reset.
            try {
                FilterListFragment.dismissLoading(FilterListFragment.this);
                if (resultBitmap != null) {
                    FilterListFragment.this.recycleBitmap(FilterListFragment.this.filterBitmap);
                    FilterListFragment.this.filterBitmap = resultBitmap;
                    FilterListFragment.this.editActivity.mainImage.setImageBitmap(FilterListFragment.this.filterBitmap);
                    FilterListFragment.this.displayBitmap = FilterListFragment.this.filterBitmap;
                    FilterListFragment.this.showFilterPanel();
                } else {
                    FilterListFragment.this.editActivity.mainImage.setImageBitmap(FilterListFragment.this.editActivity.originalBitmap);
                    FilterListFragment.this.sendEditError();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancelled() {
            // Both cancel callbacks dismiss the dialog. On API 11 and later the framework calls
            // onCancelled(Bitmap), and its super implementation calls this method as well.
            super.onCancelled();

            FilterListFragment.dismissLoading(FilterListFragment.this);
        }

        @TargetApi(11)
        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);

            FilterListFragment.dismissLoading(FilterListFragment.this);
        }
    }

    /**
     * Lut 滤镜处理任务<br/>
     * 异步IO处理滤镜，并显示处理中dialog<br/>
     */
    public final class LutFilterTask extends AsyncTask<Integer, Integer, Bitmap> {

        /**
         * Copy of the source that the processor works on.
         */
        public Bitmap copyBitmap;
        /**
         * LUT effect given by the caller. When it is null, doInBackground returns null and the
         * edit error follows.
         */
        public FilterEffect processor;

        public LutFilterTask(FilterEffect processor) {
            this.processor = processor;
        }

        @Override
        protected void onPreExecute() {
            // 显示 Loading 弹窗
            FilterListFragment.showLoading(FilterListFragment.this);
        }

        /**
         * 异步计算滤镜效果
         */
        @Override
        protected Bitmap doInBackground(Integer... arrayOfInt) {
            int lutIndex = arrayOfInt[0].intValue();

            Bitmap resultBitmap = null;
            //应用滤镜
            if (this.processor == null) return resultBitmap;
            FilterListFragment.this.recycleBitmap(this.copyBitmap);

            try {
                // A null source, or a copy that fails or runs out of memory, is caught and returns
                // null.
                this.copyBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            } catch (Exception ex) {
                return resultBitmap;
            } catch (OutOfMemoryError err) {
                return resultBitmap;
            }
            try {
                resultBitmap = this.processor.apply(this.copyBitmap);
            } catch (Exception ex) {
            }
            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {

                FilterListFragment.dismissLoading(FilterListFragment.this);
                // Success and failure are handled as in FilterTask: the old result is recycled and
                // replaced, or the original is shown and the edit error broadcast.
                if (result != null) {
                    // 成功：回收旧结果图，设为当前显示图
                    FilterListFragment.this.recycleBitmap(FilterListFragment.this.filterBitmap);
                    FilterListFragment.this.filterBitmap = result;

                    FilterListFragment.this.editActivity.mainImage.setImageBitmap(FilterListFragment.this.filterBitmap);
                    FilterListFragment.this.displayBitmap = FilterListFragment.this.filterBitmap;
                    FilterListFragment.this.showFilterPanel();  // 显示透明度调节栏
                }
                // Lut 滤镜结果为空：直接显示原始 Bitmap
                else {
                    FilterListFragment.this.editActivity.mainImage.setImageBitmap(FilterListFragment.this.editActivity.originalBitmap);
                    FilterListFragment.this.sendEditError();  // 发送错误广播
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * 使用 ImageFilter 处理原图的滤镜效果任务<br/>
     * 异步IO处理滤镜，并显示处理中dialog<br/>
     */
    public final class EffectFilterTask extends AsyncTask<ImageFilter, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            // 显示处理中弹窗
            FilterListFragment.showLoading(FilterListFragment.this);
        }

        @Override
        protected Bitmap doInBackground(ImageFilter... arrayOfImageFilter) {
            // The filter gets sourceBitmap itself rather than a copy, and whatever it returns
            // becomes the new filterBitmap.
            ImageFilter filter = arrayOfImageFilter[0];
            Bitmap resultBitmap = null;
            if (filter != null) {
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    try {
                        resultBitmap = filter.apply(sourceBitmap);
                    } catch (Exception ignored) {
                    }
                }
            }
            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {

                FilterListFragment.dismissLoading(FilterListFragment.this);
                // Same handling as the other tasks: the previous filterBitmap is recycled on
                // success, and on null the original is shown and the edit error broadcast.
                if (result != null) {
                    FilterListFragment.this.recycleBitmap(FilterListFragment.this.filterBitmap);
                    FilterListFragment.this.filterBitmap = result;
                    FilterListFragment.this.editActivity.mainImage.setImageBitmap(FilterListFragment.this.filterBitmap);
                    FilterListFragment.this.displayBitmap = FilterListFragment.this.filterBitmap;
                    FilterListFragment.this.showFilterPanel();
                } else {
                    FilterListFragment.this.editActivity.mainImage.setImageBitmap(FilterListFragment.this.editActivity.originalBitmap);
                    FilterListFragment.this.sendEditError();
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * 滤镜透明度调节监听器<br/>
     * 调用setAlpha控制融合显示效果<br/>
     */
    public class OpacityListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * 255 divided by the bar's maximum. It is computed on the first user drag and kept for the
         * life of this listener.
         */
        public float scaleFactor;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Programmatic changes such as resetSeekProgress refresh the label with
                // seekProgress and skip the blend.
                if (!fromUser) {
                    if (seekValueText != null) {
                        seekValueText.setText(String.valueOf(seekProgress));
                    }
                    return;
                }
                if (scaleFactor == 0) {
                    scaleFactor = 255f / seekBar.getMax();
                }
                // Example: with a maximum of 100 the factor is 2.55, so progress 40 gives alpha
                // 102 and the filter is drawn at 40% over the source. Progress 0 gives alpha 0,
                // which shows the original.
                int alpha = (int) (scaleFactor * progress);
                applyOpacity(FilterListFragment.this, alpha);
                if (seekValueText != null) {
                    // Cancels a pending hide and any fade that is running, so the label stays
                    // visible while the user keeps dragging.
                    seekValueText.removeCallbacks(hideSeekTextRunnable);
                    seekValueText.clearAnimation();
                    if (seekValueText.getVisibility() == View.GONE) {
                        seekValueText.setVisibility(View.VISIBLE);
                    }
                    seekValueText.setText(String.valueOf(progress));
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekValueText != null) {
                // Hides the label through hideSeekTextRunnable 500 ms after release.
                seekValueText.postDelayed(hideSeekTextRunnable, 500);
            }
        }
    }

    /**
     * Shows the filter result over the source at an alpha of 0 to 255. Alpha 0 shows the original
     * and hides the overlay. Otherwise source and filter are composited into the session's blend
     * buffer, which becomes the displayed bitmap, and the overlay is shown. A missing or recycled
     * source broadcasts the edit error.
     */
    public static void applyOpacity(FilterListFragment fragment, int alpha) {
        if (alpha == 0) {
            fragment.editActivity.mainImage.setImageBitmap(fragment.editActivity.originalBitmap);
            fragment.displayBitmap = fragment.editActivity.originalBitmap;
            FrameLayout overlay = fragment.editActivity.overlayLayout;
            if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
                fragment.editActivity.overlayLayout.setVisibility(View.GONE);
            }
        } else if (fragment.sourceBitmap != null && !fragment.sourceBitmap.isRecycled()) {
            // The blend buffer is allocated once per session, at the source's size, and reused for
            // every later seek change. If allocation fails, cacheCanvas stays null and an error is
            // broadcast.
            if (fragment.cacheCanvas == null) {
                try {
                    fragment.blendBitmap = Bitmap.createBitmap(fragment.sourceBitmap.getWidth(),
                            fragment.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    fragment.cachePaint = new Paint();
                    fragment.cacheCanvas = new Canvas(fragment.blendBitmap);
                } catch (Exception | OutOfMemoryError ex) {
                    fragment.sendEditError();
                }
            }
            int imgWidth = fragment.sourceBitmap.getWidth();
            int imgHeight = fragment.sourceBitmap.getHeight();
            // Both draws target the full source rect, so a filter result of another size is scaled
            // to the source's dimensions.
            Rect sourceRect = new Rect(0, 0, imgWidth, imgHeight);
            if (fragment.cachePaint != null) {
                fragment.cachePaint.setAlpha(alpha);
            } else {
                fragment.cachePaint = new Paint();
                fragment.cachePaint.setAlpha(alpha);
            }

            // The source is drawn first with no paint, then the filter with the alpha paint. With
            // alpha 102, an opaque pixel ends up about 40% filter and 60% source. For opaque
            // source pixels the first draw also overwrites the last blend, so repeated seeks do
            // not build up.
            fragment.cacheCanvas.drawBitmap(fragment.sourceBitmap, null, sourceRect, null);
            if (fragment.filterBitmap != null && !fragment.filterBitmap.isRecycled()) {
                fragment.cacheCanvas.drawBitmap(fragment.filterBitmap, null, sourceRect, fragment.cachePaint);
            }

            // The blend buffer itself is displayed, so the next seek change redraws what is on
            // screen.
            fragment.editActivity.mainImage.setImageBitmap(fragment.blendBitmap);
            fragment.displayBitmap = fragment.blendBitmap;
            FrameLayout overlay = fragment.editActivity.overlayLayout;
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.sendEditError();
        }
    }


    /**
     * None plus one value per category tab. Serves as currentFilterMode and as the adapterCache
     * key; the back button releases the cache entries whose key equals the current mode.
     */
    public enum FilterMode {
        None, Vintage, Fruit, Art, Halo, Outside_r, BlackWhite, Life_1, Portrait_b, Portrait_m, Foodie_a, Seaside_a_1, Stilllife_c, Architecture_m, Outside_v, Season, Nature, Quality, Polaroid;

        private FilterMode() {
        }
    }


    /**
     * Builds a fresh Art adapter over the current thumbnail, gives it the editor's bottom bar and
     * overlay, caches it under Art, and highlights the chosen item when Art is the active mode.
     * createThumbnail runs first because the back click that precedes this call recycled the
     * previous thumbnail.
     */
    public void loadArtAdapter() {
        createThumbnail();
        artAdapter = new ArtFilterAdapter(getContext(), thumbnailBitmap, this);
        artAdapter.bottomBar = editActivity.bottomBar;
        artAdapter.overlayLayout = editActivity.overlayLayout;

        if (adapterCache != null) {
            adapterCache.put(FilterMode.Art, artAdapter);
        }

        if (currentFilterMode == FilterMode.Art) {
            artAdapter.selectedIndex = currentFilterIndex;
            artAdapter.notifyDataSetChanged();
        }
        filtersRecyclerView.setAdapter(artAdapter);
    }

    /**
     * Halo version of loadArtAdapter, with the same order and the same reason for building the
     * thumbnail first.
     */
    public void loadHaloAdapter() {
        createThumbnail();
        haloAdapter = new HaloFilterAdapter(getContext(), thumbnailBitmap, this);
        haloAdapter.bottomBar = editActivity.bottomBar;
        haloAdapter.overlayLayout = editActivity.overlayLayout;

        if (adapterCache != null) {
            adapterCache.put(FilterMode.Halo, haloAdapter);
        }
        if (currentFilterMode == FilterMode.Halo) {
            haloAdapter.selectedIndex = currentFilterIndex;
            haloAdapter.notifyDataSetChanged();
        }
        filtersRecyclerView.setAdapter(haloAdapter);
    }

    /**
     * Same flow as applyArtFilter, including the repeat-tap and index-0 rules, except that
     * filterApplied becomes true on every successful apply.
     */
    public void applyHaloFilter(BitmapDrawable drawable, int filterIndex, String flag) {
        if (currentFilterMode == FilterMode.Halo && currentFilterIndex == filterIndex && filterIndex != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentFilterMode != FilterMode.Halo) {
            currentFilterMode = FilterMode.Halo;
        }
        StringUtil.newBuilder("mCurrentFilterMode: ").append(currentFilterMode).toString();
        currentFilterIndex = filterIndex;
        resetSeekProgress();
        logFilterChange(flag);
        if (filterIndex == 0) {
            restoreOriginal();
            return;
        }
        boolean outOfMemory = false;
        RectF rectF = editActivity.mainImage.getBitmapRect();
        if (rectF == null) {
            outOfMemory = true;
        } else {
            Bitmap v12 = drawableToBitmap(drawable, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            if (v12 == null) {
                outOfMemory = true;
            } else {
                filterBitmap = v12;
                editActivity.mainImage.setImageBitmap(filterBitmap);
                displayBitmap = filterBitmap;
                showFilterPanel();
                // The index is saved only after the bitmap was built and shown, so a failed
                // allocation leaves the saved index as it was.
                FilterPreferences.saveFilterIndex(filtersRecyclerView, filterIndex);
                filterApplied = true;
            }
        }
        if (outOfMemory) sendEditError();
    }

    /**
     * Used for index 0 by the apply methods here. It shows the original, hides the opacity panel
     * and the overlay, and records that no filter is applied.
     */
    public void restoreOriginal() {
        editActivity.mainImage.setImageBitmap(editActivity.originalBitmap);
        displayBitmap = editActivity.originalBitmap;
        hideFilterPanel();
        if (editActivity.overlayLayout != null && editActivity.overlayLayout.getVisibility() == View.VISIBLE) {
            editActivity.overlayLayout.setVisibility(View.GONE);
        }
        filterApplied = false;
    }

    /**
     * Same repeat and index-0 rules as the Art path, but FilterTask computes the result
     * asynchronously.
     */
    public void applyVintageFilter(int filterIndex, String flag) {
        if (currentFilterMode == FilterMode.Vintage && currentFilterIndex == filterIndex && filterIndex != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentFilterMode != FilterMode.Vintage) {
            currentFilterMode = FilterMode.Vintage;
        }
        StringUtil.newBuilder("mCurrentFilterMode: ").append(currentFilterMode).toString();
        currentFilterIndex = filterIndex;
        resetSeekProgress();
        logFilterChange(flag);
        if (filterIndex == 0) {
            restoreOriginal();
            return;
        }
        // A new task for each apply, since an AsyncTask instance can execute only once. The index
        // is saved and filterApplied set right after the start, before the result exists.
        filterTask = new FilterTask();
        filterTask.execute(filterIndex);
        FilterPreferences.saveFilterIndex(filtersRecyclerView, filterIndex);
        // filterApplied is false when FilterPreferences.isLibraryLoaded reports true for this
        // package, and true otherwise.
        if (FilterPreferences.isLibraryLoaded(getActivity().getPackageName())) {
            filterApplied = false;
        } else {
            filterApplied = true;
        }
    }


    // 滤镜分类点击监听
    @Override
    public void onClick(View view) {


        // Fruit and Vintage need their native processors loaded (PhotoProcessing,
        // NativeImageProcessor). Without them a toast is shown and nothing opens. A click on a tab
        // that is already open returns early.
        if (view == fruitLayout) {
            if (!PhotoProcessing.isLoaded) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.unsupport_so_file, Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            if (fruitSelected) return;
            // The back click releases the previous category's cached adapters and recycles the
            // thumbnail, which is why createThumbnail runs again below.
            if (backToTypeButton != null) {
                backToTypeButton.performClick();
            }
            if (StringUtil.isArtTheme(this)) {
                if (fruitTabText != null) {
                    fruitTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                }
            } else if (StringUtil.isPosterTheme(this)) {
                if (fruitTabText != null) {
                    fruitTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                }
            } else {
                if (fruitTabText != null) {
                    fruitTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                }
            }
            fruitSelected = true;
            filtersListLayout.setVisibility(View.VISIBLE);
            createThumbnail();
            fruitFilterAdapter = new FruitFilterAdapter(getContext(), thumbnailBitmap, (FilterCallback) this);
            fruitFilterAdapter.bottomBar = editActivity.bottomBar;
            fruitFilterAdapter.overlayLayout = editActivity.overlayLayout;
            if (adapterCache != null) {
                adapterCache.put(FilterMode.Fruit, fruitFilterAdapter);
            }

            // Highlights the chosen filter again when the user reopens the category it belongs to.
            if (currentFilterMode == FilterMode.Fruit) {
                fruitFilterAdapter.selectedIndex = currentFilterIndex;
                fruitFilterAdapter.notifyDataSetChanged();
            }
            filtersRecyclerView.setAdapter(fruitFilterAdapter);
            Context context = getContext();
            boolean isAvailable = NetworkUtil.available;
        } else if (view == artLayout) {
            // Art opens only when its files are already downloaded. Otherwise a download starts
            // with the first URL and group-name pair, index 0, and ArtDownloadListener handles
            // what happens next; with no network a toast is shown.
            if (FilterDownloadUtil.isArtReady(getContext().getApplicationContext())) {
                if (artSelected) return;
                selectArtTab();
                filtersListLayout.setVisibility(View.VISIBLE);
                loadArtAdapter();
            } else if (NetworkUtil.isNetworkAvailable(getContext().getApplicationContext())) {
                FilterDownloader.download(getContext().getApplicationContext(), FilterDownloadUtil.urls[0], FilterDownloadUtil.getArtDir(getContext().getApplicationContext()), "ArtFilters.zip", FilterDownloadUtil.groupNames[0], new ArtDownloadListener(this), getActivity());
            } else if (getActivity() != null) {
                try {
                    ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
            Context context = getContext();
            boolean isAvailable = NetworkUtil.available;
        } else if (view == vintageLayout) {
            if (!NativeImageProcessor.isLoaded) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.unsupport_so_file, Toast.LENGTH_SHORT).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            if (vintageSelected) return;
            if (backToTypeButton != null) {
                backToTypeButton.performClick();
            }
            if (StringUtil.isArtTheme(this)) {
                if (vintageTabText != null) {
                    vintageTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                }
            } else if (StringUtil.isPosterTheme(this)) {
                if (vintageTabText != null) {
                    vintageTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                }
            } else {
                if (vintageTabText != null) {
                    vintageTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
                }
            }
            vintageSelected = true;
            filtersListLayout.setVisibility(View.VISIBLE);
            createThumbnail();
            vintageFilterAdapter = new VintageFilterAdapter(getContext(), thumbnailBitmap, this);
            vintageFilterAdapter.bottomBar = editActivity.bottomBar;
            vintageFilterAdapter.overlayLayout = editActivity.overlayLayout;
            if (adapterCache != null) {
                adapterCache.put(FilterMode.Vintage, vintageFilterAdapter);
            }
            if (currentFilterMode == FilterMode.Vintage) {
                vintageFilterAdapter.selectedIndex = currentFilterIndex;
                vintageFilterAdapter.notifyDataSetChanged();
            }
            filtersRecyclerView.setAdapter(vintageFilterAdapter);
            Context context = getContext();
            boolean isAvailable = NetworkUtil.available;
        } else if (view == haloLayout) {
            // Same as Art, but with the second URL and group-name pair, index 1, and
            // HaloDownloadListener.
            if (FilterDownloadUtil.isHaloReady(getContext().getApplicationContext())) {
                if (haloSelected) return;
                selectHaloTab();
                filtersListLayout.setVisibility(View.VISIBLE);
                loadHaloAdapter();
            } else if (NetworkUtil.isNetworkAvailable(getContext().getApplicationContext())) {
                FilterDownloader.download(getContext().getApplicationContext(), FilterDownloadUtil.urls[1], FilterDownloadUtil.getHaloDir(getContext().getApplicationContext()), "HaloFilters.zip", FilterDownloadUtil.groupNames[1], new HaloDownloadListener(this), getActivity());
            } else if (getActivity() != null) {
                try {
                    ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
            Context context = getContext();
            boolean isAvailable = NetworkUtil.available;
        } else if (view == filterShopLayout) {
            Intent intentShop = new Intent(getActivity(), FilterShopActivity.class);
            // Request code 1 is matched in onActivityResult; the preference records that the shop
            // was entered from the editor.
            startActivityForResult(intentShop, 1);
            getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("editor_to_filter_store", true).apply();
            Context context = getContext();
            boolean isAvailable = NetworkUtil.available;
        } else if (view == backToTypeButton) {
            // Back to the category row: hides the list and clears the selections.
            if (filtersListLayout != null) {
                filtersListLayout.setVisibility(View.GONE);
            }
            clearAdapterSelections();
            // With more than one adapter cached, the entries stored under the current mode are
            // released.
            if (adapterCache != null && adapterCache.size() > 1) {
                ArrayList<FilterAdapterEntry> entries = new ArrayList<FilterAdapterEntry>();
                for (Map.Entry<FilterMode, FilterAdapterEntry> e : adapterCache.entrySet()) {
                    FilterMode key = e.getKey();
                    if (currentFilterMode.equals(key)) {
                        FilterAdapterEntry entry = e.getValue();
                        entries.add(entry);
                        entry.release();
                    }
                }
                if (adapterCache != null) {
                    adapterCache.removeAll(entries);
                    entries.clear();
                }
            }
            // Runs on every back click after the adapters built from it are released; the next
            // category rebuilds it through createThumbnail.
            recycleBitmap(thumbnailBitmap);
        }
    }

    /**
     * Halo version of selectArtTab: clicks back first, then highlights the Halo label according to
     * the theme.
     */
    public final void selectHaloTab() {
        if (backToTypeButton != null) {
            backToTypeButton.performClick();
        }
        if (StringUtil.isArtTheme(this)) {
            if (haloTabText != null) {
                haloTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (StringUtil.isPosterTheme(this)) {
            if (haloTabText != null) {
                haloTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (haloTabText != null) {
                haloTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }
        haloSelected = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered on the activity, not exported, for the three actions handled
        // in filterReceiver. Because registration follows the fragment rather than its view, it
        // stays active across view recreation until onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("all_download_successful");
        filter.addAction("edit error");
        filter.addAction("filter_apply");
        ContextCompat.registerReceiver(getActivity(), filterReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in onCreate, then frees the bitmaps the fragment still
        // holds.
        super.onDestroy();
        // 注销广播接收器
        getActivity().unregisterReceiver(filterReceiver);
        // 回收 Bitmap
        recycleBitmap(filterBitmap);
        // blendBitmap is recycled here only if no session end has dropped it. resetFilterState
        // drops it because it may be the bitmap handed to the editor.
        recycleBitmap(thumbnailBitmap);
        recycleBitmap(blendBitmap);
    }

    @Override
    public void onDestroyView() {
        // Drops view references so the old tree can be collected; onActivityCreated binds them
        // again for the next view.
        super.onDestroyView();

        // 释放所有 View 引用
        if (rootView != null) rootView = null;
        if (filterShopLayout != null) filterShopLayout = null;
        if (filterTabScroll != null) filterTabScroll = null;
        if (filtersListLayout != null) filtersListLayout = null;
        if (backToTypeButton != null) backToTypeButton = null;
        if (filtersRecyclerView != null) filtersRecyclerView = null;
        if (vintageLayout != null) vintageLayout = null;
        if (artLayout != null) artLayout = null;
        if (fruitLayout != null) fruitLayout = null;
        if (haloLayout != null) haloLayout = null;
        if (vintageTabText != null) vintageTabText = null;
        if (fruitTabText != null) fruitTabText = null;
        if (artTabText != null) artTabText = null;
        if (haloTabText != null) haloTabText = null;
        if (outsideRTabText != null) outsideRTabText = null;
        if (blackWhiteTabText != null) blackWhiteTabText = null;
        if (lifeTabText != null) lifeTabText = null;
        if (portraitBTabText != null) portraitBTabText = null;
        if (portraitMTabText != null) portraitMTabText = null;
        if (seasideATabText != null) seasideATabText = null;
        if (foodieATabText != null) foodieATabText = null;
        if (stillLifeCTabText != null) stillLifeCTabText = null;
        if (architectureMTabText != null) architectureMTabText = null;
        if (outsideVTabText != null) outsideVTabText = null;
        if (seasonTabText != null) seasonTabText = null;

        if (portraitBLayout != null) portraitBLayout = null;
        if (portraitMLayout != null) portraitMLayout = null;
        if (foodieALayout != null) foodieALayout = null;
        if (seasideALayout != null) seasideALayout = null;
        if (stillLifeCLayout != null) stillLifeCLayout = null;
        if (architectureMLayout != null) architectureMLayout = null;
        if (outsideVLayout != null) outsideVLayout = null;
        if (seasonLayout != null) seasonLayout = null;

        if (outsideRLayout != null) outsideRLayout = null;
        if (blackWhiteLayout != null) blackWhiteLayout = null;
        if (lifeLayout != null) lifeLayout = null;

        if (downloadArtIcon != null) downloadArtIcon = null;
        if (downloadHaloIcon != null) downloadHaloIcon = null;

        if (pendingLayout != null) pendingLayout = null;


        if (natureLayout != null) natureLayout = null;
        if (qualityLayout != null) qualityLayout = null;
        if (polaroidLayout != null) polaroidLayout = null;
        if (natureTabText != null) natureTabText = null;

        if (qualityTabText != null) qualityTabText = null;
        if (polaroidTabText != null) polaroidTabText = null;
    }


    public void selectFilterByFlag(String flag) {
        // Maps an online group flag, the same strings used by the visibility preferences and the
        // download broadcast, to its layout and clicks it. An unknown or null flag matches no
        // branch and leaves pendingLayout unchanged.
        if ("outside_r".equals(flag)) pendingLayout = outsideRLayout;
        else if ("blackwhite".equals(flag)) pendingLayout = blackWhiteLayout;
        else if ("life_1".equals(flag)) pendingLayout = lifeLayout;
        else if ("portrait_b".equals(flag)) pendingLayout = portraitBLayout;
        else if ("portrait_m".equals(flag)) pendingLayout = portraitMLayout;
        else if ("seaside_a_1".equals(flag)) pendingLayout = seasideALayout;
        else if ("foodie_a".equals(flag)) pendingLayout = foodieALayout;
        else if ("stilllife_c".equals(flag)) pendingLayout = stillLifeCLayout;
        else if ("architecture_m".equals(flag)) pendingLayout = architectureMLayout;
        else if ("outside_v".equals(flag)) pendingLayout = outsideVLayout;
        else if ("season".equals(flag)) pendingLayout = seasonLayout;
        else if ("nature".equals(flag)) pendingLayout = natureLayout;
        else if ("quality".equals(flag)) pendingLayout = qualityLayout;
        else if ("polaroid".equals(flag)) pendingLayout = polaroidLayout;
        if (pendingLayout != null) {
            pendingLayout.performClick();  // 触发滤镜分类展开
            try {
                // The scroll is posted 200 ms later on the decor view, and it reads pendingLayout
                // and filterTabScroll when it runs.
                editActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 滚动到目标标签位置
                        if (filterTabScroll != null) {
                            filterTabScroll.scrollTo(pendingLayout.getLeft(), 0);
                        }
                    }
                }, 200);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts a filter session, in this order. Layers are hidden, and the original becomes both the
     * displayed and the source bitmap. The bottom pager grows to 105 dp, and a fresh adapterCache
     * exists before any tab click caches into it. A pending shop flag and the last open tab are
     * then clicked. Finally a background thread scans the source for fully transparent pixels.
     */
    public void enterFilterMode() {
        try {
            StickerView sticker = editActivity.stickerView;
            if (sticker != null && sticker.getStickerCount() > 0) {
                editActivity.stickerView.setVisibility(View.GONE);
            }
            FrameLayout stickerLayer = editActivity.stickerLayer;
            if (stickerLayer != null && stickerLayer.getChildCount() > 0) {
                editActivity.stickerLayer.setVisibility(View.GONE);
            }
            FrameLayout textLayer = editActivity.textLayer;
            if (textLayer != null && textLayer.getChildCount() > 0) {
                editActivity.textLayer.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        displayBitmap = editActivity.originalBitmap;
        // viewMode 2 marks filter mode for the editor; resetEditorView sets it back to 0.
        editActivity.viewMode = 2;
        editActivity.mainImage.setImageBitmap(displayBitmap);
        editActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editActivity.mainImage.setScaleEnabled(false);
        // The compare image holds the original, but it stays hidden until something else shows it.
        editActivity.compareImage.setImageBitmap(editActivity.originalBitmap);
        editActivity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editActivity.compareImage.setScaleEnabled(false);
        editActivity.compareImage.setVisibility(View.GONE);
        editActivity.bottomBar.setVisibility(View.GONE);
        editActivity.overlayLayout.setVisibility(View.GONE);
        if (seekValueText != null) {
            seekValueText.setVisibility(View.GONE);
        }
        if (editActivity != null) {
            ((LoadingDialog) loadingDialog).attach(editActivity.loadingContainer);
        }
        boolean outOfMemory = false;
        Bitmap resultBitmap = editActivity.originalBitmap;

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            try {
                // Shares the editor's original without copying it, so sourceBitmap and
                // editActivity.originalBitmap are the same object.
                sourceBitmap = editActivity.originalBitmap;
            } catch (Exception ex) {
                outOfMemory = true;
            } catch (OutOfMemoryError err) {
                outOfMemory = true;
            }
        } else {
            outOfMemory = true;
        }
        if (outOfMemory) sendEditError();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editActivity.viewPager.getLayoutParams();
        // -1 is MATCH_PARENT. The pager gets 105 dp for the filter list, and resetEditorView
        // returns it to 70 dp.
        lp.width = -1;
        lp.height = DimensionUtil.dp2px(105.0F);
        editActivity.viewPager.setLayoutParams(lp);
        // Must exist before the tab clicks below, which cache their adapters only when it is not
        // null.
        adapterCache = new ArrayMap<FilterMode, FilterAdapterEntry>();
        selectFilterByFlag(pendingFilterFlag);
        try {
            // 恢复上次选中的标签
            if (vintageSelected) {
                vintageSelected = false;
                if (vintageLayout != null) {
                    vintageLayout.performClick();
                    filterTabScroll.scrollTo(vintageLayout.getLeft(), 0);
                }
            } else if (fruitSelected) {
                fruitSelected = false;
                if (fruitLayout != null) {
                    fruitLayout.performClick();
                    filterTabScroll.scrollTo(fruitLayout.getLeft(), 0);
                }
            } else if (artSelected) {
                artSelected = false;
                if (artLayout != null) {
                    artLayout.performClick();
                    filterTabScroll.scrollTo(artLayout.getLeft(), 0);
                }
            } else if (haloSelected) {
                haloSelected = false;
                if (haloLayout != null) {
                    haloLayout.performClick();
                    filterTabScroll.scrollTo(haloLayout.getLeft(), 0);
                }
            } else if (outsideRSelected) {
                outsideRSelected = false;
                if (outsideRLayout != null) {
                    outsideRLayout.performClick();
                    filterTabScroll.scrollTo(outsideRLayout.getLeft(), 0);
                }
            } else if (blackWhiteSelected) {
                blackWhiteSelected = false;
                if (blackWhiteLayout != null) {
                    blackWhiteLayout.performClick();
                    filterTabScroll.scrollTo(blackWhiteLayout.getLeft(), 0);
                }
            } else if (lifeSelected) {
                lifeSelected = false;
                if (lifeLayout != null) {
                    lifeLayout.performClick();
                    filterTabScroll.scrollTo(lifeLayout.getLeft(), 0);
                }
            } else if (portraitBSelected) {
                portraitBSelected = false;
                if (portraitBLayout != null) {
                    portraitBLayout.performClick();
                    filterTabScroll.scrollTo(portraitBLayout.getLeft(), 0);
                }
            } else if (portraitMSelected) {
                portraitMSelected = false;
                if (portraitMLayout != null) {
                    portraitMLayout.performClick();
                    filterTabScroll.scrollTo(portraitMLayout.getLeft(), 0);
                }
            } else if (seasideASelected) {
                seasideASelected = false;
                if (seasideALayout != null) {
                    seasideALayout.performClick();
                    filterTabScroll.scrollTo(seasideALayout.getLeft(), 0);
                }
            } else if (foodieASelected) {
                foodieASelected = false;
                if (foodieALayout != null) {
                    foodieALayout.performClick();
                    filterTabScroll.scrollTo(foodieALayout.getLeft(), 0);
                }
            } else if (stillLifeCSelected) {
                stillLifeCSelected = false;
                if (stillLifeCLayout != null) {
                    stillLifeCLayout.performClick();
                    filterTabScroll.scrollTo(stillLifeCLayout.getLeft(), 0);
                }
            } else if (architectureMSelected) {
                architectureMSelected = false;
                if (architectureMLayout != null) {
                    architectureMLayout.performClick();
                    filterTabScroll.scrollTo(architectureMLayout.getLeft(), 0);
                }
            } else if (outsideVSelected) {
                outsideVSelected = false;
                if (outsideVLayout != null) {
                    outsideVLayout.performClick();
                    filterTabScroll.scrollTo(outsideVLayout.getLeft(), 0);
                }
            } else if (seasonSelected) {
                seasonSelected = false;
                if (seasonLayout != null) {
                    seasonLayout.performClick();
                    filterTabScroll.scrollTo(seasonLayout.getLeft(), 0);
                }
            } else if (natureSelected) {
                natureSelected = false;
                if (natureLayout != null) {
                    natureLayout.performClick();
                    filterTabScroll.scrollTo(natureLayout.getLeft(), 0);
                }
            } else if (qualitySelected) {
                qualitySelected = false;
                if (qualityLayout != null) {
                    qualityLayout.performClick();
                    filterTabScroll.scrollTo(qualityLayout.getLeft(), 0);
                }
            } else if (polaroidSelected) {
                polaroidSelected = false;
                if (polaroidLayout != null) {
                    polaroidLayout.performClick();
                    filterTabScroll.scrollTo(polaroidLayout.getLeft(), 0);
                }
            }
        } catch (Exception ignored) {
        }

        // 在后台线程记录原图透明像素的 mask
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds maskPixels while the user browses. A pixel whose ARGB int is exactly 0 is
                // recorded as 0 and sets maskNeeded; every other pixel gets a nonzero entry, and
                // only zero versus nonzero is read later. Example: a 2x2 source with pixels
                // [opaque, 0, opaque, opaque] gives the mask [nonzero, 0, nonzero, nonzero] and
                // maskNeeded true. If allocation fails, maskNeeded is forced false and no masking
                // happens.
                try {
                    maskPixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
                    // Each of the two arrays takes 4 bytes per pixel, 48,000,000 bytes for a
                    // 4000x3000 source.
                    int[] data = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
                    sourceBitmap.getPixels(data, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    for (int i = 0; i < sourceBitmap.getWidth() * sourceBitmap.getHeight(); ++i) {
                        if (data[i] == 0) {
                            maskNeeded = true;
                            maskPixels[i] = 0;
                        } else {
                            maskPixels[i] = -16777216;
                        }
                    }
                } catch (Exception | OutOfMemoryError ex) {
                    maskNeeded = false;
                }
            }
        }).start();
    }


    /**
     * One entry per source pixel, row by row. The scan thread writes it and MaskRestoreTask reads
     * it.
     */
    public int[] maskPixels;
    /**
     * True once any fully transparent source pixel is found. It decides whether MaskRestoreTask
     * shows the dialog and does any work, and it is reset after each masking pass.
     */
    public boolean maskNeeded;

    /**
     * 释放全部 Adapter<br/>
     */
    public void releaseAdapters() {
        // Calls release on each non-null category adapter and nulls its field. adapterCache is
        // emptied and nulled partway through, so enterFilterMode must create it again before the
        // next session caches anything.
        if (vintageFilterAdapter != null) {
            vintageFilterAdapter.release();
            vintageFilterAdapter = null;
        }
        if (fruitFilterAdapter != null) {
            fruitFilterAdapter.release();
            fruitFilterAdapter = null;
        }
        if (artAdapter != null) {
            artAdapter.release();
            artAdapter = null;
        }
        if (haloAdapter != null) {
            haloAdapter.release();
            haloAdapter = null;
        }
        if (portraitBFilterAdapter != null) {
            portraitBFilterAdapter.release();
            portraitBFilterAdapter = null;
        }
        if (portraitMFilterAdapter != null) {
            portraitMFilterAdapter.release();
            portraitMFilterAdapter = null;
        }
        if (seasideAFilterAdapter != null) {
            seasideAFilterAdapter.release();
            seasideAFilterAdapter = null;
        }
        if (foodieAFilterAdapter != null) {
            foodieAFilterAdapter.release();
            foodieAFilterAdapter = null;
        }
        if (stilllifeCFilterAdapter != null) {
            stilllifeCFilterAdapter.release();
            stilllifeCFilterAdapter = null;
        }
        if (architectureMFilterAdapter != null) {
            architectureMFilterAdapter.release();
            architectureMFilterAdapter = null;
        }
        if (outsideVFilterAdapter != null) {
            outsideVFilterAdapter.release();
            outsideVFilterAdapter = null;
        }
        if (seasonFilterAdapter != null) {
            seasonFilterAdapter.release();
            seasonFilterAdapter = null;
        }
        if (adapterCache != null) {
            adapterCache.clear();
            adapterCache = null;
        }

        if (natureFilterAdapter != null) {
            natureFilterAdapter.release();
            natureFilterAdapter = null;
        }
        if (qualityFilterAdapter != null) {
            qualityFilterAdapter.release();
            qualityFilterAdapter = null;
        }
        if (polaroidFilterAdapter != null) {
            polaroidFilterAdapter.release();
            polaroidFilterAdapter = null;
        }
    }

    public void resetEditorView() {
        if (editActivity != null) {
            // Returns the editor to normal: original image, viewMode 0, the pager on page 0 and
            // back to 70 dp tall, and the side view, bottom bar, compare image and overlay hidden.
            // The status text is emptied.
            editActivity.mainImage.setImageBitmap(editActivity.originalBitmap);
            editActivity.viewMode = 0;
            editActivity.viewPager.setCurrentItem(0);

            editActivity.mainImage.setScaleEnabled(false);
            editActivity.sideView.setVisibility(View.GONE);
            editActivity.statusText.setText("");
            editActivity.bottomBar.setVisibility(View.GONE);
            editActivity.compareImage.setVisibility(View.GONE);
            editActivity.overlayLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editActivity.viewPager.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = DimensionUtil.dp2px(70.0F);
            editActivity.viewPager.setLayoutParams(lp);
        }
    }

    /**
     * 异步任务：将原图透明区域的 mask 应用到当前结果图<br/>
     */
    public final class MaskRestoreTask extends AsyncTask<Bitmap, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown only when masking will actually run.
            if (maskNeeded) {
                FilterListFragment.showLoading(FilterListFragment.this);
            }
        }

        @Override
        protected Boolean doInBackground(Bitmap... arrayOfBitmap) {
            if (maskNeeded) {
                try {
                    // Index i walks displayBitmap and maskPixels together, so displayBitmap must
                    // have sourceBitmap's width and height. Masked pixels become 0 and the rest
                    // keep displayBitmap's value; example: a mask [nonzero, 0] over pixels [A, B]
                    // gives [A, 0]. Any failure keeps displayBitmap unmasked.
                    int[] data = new int[displayBitmap.getWidth() * displayBitmap.getHeight()];
                    int[] srcPixels = new int[displayBitmap.getWidth() * displayBitmap.getHeight()];
                    displayBitmap.getPixels(srcPixels, 0, displayBitmap.getWidth(), 0, 0, displayBitmap.getWidth(), displayBitmap.getHeight());
                    for (int i = 0; i < displayBitmap.getWidth() * displayBitmap.getHeight(); ++i) {
                        if (maskPixels[i] == 0) {
                            data[i] = 0;
                        } else {
                            data[i] = srcPixels[i];
                        }
                    }
                    // Creates a new immutable ARGB_8888 bitmap from the array, with the stride
                    // equal to the width.
                    Bitmap masked = Bitmap.createBitmap(data, 0,
                            displayBitmap.getWidth(), displayBitmap.getWidth(),
                            displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    displayBitmap = masked;
                } catch (Exception ex) {
                } catch (OutOfMemoryError err) {
                }
            }
            // Always true, so onPostExecute goes on to hand over the image whether or not it was
            // masked.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                // maskNeeded is cleared before the handover, so the next session masks only if its
                // own scan finds transparency. The editor then receives displayBitmap, and
                // resetFilterState ends the session.
                if (maskNeeded) {
                    FilterListFragment.dismissLoading(FilterListFragment.this);
                }
                maskNeeded = false;
                if (success) {
                    editActivity.showBitmap(displayBitmap);
                    resetFilterState();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
