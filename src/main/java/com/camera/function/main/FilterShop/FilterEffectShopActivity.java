/*
 * Shows a two-page shop screen: the first page lists filter groups loaded through
 * FilterGroupUtils, and the second lists sticker packs whose row state depends on whether each
 * pack's folder exists under the app's files directory. onCreate inflates the layout, builds both
 * lists and the pager through initViews, then registers a receiver for two broadcast actions. Any
 * exception in that chain finishes the activity and shows an error toast instead of crashing.
 * downloadGroup creates a group's target folder and hands the package URL to DownloadManager.
 * onResume rebinds the filter list, and onDestroy unregisters the receiver and clears the
 * "main_filter_more" preference.
 */
package com.camera.function.main.FilterShop;

import receivers.AdReceiver;
import filtershop.EffectShopListener;
import filtershop.FilterGroup;
import filtershop.FilterGroupList;
import filtershop.FilterGroupUtils;
import filtershop.TabPagerAdapter;
import com.astuetz.PagerSlidingTabStrip;
import com.camera.function.main.FilterShop.adapter.FilterShopAdapter;
import com.camera.function.main.FilterShop.adapter.FilterShopStickerAdapter;
import com.cuji.cam.camera.R;
import display.DensityUtils;
import download.DownloadManager;
import toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

public class FilterEffectShopActivity extends Activity implements View.OnClickListener {

    /**
     * Page index the pager opens on; 0 is the filter list, because initViews adds that list to
     * pageViews first.
     */
    public static final int startIndex = 0;
    public ViewPager viewPager;
    /**
     * Filled by initViews in a fixed order, filter list then sticker list, which matches the order
     * of tabTitles.
     */
    public final ArrayList<View> pageViews = new ArrayList<>();
    public final String[] tabTitles = {"Filters", "Stickers"};
    public PagerSlidingTabStrip tabStrip;
    public ImageView backButton;
    public RecyclerView filterRecyclerView;
    public RecyclerView stickerRecyclerView;
    public FilterShopAdapter filterAdapter;
    public FilterShopStickerAdapter stickerAdapter;
    public LinearLayoutManager filterLayoutManager;
    public LinearLayoutManager stickerLayoutManager;
    /**
     * Registered in onCreate for the rewarded-ad and finish actions, and unregistered in
     * onDestroy.
     */
    public final AdReceiver showAdReceiver = new AdReceiver(this, 1);
    /**
     * Becomes true only after registerReceiver returns, so if onCreate throws first, onDestroy
     * skips unregisterReceiver, which throws IllegalArgumentException for a receiver that was
     * never registered.
     */
    private boolean receiverRegistered;
    /**
     * Becomes the filter adapter's callback; downloadGroup passes a new EffectShopListener rather
     * than this instance.
     */
    public final EffectShopListener adapterListener = new EffectShopListener(this);
    public final boolean active = true;
    public Toast toast;

    /**
     * Must run after setContentView, because it looks up back_btn, viewpager, tabs and title in
     * that layout, and findViewById would return null without it.
     */
    public final void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        FilterGroupList filterGroupList = FilterGroupUtils.load(getApplicationContext());

        filterAdapter = new FilterShopAdapter(this, filterGroupList);
        filterAdapter.callback = adapterListener;
        // Its length, six, is the sticker adapter's row count, so rows 0 to 5 match the six cases
        // of that adapter's switch.
        int[] stickerIcons = new int[]{
                R.drawable.ic_store_emoji,
                R.drawable.ic_store_face,
                R.drawable.ic_store_glass,
                R.drawable.ic_store_love,
                R.drawable.ic_store_flicker,
                R.drawable.ic_store_star,
        };
        // This array and stickerThumbs have seven entries with an extra leading "stamp" entry, so
        // entry i+1 lines up with row i of stickerIcons; for example, "emojis" at index 1 matches
        // icon index 0.
        String[] stickerNames = new String[]{
                "stamp",
                "emojis",
                "face",
                "glass",
                "heart",
                "shines",
                "stars",
        };
        int[] stickerThumbs = new int[]{
                R.drawable.ic_store_emoji,
                R.drawable.ic_store_emoji,
                R.drawable.ic_store_face,
                R.drawable.ic_store_glass,
                R.drawable.ic_store_love,
                R.drawable.ic_store_flicker,
                R.drawable.ic_store_star,
        };
        FilterShopStickerAdapter adapter = new FilterShopStickerAdapter();
        adapter.stickerIcons = stickerIcons;
        adapter.stickerNames = stickerNames;
        adapter.stickerThumbs = stickerThumbs;
        adapter.context = this;
        // A single editor is created here and handed to the adapter together with the preferences
        // it came from.
        adapter.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        adapter.preferencesEditor = adapter.preferences.edit();
        adapter.typeface = Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf");

        String separator = File.separator;
        // Each path is filesDir/Scamera/Sticker/<pack>, with the pack names matching stickerNames
        // entries 1 to 6; the adapter shows the apply button for a row only while its folder
        // exists.
        adapter.emojiFile = new File(getFilesDir() + separator + "Scamera/Sticker/emojis");
        adapter.faceFile = new File(getFilesDir() + separator + "Scamera/Sticker/face");
        adapter.glassFile = new File(getFilesDir() + separator + "Scamera/Sticker/glass");
        adapter.loveFile = new File(getFilesDir() + separator + "Scamera/Sticker/heart");
        adapter.flickerFile = new File(getFilesDir() + separator + "Scamera/Sticker/shines");
        adapter.starFile = new File(getFilesDir() + separator + "Scamera/Sticker/stars");
        stickerAdapter = adapter;

        // Each list needs its own layout manager, because RecyclerView rejects a LayoutManager
        // that is already attached to another RecyclerView.
        filterLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        stickerLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // These lists are built in code rather than taken from the layout; they become the pager's
        // pages through pageViews.
        filterRecyclerView = new RecyclerView(this);
        filterRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        filterRecyclerView.setVerticalScrollBarEnabled(false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        stickerRecyclerView = new RecyclerView(this);
        stickerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        stickerRecyclerView.setVerticalScrollBarEnabled(false);
        stickerRecyclerView.setLayoutManager(stickerLayoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);

        pageViews.add(filterRecyclerView);
        pageViews.add(stickerRecyclerView);

        viewPager = findViewById(R.id.viewpager);
        // The pages are added to pageViews before the pager adapter is created, so both pages
        // exist when the pager first asks for them.
        viewPager.setAdapter(new TabPagerAdapter(this, 0));
        viewPager.setCurrentItem(startIndex);

        tabStrip = findViewById(R.id.tabs);

        tabStrip.setTextSize(DensityUtils.spToPx(11.0F));
        tabStrip.setTextColor(Color.WHITE);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf");
        tabStrip.setTypeface(myTypeface, Typeface.NORMAL);
        // Called after the pager's adapter is set, because the tab strip reads the tabs from that
        // adapter and fails if the pager has none.
        tabStrip.setViewPager(viewPager);

        TextView title = findViewById(R.id.title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf");
        title.setTypeface(typeface);
    }

    /**
     * Validates the group's URL list and throws a RuntimeException if it is null or empty, before
     * any folder is created. The target folder comes from buildPath(filesDir, id) and is made with
     * mkdirs when missing. The download is labelled "name - className"; for example, name
     * "Portrait" and class "B" give "Portrait - B".
     */
    public final void downloadGroup(FilterGroup filterGroup) {
        String groupName = filterGroup.name;
        String groupClass = filterGroup.className;
        String groupId = filterGroup.id;
        String filterResourcePackageUrl = filterGroup.resourcePackageUrl;

        ArrayList<?> filterGroupUrl = FilterGroupUtils.getUrls(filterGroup);
        if (filterGroupUrl == null || filterGroupUrl.size() == 0) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }

        String targetPath = FilterGroupUtils.buildPath(getFilesDir().getAbsolutePath(), groupId);
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        // Each call gets a fresh EffectShopListener bound to this activity, separate from
        // adapterListener.
        DownloadManager.getInstance(getApplicationContext()).download(filterResourcePackageUrl, targetPath, new EffectShopListener(this), groupName + " - " + groupClass, groupId, this);
    }

    /**
     * Finishes explicitly after the default handling, with no enter animation and activity_out as
     * the exit animation.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity; the back button is the only view that registers this activity as
        // its click listener.
        if(v == backButton) {
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Failures in inflation, initViews or registration (for example, a missing font asset
        // makes createFromAsset throw) are all caught here, so the screen closes instead of
        // crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_filter_effect_shop);
            // Applied after setContentView, so the shop runs without the status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initViews();
            // From API 33 registered as not exported, so only broadcasts from this app reach the
            // receiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("show_filter_rewarded_video_ad");
            intentFilter.addAction("finish_filter_effect_shop_activity");
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(showAdReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(showAdReceiver, intentFilter);
            }
            // Set only after one of the two registration calls has succeeded, which is what
            // onDestroy checks.
            receiverRegistered = true;
        } catch (Exception e) {
            // Finishing from onCreate still leads to onDestroy, which relies on receiverRegistered
            // being false here.
            this.finish();
            ToastUtils.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            receiverRegistered = false;
            // The flag is reset before unregistering, so a second pass through this code cannot
            // unregister the receiver twice.
            unregisterReceiver(showAdReceiver);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs on every destroy, including after a failed onCreate, so "main_filter_more" always
        // ends up false once this screen closes.
        prefs.edit().putBoolean("main_filter_more", false).apply();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every row so that unlock or download changes made while the screen was paused
        // show up; the null check covers an adapter that was never built.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }
}
