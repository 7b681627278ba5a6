/*
 * Supplies the nine sticker category tabs of a RecyclerView. It shows the selected drawable for
 * the tab at selectedIndex and a red dot on tab 2 until a preference flag is set. Tabs 0–6 become
 * selected on click. Tabs 7 and 8 are downloadable packs whose state is kept in default
 * SharedPreferences under "emojis" and "other" as "downloading", "downloaded" or null, and that
 * state is worked out again from the pack folder on each bind. Clicking a pack tab whose folder is
 * missing calls startDownload, which shows a progress dialog, fetches a zip through OkGo and
 * selects the tab on success; any dismissal of the dialog rebinds every row.
 */
package com.camera.function.main.ui;

import com.base.common.util.StringDecryptor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.helper.FileUtils;
import app.camera.core.module.effect.storage.CameraPaths;

import com.base.common.loading.RotateLoading;
import com.base.common.seekbar.NumberProgressBar;
import com.camera.function.main.util.NetworkUtil;
import com.cuji.cam.camera.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class StickerTabAdapter extends RecyclerView.Adapter {

    /**
     * Index of the highlighted tab, read and written by bind, by the click handlers and by the
     * download success path. It starts at 0, so the first tab is highlighted until the user picks
     * another.
     */
    public int selectedIndex = 0;
    /**
     * Holds the dialog from the latest startDownload call; its callbacks read this field when they
     * fire rather than keeping their own reference.
     */
    public Dialog downloadDialog;


    //点击标签监听
    public interface StickerItemClickListener {
    }

    /**
     * There is a single view type, so every row goes through inflateViewHolder and uses the same
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself; the child views are
     * looked up once in the StickerViewHolder constructor.
     */
    public StickerViewHolder inflateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.sticker_tab_item_layout, parent, false);
        StickerViewHolder holder = new StickerViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder ho, final int position) {
        final StickerViewHolder holder = (StickerViewHolder) ho;
        // In this branch selectedIndex equals position, so the selected array is indexed the same
        // way as tabIcons.
        if (position == selectedIndex) {
            holder.stickerIcon.setImageResource(tabIconsSelected[selectedIndex]);
        } else {
            holder.stickerIcon.setImageResource(tabIcons[position]);
        }

        // Only tab 2 can show the red dot, and it stays visible while "clear_summer_red_point" is
        // false, which is its default. Every other row hides the dot explicitly, because a
        // recycled holder can still show one from an earlier bind.
        if (position == 2) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isClear = mPrefs.getBoolean("clear_summer_red_point", false);
            if (isClear) {
                holder.redPoint.setVisibility(View.GONE);
            } else {
                holder.redPoint.setVisibility(View.VISIBLE);
            }
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        // Tabs 0–6 have nothing to download, so the spinner and the badge are reset on every bind
        // to clear leftovers from recycled views.
        if (position <= 6) {
            holder.loadingView.setVisibility(View.INVISIBLE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (position == 7) {
            String name = "emojis";
            // The folder under the camera root path decides the stored state: present writes
            // "downloaded", absent writes null unless a download is running. The value is read
            // back only after this refresh.
            String downloadPath = FileUtils.appendAndGet(new StringBuilder().append(CameraPaths.getRootPath()), File.separator, name);
            File file = new File(downloadPath);
            if (file.exists() && file.isDirectory()) {
                FileUtils.putString(context, name, "downloaded");
            } else if (!"downloading".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(name, null))) {
                FileUtils.putString(context, name, null);
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String isDownloadingOrDownloaded = preferences.getString(name, null);
            // Maps the stored value to the view: "downloading" spins the loader, "downloaded"
            // shows neither the loader nor the badge, and null or any other value shows the
            // download badge.
            if (isDownloadingOrDownloaded != null && isDownloadingOrDownloaded.equals("downloading")) {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.start();
                holder.downloadIcon.setVisibility(View.GONE);
            } else if (isDownloadingOrDownloaded != null && isDownloadingOrDownloaded.equals("downloaded")) {
                holder.loadingView.setVisibility(View.INVISIBLE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.loadingView.setVisibility(View.INVISIBLE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
        } else if (position == 8) {
            // Same steps as tab 7 but with the key and folder "other"; for a root path R the
            // checked folder is R + separator + "other".
            String name = "other";
            String downloadPath = FileUtils.appendAndGet(new StringBuilder().append(CameraPaths.getRootPath()), File.separator, name);
            File file = new File(downloadPath);
            if (file.exists() && file.isDirectory()) {
                FileUtils.putString(context, name, "downloaded");
            } else if (!"downloading".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(name, null))) {
                FileUtils.putString(context, name, null);
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String isDownloadingOrDownloaded = preferences.getString(name, null);
            if (isDownloadingOrDownloaded != null && isDownloadingOrDownloaded.equals("downloading")) {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.start();
                holder.downloadIcon.setVisibility(View.GONE);
            } else if (isDownloadingOrDownloaded != null && isDownloadingOrDownloaded.equals("downloaded")) {
                holder.loadingView.setVisibility(View.INVISIBLE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.loadingView.setVisibility(View.INVISIBLE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }
        }

        // Click handlers are set again on each bind and capture this bind's position; tabs 0–6
        // only change the selection.
        if (position <= 6) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.GONE);
                    // Both rows are refreshed so the old tab goes back to its plain icon and the
                    // new one shows its selected icon; moving from 3 to 5 notifies row 3 and then
                    // row 5.
                    int prevIndex = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(prevIndex);
                    notifyItemChanged(position);
                }
            });
        } else if (position == 7) {
            final String name = "emojis";
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The folder is checked again at click time, because it may have appeared or
                    // been removed since the row was bound.
                    String downloadPath = FileUtils.appendAndGet(new StringBuilder().append(CameraPaths.getRootPath()), File.separator, name);
                    File file = new File(downloadPath);
                    if (file.exists() && file.isDirectory()) {
                        holder.loadingView.setVisibility(View.INVISIBLE);
                        holder.loadingView.stop();
                        holder.downloadIcon.setVisibility(View.GONE);
                        int prevIndex = selectedIndex;
                        selectedIndex = position;
                        notifyItemChanged(prevIndex);
                        notifyItemChanged(position);
                    } else {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        String isDownloadingOrDownloaded = preferences.getString(name, null);
                        // Does nothing while "downloading" is stored, so repeated taps during a
                        // download start no second request or dialog.
                        if (isDownloadingOrDownloaded == null || !isDownloadingOrDownloaded.equals("downloading")) {
                            //download
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.loadingView.start();
                            holder.downloadIcon.setVisibility(View.GONE);
                            // The spinner is started before the dialog opens; startDownload then
                            // stores "downloading" for this key.
                            startDownload(StickerTabAdapter.this, holder, position, name);
                        }
                    }
                }
            });
        } else if (position == 8) {
            // Same behaviour as tab 7, using the key and folder "other".
            final String name = "other";
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String downloadPath = FileUtils.appendAndGet(new StringBuilder().append(CameraPaths.getRootPath()), File.separator, name);
                    File file = new File(downloadPath);
                    if (file.exists() && file.isDirectory()) {
                        holder.loadingView.setVisibility(View.INVISIBLE);
                        holder.loadingView.stop();
                        holder.downloadIcon.setVisibility(View.GONE);
                        int prevIndex = selectedIndex;
                        selectedIndex = position;
                        notifyItemChanged(prevIndex);
                        notifyItemChanged(position);
                    } else {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        String isDownloadingOrDownloaded = preferences.getString(name, null);
                        if (isDownloadingOrDownloaded == null || !isDownloadingOrDownloaded.equals("downloading")) {
                            //download
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.loadingView.start();
                            holder.downloadIcon.setVisibility(View.GONE);
                            startDownload(StickerTabAdapter.this, holder, position, name);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from tabIcons, and the other tab arrays are indexed by the same
        // position, so all of them need nine entries in the same order.
        return tabIcons.length;
    }

    /**
     * Holds the four child views of a tab row, looked up once when the holder is built.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerIcon;
        public ImageView downloadIcon;
        public RotateLoading loadingView;
        public View redPoint;

        public StickerViewHolder(View v) {
            super(v);
            stickerIcon = (ImageView) v.findViewById(R.id.sticker_tab);
            downloadIcon = v.findViewById(R.id.download_icon);
            loadingView = v.findViewById(R.id.progress_bar);
            redPoint = v.findViewById(R.id.red_point);
        }
    }

    public Context context;
    /**
     * Plain icon for each position; 7 and 8 are the pack tabs and 0–6 are the selectable tabs.
     */
    public int[] tabIcons = {R.drawable.ic_camera_tab_effect, R.drawable.ic_camera_tab_new, R.drawable.ic_camera_tab_summer, R.drawable.ic_tab_glasses_effect, R.drawable.ic_tab_scenes_effect, R.drawable.ic_tab_frame_effect, R.drawable.ic_camera_tab_seal, R.drawable.ic_camera_tab_emojis, R.drawable.ic_camera_tab_other};
    public int[] tabIconsSelected = {R.drawable.ic_camera_tab_effect_select, R.drawable.ic_camera_tab_new_select, R.drawable.ic_camera_tab_summer_select, R.drawable.ic_tab_glasses_effect_select, R.drawable.ic_tab_scenes_effect_select, R.drawable.ic_tab_frame_effect_select, R.drawable.ic_camera_tab_seal_select, R.drawable.ic_camera_tab_emojis_select, R.drawable.ic_camera_tab_other_select};
    /**
     * Indexed by tab position. In this class startDownload is only called for tabs 7 and 8, so
     * only entries 7 and 8 reach StringDecryptor.decrypt.
     */
    public String[] urlsPrimary = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8Rk1eG1Eqrroq0/4fHPtZ7WdmvfZnIWNMg=",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8Rk1eG1Eqrrome+tOptXt1kMUyDBO2p9bM="
    };
    /**
     * Same layout as urlsPrimary; it is chosen when NetworkUtil.usePrimaryServer is false when the
     * adapter is built.
     */
    public String[] urlsSecondary = {
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCM2sROhpljoR4hAASyyqdIOt+E2TVoZIlA=",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCM2sROhpljoR8hK4Ec3M1M6DqU0+weR1js="
    };

    public boolean autoDownload = false;

    public StickerItemClickListener listener;

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnItemClickListener(StickerItemClickListener listener) {
        this.listener = listener;
    }

    public StickerTabAdapter(Context context) {
        this.context = context;
        // A "downloading" left by a process that died mid-download would block the tab for good.
        // Bind stores "downloaded" again from disk.
        FileUtils.putString(context, "emojis", null);
        FileUtils.putString(context, "other", null);

        File cacheRootDir = new File(CameraPaths.getRootPath());

        // The server set is fixed when the adapter is built. Changing NetworkUtil.usePrimaryServer
        // later does not affect an existing adapter.
        if (NetworkUtil.usePrimaryServer) {
            downloadUrls = urlsPrimary;
        } else {
            downloadUrls = urlsSecondary;
        }
    }

    /**
     * Refers to urlsPrimary or urlsSecondary, as chosen in the constructor, and is indexed by tab
     * position.
     */
    public String[] downloadUrls;

    /**
     * Opens the progress dialog and fetches the pack as a zip into Downloads/mixcamera. For
     * example, folderName "emojis" gives "emojis.zip". On success the zip is unpacked into the
     * folder of that name under the camera root path, which bind and click check.
     */
    public static void startDownload(final StickerTabAdapter adapter, final StickerViewHolder holder, final int position, final String folderName) {
        final long beginTime = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        View downloadView = View.inflate(adapter.context, R.layout.dialog_download, null);
        final ImageView downloadLogo = (ImageView) downloadView.findViewById(R.id.logo);
        final ImageView downloadClose = (ImageView) downloadView.findViewById(R.id.close);
        final TextView downloadText = (TextView) downloadView.findViewById(com.blankj.utilcode.R.id.content);
        final NumberProgressBar progressBar = (NumberProgressBar) downloadView.findViewById(R.id.number_bar);
        // create alert dialog
        adapter.downloadDialog = FileUtils.createDialog(builder, downloadView, false);

        // The dialog logo is the plain, unselected icon of the tab being downloaded.
        downloadLogo.setImageResource(adapter.tabIcons[position]);
        // Stored before the request goes out, so a rebind during the transfer keeps the spinner
        // and a second click is ignored.
        FileUtils.putString(adapter.context, folderName, "downloading");

        // The entry is decrypted on each download, and position selects the pack's entry.
        String downloadUrlDecoder = StringDecryptor.decrypt(adapter.downloadUrls[position]);
        // Tagging with the position lets the close button cancel exactly this request through
        // cancelTag.
        GetRequest<File> request = OkGo.<File>get(downloadUrlDecoder).tag(position);
        StringBuilder fileFolderBuilder = new StringBuilder();
        // The target folder is the Downloads directory + separator + "mixcamera", and the file
        // name is folderName + ".zip".
        FileUtils.appendDirectory(Environment.DIRECTORY_DOWNLOADS, fileFolderBuilder);
        String fileFolder = FileUtils.appendAndGet(fileFolderBuilder, File.separator, "mixcamera");
        String filename = FileUtils.concat(folderName, ".zip");
        request
                .execute(new FileCallback(fileFolder, filename) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        // The pack is unpacked into the folder under the camera root path that
                        // bind and click check; a zip that cannot be unpacked fails the download.
                        try {
                            com.bumptech.glide.c_2.H(response.body().getAbsolutePath(), FileUtils.appendAndGet(new StringBuilder().append(CameraPaths.getRootPath()), File.separator, folderName));
                        } catch (java.io.IOException e) {
                            onError(response);
                            return;
                        }
                        holder.loadingView.setVisibility(View.INVISIBLE);
                        holder.loadingView.stop();
                        holder.downloadIcon.setVisibility(View.GONE);
                        // A finished pack becomes the selected tab, using the same notify pair as
                        // a normal click.
                        int prevIndex = adapter.selectedIndex;
                        adapter.selectedIndex = position;
                        adapter.notifyItemChanged(prevIndex);
                        adapter.notifyItemChanged(position);
                        // Clears "downloading" to null; the next bind finds the folder and stores
                        // "downloaded".
                        FileUtils.putString(adapter.context, folderName, null);
                        adapter.downloadDialog.dismiss();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        // Resetting to null and showing the badge again lets the next click retry
                        // the download.
                        FileUtils.putString(adapter.context, folderName, null);
                        holder.loadingView.setVisibility(View.INVISIBLE);
                        holder.loadingView.stop();
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        adapter.downloadDialog.dismiss();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // fraction runs from 0 to 1 and is scaled to a percentage with truncation,
                        // so 0.456 becomes 45.
                        progressBar.setProgress((int) (progress.fraction * 100f));
                    }
                });
        downloadClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the request tagged with this position, then clears the state just as the
                // error path does.
                OkGo.<File>getInstance().cancelTag(position);
                FileUtils.putString(adapter.context, folderName, null);
                holder.loadingView.setVisibility(View.INVISIBLE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                adapter.downloadDialog.dismiss();
            }
        });
        // Every dismissal, whether from success, error or close, rebinds all rows so each icon is
        // worked out again from disk and preferences.
        adapter.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adapter.notifyDataSetChanged();
            }
        });
        // An exception from show is caught and ignored; the request started above keeps running
        // either way.
        try {
            adapter.downloadDialog.show();
        } catch (Exception e) {

        }
    }
}
