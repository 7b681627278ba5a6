/*
 * Shows a two-page shop where the filter catalog is read from an asset JSON file and a sticker
 * list sits on the second tab. Tapping a filter returns its uuid to the caller. Tapping a download
 * checks free storage, then connectivity, then whether mobile data is in use (which needs a
 * confirm dialog). Only then does DownloadManager fetch the group into a per-group folder.
 * Completion hops to the UI thread to toast, mark the adapter and persist a flag. One receiver is
 * registered both locally and with the context in onCreate, and both registrations are undone in
 * onDestroy.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import common.support.app.util.log.FilterLogUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.image.editor.AnimRes;
import lib.image.editor.LayoutRes;
import lib.image.editor.StringRes;
import lib.image.editor.StyleRes;
import lib.image.editor.ViewIdRes;
import lib.image.editor.shop.filter.DownloadCancelListener;
import lib.image.editor.shop.filter.DownloadConfirmListener;
import lib.image.editor.shop.filter.FilterGroup;
import lib.image.editor.shop.filter.FilterShopDataSource;
import lib.image.editor.shop.filter.NetworkCancelListener;
import lib.image.editor.shop.filter.NetworkSettingsListener;
import lib.image.editor.shop.filter.StorageCancelListener;
import lib.image.editor.shop.filter.StorageCleanListener;
import lib.net.download.task.DownloadManager;

import com.astuetz.PagerSlidingTabStrip;
import com.blankj.utilcode.util.ConvertUtils;
import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FilterShopAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FilterShopStickerAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * 滤镜商店Activity界面
 */
public class FilterEffectShopActivity extends Activity implements View.OnClickListener {

    /**
     * Filter list page; its adapter is also reached by the receiver, the item listener and
     * showDownloadFinished to flip network state and mark groups downloaded.
     */
    public RecyclerView filterRecyclerView;
    public FilterShopAdapter filterAdapter;
    public RecyclerView stickerRecyclerView;
    public FilterShopStickerAdapter stickerAdapter;

    /**
     * Both managers are created in onCreate as vertical, non-reversed lists, one per page.
     */
    public LinearLayoutManager filterLayoutManager;
    public LinearLayoutManager stickerLayoutManager;

    // 返回按钮
    public ImageView backButton;
    /**
     * Shared by the network-lost and download-finished messages: created on first use, then only
     * its text is replaced, so repeated events update one toast instead of stacking several.
     */
    public Toast toast;

    /**
     * Page views in tab order, index 0 filters and index 1 stickers; FilterPagerAdapter indexes
     * into this list by position, so it must match titles in length and order.
     */
    public ArrayList<RecyclerView> pages = new ArrayList<RecyclerView>();

    public ViewPager viewPager;

    //添加viewpager切换的两个标题内容
    public String[] titles = new String[] {
        "Filters",
        "Stickers"
    };

    /**
     * Tab row bound to viewPager in onCreate; it takes its labels from
     * FilterPagerAdapter.getPageTitle.
     */
    public PagerSlidingTabStrip tabStrip;

    /**
     * Gates the timestamp reads in DownloadCallback.onStart and onComplete.
     */
    public boolean timingEnabled = true;

    // 广播接收器：网络状态变化提示，以及关闭界面
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        // One receiver serves both registrations made in onCreate, so every branch compares the
        // action string before acting.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                // When connectivity drops, the adapter is notified and a toast is shown; when it
                // returns, only the networkAvailable flag is set and no redraw is requested here.
                if (FilterLogUtils.isNetworkUnavailable(FilterEffectShopActivity.this.getApplicationContext())){
                    if (filterAdapter != null){
                        filterAdapter.onNetworkLost();
                    }
                    // A failure while building or showing the toast is printed and swallowed so it
                    // does not propagate out of onReceive.
                    try{
                        if(toast == null){
                            toast = Toast.makeText(FilterEffectShopActivity.this, StringRes.network_unavailable, Toast.LENGTH_SHORT);
                        }else{
                            toast.setText(StringRes.network_unavailable);
                        }
                        toast.show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    if (filterAdapter != null){
                        filterAdapter.networkAvailable = true;
                    }
                }
            }

            // Registered on the local manager but takes no action here.
            if (intent.getAction().equals("show_filter_rewarded_video_ad")) {
                // 此广播不做处理
            }

            // Lets other components close the shop by sending this action through
            // LocalBroadcastManager.
            if (intent.getAction().equals("finish_filter_effect_shop_activity")) {
                FilterEffectShopActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_filter_effect_shop);

        // Flag and mask are the same value, so only the fullscreen bit is set and other window
        // flags stay untouched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //1、返回按钮点击事件
        backButton = findViewById(ViewIdRes.back_btn);
        backButton.setOnClickListener(this);

        //2、filter recyclerview
        // 从assets中读取滤镜商店数据
        Context applicationContext = getApplicationContext();
        // Stays null when the asset cannot be opened or read, and the data source is then built
        // from that null value.
        JsonFilterShopData filterShopData;
        try {
            Reader reader = new InputStreamReader(applicationContext.getResources().getAssets().open("FilterShopData.json"));
            Gson gson = new Gson();
            try {
                filterShopData = gson.fromJson(reader, JsonFilterShopData.class);
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            filterShopData = null;
        }
        final FilterShopDataSource filterShopDataSource = new FilterShopDataSource(filterShopData);
        filterAdapter = new FilterShopAdapter(this, filterShopDataSource);
        // itemListener is a field initializer, which runs at construction, so it is already set
        // when onCreate wires it to the adapter.
        filterAdapter.itemClickListener = itemListener;

        stickerAdapter = new FilterShopStickerAdapter(this);

        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Pages are built in code rather than inflated; each gets the same scroll styling below.
        filterRecyclerView = new RecyclerView(this);

        filterRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER); //去掉阴影
        filterRecyclerView.setVerticalScrollBarEnabled(false);    //不显示垂直滚动条
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        stickerRecyclerView = new RecyclerView(this);

        stickerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER); //去掉阴影
        stickerRecyclerView.setVerticalScrollBarEnabled(false); //不显示垂直滚动条
        stickerRecyclerView.setLayoutManager(stickerLayoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);

        // 添加到页面集合中
        pages.add(filterRecyclerView);
        pages.add(stickerRecyclerView);

        // FilterPagerAdapter reads from pages, so both views must be added before the adapter is
        // attached.
        viewPager = (ViewPager) findViewById(ViewIdRes.viewpager);
        viewPager.setAdapter(new FilterPagerAdapter());

        // 设置 当前page位置
        viewPager.setCurrentItem(0);

        tabStrip = (PagerSlidingTabStrip) findViewById(ViewIdRes.tabs);
        // Converts 11sp to pixels using the display's scaled density before handing the size to
        // the tab strip.
        tabStrip.setTextSize(ConvertUtils.sp2px(11));
        tabStrip.setTextColor(Color.WHITE);
        tabStrip.tabTypeface = Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf");
        tabStrip.tabTypefaceStyle = 0;
        // Must follow the direct field assignments above so that the typeface and style are
        // applied to the tabs.
        tabStrip.updateTabStyles();

        // 绑定viewPager
        tabStrip.setViewPager(viewPager);

        // Uses the same asset font as the tabs, loaded a second time.
        TextView HeaderTitle = (TextView) findViewById(ViewIdRes.title);
        Typeface ColorTube2 = Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf");
        HeaderTitle.setTypeface(ColorTube2);

        // 注册监听
        IntentFilter intentFilter = new IntentFilter();
        // Only the two app-internal actions go to the local manager; local broadcasts never carry
        // the system connectivity action.
        intentFilter.addAction("show_filter_rewarded_video_ad");
        intentFilter.addAction("finish_filter_effect_shop_activity");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(networkReceiver, intentFilter);
        // Connectivity changes come from the system, so that action is registered with the context.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same receiver object was registered twice in onCreate, so it is removed from both
        // the local manager and the context.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(networkReceiver);
        unregisterReceiver(networkReceiver);
        // Resets the "main_filter_more" preference to false each time the activity is destroyed.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FilterEffectShopActivity.this.finish();
        // Plays no enter animation (0) and AnimRes.activity_out for the screen that is leaving.
        overridePendingTransition(0,AnimRes.activity_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page under the same name that onResume starts, so each visible period
        // is reported as a pair.
        MobclickAgent.onPageEnd("FilterEffectShopActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FilterEffectShopActivity");
        MobclickAgent.onResume(this);

        // Rebinds all rows on every return to the foreground, so download state changed while away
        // is redrawn.
        if (filterAdapter != null) {
            //返回到界面时需要更新一下界面
            filterAdapter.notifyDataSetChanged();
        }
    }

    //添加viewpager适配器
    public class FilterPagerAdapter extends PagerAdapter {

        /**
         * Page count comes from titles, which is two, so pages must hold at least that many views.
         */
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Adds the prebuilt view for this position instead of creating one, so a page keeps
            // its scroll state and adapter when the pager re-adds it.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view; it stays in pages for reuse on the next
            // instantiateItem.
            container.removeView(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * On mobile data, the download only starts if the user confirms the dialog. When the window
     * has no focus in that case, no dialog is shown and nothing is downloaded. On other networks,
     * the group is marked downloading and fetched immediately.
     */
    public final void confirmDownload(final FilterGroup filterGroup){

        if (FilterLogUtils.isMobileNetwork(getApplicationContext())){
            if (hasWindowFocus()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.AlertDialogTheme);
                builder.setMessage(StringRes.download_by_data).setCancelable(false)
                .setPositiveButton(StringRes.yes, new DownloadConfirmListener(this, filterGroup))
                .setNegativeButton(StringRes.no, new DownloadCancelListener(this));
                AlertDialog alert = builder.create();
                // A failure to show the dialog is printed and the download is simply not started.
                try{
                    alert.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            filterGroup.downloading = true;
            downloadGroup(filterGroup);
        }
    }

    /**
     * 下载滤镜列表中的滤镜
     * @param filterGroup 下载内容
     */
    public final void downloadGroup(FilterGroup filterGroup) {
        // Title and subtitle form the download label as "title - subtitle"; the id names the save
        // folder and is also passed along as the code reported back on completion.
        String filterGroupTitle = filterGroup.title;
        String filterGroupName = filterGroup.subtitle;
        String filterGroupCode = filterGroup.id; //用于滤镜的保存目录
        String filterGroupUrl = filterGroup.url; //下载的链接

        // 下载 -> 保存到本地
        ArrayList<String> filtersUrl = FilterShop.getFilterUrls(filterGroup);
        // The per-filter URL list is only checked for being non-empty here; the download itself
        // uses the group url.
        if (filtersUrl == null || filtersUrl.size() == 0) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }

        // 保存目录
        String saveDirPath = FilterShop.getGroupDir(getFilesDir().getAbsolutePath(), filterGroupCode);
        // The folder sits under the app's private files directory; mkdirs also creates any missing
        // parent folders.
        File saveDir = new File(saveDirPath);
        if(!saveDir.exists()){
            saveDir.mkdirs();
        }

        // Each download gets its own DownloadCallback, whose onComplete receives the name and code
        // passed here.
        DownloadManager
            .getInstance(getApplicationContext())
            .download(filterGroupUrl, saveDirPath , new DownloadCallback(), filterGroupTitle + " - " + filterGroupName, filterGroupCode);
    }

    /**
     * 滤镜商店Adapter item点击事件
     */
    public FilterShopAdapter.OnItemClickListener itemListener = new FilterShopAdapter.OnItemClickListener() {
        @Override
        public void onApplyFilter(String filterUuid) {           //应用该滤镜到编辑页面

            // Returns result code 1 with the uuid under "apply_filter", then closes the shop so
            // the caller can apply it.
            Intent intent = new Intent();
            intent.putExtra("apply_filter", filterUuid);
            FilterEffectShopActivity.this.setResult(1, intent);
            FilterEffectShopActivity.this.finish();

        }

        @Override
        public void onDownloadClick(RecyclingTransitionView imageView, FilterGroup filterGroup) {     //开始下载该滤镜
            // The size text is cut at its first "M" and read as megabytes. For example, "2.5M"
            // gives 2.5 * 1024 * 1024 = 2621440 bytes, which is compared with the free space.
            String filterGroupSize = filterGroup.size;
            long availableSpace = FilterLogUtils.getAvailableStorageSize();

            Formatter.formatFileSize(getApplicationContext(), availableSpace);

            if(availableSpace < Float.parseFloat(filterGroupSize.split("M")[0]) * 1024 * 1024){
                showNotEnoughStorageDialog(FilterEffectShopActivity.this);
                return;
            }

            // When offline, the adapter is told and redrawn, and a dialog offers network settings
            // or cancel, shown only when the window has focus.
            if (FilterLogUtils.isNetworkUnavailable(FilterEffectShopActivity.this.getApplicationContext())) {
                if (FilterEffectShopActivity.this.filterAdapter != null) {
                    FilterEffectShopActivity.this.filterAdapter.networkAvailable = false;
                    FilterEffectShopActivity.this.filterAdapter.notifyDataSetChanged();
                }
                if (FilterEffectShopActivity.this.hasWindowFocus()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FilterEffectShopActivity.this, StyleRes.AlertDialogTheme);
                    builder.setMessage(StringRes.network_unavailable).setCancelable(false)
                    .setPositiveButton(StringRes.setting, new NetworkSettingsListener(FilterEffectShopActivity.this))
                    .setNegativeButton(StringRes.cancel, new NetworkCancelListener(FilterEffectShopActivity.this));
                    AlertDialog alert = builder.create();
                    try{
                        alert.show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // When online, the click is routed through onItemDownloadClick into
                // confirmDownload, which still applies the mobile-data check.
                onItemDownloadClick(FilterEffectShopActivity.this, imageView, filterGroup);
            }
        }
    };

    public static void onItemDownloadClick(FilterEffectShopActivity filterEffectShopActivity, RecyclingTransitionView imageView, FilterGroup filterGroup){
        filterEffectShopActivity.confirmDownload(filterGroup);
    }

    /**
     * Goes straight to downloadGroup with no mobile-data prompt and without setting the group's
     * downloading flag.
     */
    public static void startDownload(FilterEffectShopActivity filterEffectShopActivity, FilterGroup filterGroup){
        filterEffectShopActivity.downloadGroup(filterGroup);
    }

      /**
       * Reuses the shared toast, marks the group by code in the adapter, and stores code -> 1 in
       * default preferences so the downloaded state outlives this screen.
       */
      public static void showDownloadFinished(FilterEffectShopActivity filterEffectShopActivity, String filterName, String code){      //下载完成时提示并更新数据以进行显示
        // 下载完成之后提示滤镜名称
        try{
            if(filterEffectShopActivity.toast == null){
                filterEffectShopActivity.toast = Toast.makeText(filterEffectShopActivity, filterName + " finished \uff01", Toast.LENGTH_SHORT);
            }else{
                filterEffectShopActivity.toast.setText(filterName + " finished !");
            }
            filterEffectShopActivity.toast.show();
        }catch(Exception e){
            e.printStackTrace();
        }

        if(filterEffectShopActivity.filterAdapter != null){
            filterEffectShopActivity.filterAdapter.markDownloaded(code);
        }
        // The group code itself is the preference key, one entry per downloaded group.
        PreferenceManager.getDefaultSharedPreferences(filterEffectShopActivity.getApplicationContext()).edit().putInt(code, 1).apply();
    }

    /**
     * 下载回调
     */
    public class DownloadCallback implements DownloadManager.DownloadListener {

        @Override
        public void onStart() {
            if(timingEnabled){
                System.currentTimeMillis();
            }
        }

        @Override
        public void onFailure() {
        }

        /**
         * runOnUiThread is needed because the toast and adapter updates must run on the main
         * thread; if already on it, the runnable runs at once.
         */
        @Override
        public void onComplete(final String filterName, final String code) {

            if(timingEnabled){
                System.currentTimeMillis();
            }

            // 在线程中更新ui
            FilterEffectShopActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FilterEffectShopActivity.showDownloadFinished(FilterEffectShopActivity.this, filterName, code);
                }
            });
        }
    }

    /**
     * Shown only while the window has focus; the clean and cancel buttons are handled by the
     * storage listener classes with this activity.
     */
    public static void showNotEnoughStorageDialog(FilterEffectShopActivity activity) {
        if (activity.hasWindowFocus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.AlertDialogTheme);
            builder.setMessage(StringRes.have_not_enough_storage).setCancelable(false)
            .setPositiveButton(StringRes.clean, new StorageCleanListener(activity))
            .setNegativeButton(StringRes.cancel, new StorageCancelListener(activity));
            AlertDialog alert = builder.create();
            try{
                alert.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener, and it goes through
        // onBackPressed so it gets the same exit animation.
        if (v == backButton) {
            onBackPressed();
        }
    }

}
