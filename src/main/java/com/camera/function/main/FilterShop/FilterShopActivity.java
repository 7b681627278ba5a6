/*
 * Shows a single list of filter groups from FilterGroupUtils in the layout's recycler view, with
 * ShopItemListener as the adapter callback. onCreate wires the back button and the list, then
 * registers a receiver for the rewarded-ad action and this screen's own finish action. onDestroy
 * unregisters that receiver and clears "main_filter_more". downloadGroup checks the group's URL
 * list, creates its target folder and starts the download through DownloadManager with a
 * DownloadListener bound to this activity.
 */
package com.camera.function.main.FilterShop;

import listeners.ShopItemListener;
import receivers.AdReceiver;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import filtershop.DownloadListener;
import filtershop.FilterGroup;
import filtershop.FilterGroupList;
import filtershop.FilterGroupUtils;

import com.camera.function.main.FilterShop.adapter.FilterShopAdapter;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

import download.DownloadManager;

public class FilterShopActivity extends Activity implements View.OnClickListener {

    public static final int startIndex = 0;
    /** The pack last applied from the shop, read by the editor's filter list. */
    public static String SELECTED_FILTER = "";
    public RecyclerView filterRecyclerView;
    public FilterShopAdapter filterAdapter;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, with no flag guarding the
     * unregister call.
     */
    public final AdReceiver showAdReceiver = new AdReceiver(this, 2);
    /**
     * Passed to the adapter as its callback right after the adapter is built.
     */
    public final ShopItemListener adapterListener = new ShopItemListener(this, 3);
    public final boolean active = true;
    public Toast toast;

    public ImageView backButton;

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, because the back button and the list are
        // looked up in this layout.
        setContentView(R.layout.activity_filter_shop);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        FilterGroupList filterGroupList = FilterGroupUtils.load(getApplicationContext());

        filterRecyclerView = findViewById(R.id.filter_group_lists);
        filterAdapter = new FilterShopAdapter(this, filterGroupList);
        filterAdapter.callback = adapterListener;

        // The layout manager is made here as a local and attached only to this list.
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        // Its finish action "finish_filtershop_activity" differs from the effect shop's, so each
        // screen can be closed separately. From API 33 registered as not exported, so only this
        // app's broadcasts arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_filter_rewarded_video_ad");
        intentFilter.addAction("finish_filtershop_activity");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(showAdReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(showAdReceiver, intentFilter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; after that, "main_filter_more" is reset to
        // false on every destroy.
        unregisterReceiver(showAdReceiver);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("main_filter_more", false).apply();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds all rows on return so that download or unlock state changed elsewhere shows on
        // screen.
        if(filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Throws a RuntimeException when getUrls returns null or an empty list, before any folder is
     * touched. Otherwise it creates filesDir's group folder from buildPath when missing and starts
     * the download, labelled "name - className".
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
        // Passes a new DownloadListener bound to this activity for each download.
        DownloadManager.getInstance(getApplicationContext()).download(filterResourcePackageUrl, targetPath, new DownloadListener(FilterShopActivity.this), groupName + " - " + groupClass, groupId, this);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity, so only taps on the back button close the screen.
        if(v == backButton) {
            onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        // Finishes explicitly after the default handling, using activity_out as the exit animation
        // and none for the enter.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }
}
