/*
 * Supplies a three-tab sticker row: a seal tab at 0 that only changes the selection, and pack tabs
 * "emojis" at 1 and "other" at 2. On each bind a pack tab writes "downloaded" or null to default
 * SharedPreferences, depending on whether its folder under the camera root path exists, and then
 * draws the spinner or badge from that value. Clicking a pack tab whose folder is missing calls
 * startDownload, which opens a progress dialog and fetches a zip through OkGo; on success the tab
 * is selected. Dismissing the dialog rebinds all rows so icons follow the folder state on disk.
 */
package com.camera.function.main.ui;

import app.support.core.util.codec.UrlDecoder;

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
import app.camera.core.module.config.AppConfig;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.cuji.cam.camera.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class StickerTabX86Adapter extends RecyclerView.Adapter {

    /**
     * Index of the highlighted tab, shared by bind, the click handlers and the download success
     * path; it starts at 0, the seal tab.
     */
    public int selectedIndex = 0;
    /**
     * Holds the dialog from the latest startDownload call; its callbacks read this field when they
     * fire.
     */
    public Dialog downloadDialog;

    //点击标签监听
    public interface StickerX86ItemClickListener {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    /**
     * The child views are looked up here and assigned to the holder fields, because the holder
     * constructor sets none of them; progressText is also looked up for this layout.
     */
    public StickerX86ViewHolder inflateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.sticker_tab_item_layout, parent, false);
        StickerX86ViewHolder holder = new StickerX86ViewHolder(itemView);
        holder.stickerIcon = (ImageView) itemView.findViewById(R.id.sticker_tab);
        holder.downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
        holder.loadingView = (RotateLoading) itemView.findViewById(R.id.progress_bar);
        holder.progressText = (TextView) itemView.findViewById(R.id.download_progress);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder ho, final int position) {
        final StickerX86ViewHolder holder = (StickerX86ViewHolder) ho;
        // In this branch selectedIndex equals position, so both icon arrays are indexed the same
        // way.
        if (position == selectedIndex) {
            holder.stickerIcon.setImageResource(tabIconsSelected[selectedIndex]);
        } else {
            holder.stickerIcon.setImageResource(tabIcons[position]);
        }

        // The seal tab has nothing to download, so the spinner and badge are reset on each bind to
        // clear leftovers from recycled views.
        if (position == 0) {
            holder.loadingView.setVisibility(View.INVISIBLE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (position == 1) {
            // Folder presence overwrites whatever was stored: an existing folder writes
            // "downloaded", and a missing one writes null.
            String name = "emojis";
            String downloadPath = FileUtils.appendAndGet(new StringBuilder().append(CameraPaths.getRootPath()), File.separator, name);
            File file = new File(downloadPath);
            if (file.exists() && file.isDirectory()) {
                FileUtils.putString(context, name, "downloaded");
            } else {
                FileUtils.putString(context, name, null);
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String isDownloadingOrDownloaded = preferences.getString(name, null);
            // "downloading" spins the loader, "downloaded" shows neither the loader nor the badge,
            // and null shows the download badge.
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
        } else if (position == 2) {
            // Same steps as tab 1 with the key and folder "other"; for a root path R the checked
            // folder is R + separator + "other".
            String name = "other";
            String downloadPath = FileUtils.appendAndGet(new StringBuilder().append(CameraPaths.getRootPath()), File.separator, name);
            File file = new File(downloadPath);
            if (file.exists() && file.isDirectory()) {
                FileUtils.putString(context, name, "downloaded");
            } else {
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

        // Click handlers are set again on each bind and capture this bind's position; tab 0 only
        // changes the selection.
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    holder.loadingView.stop();
                    holder.downloadIcon.setVisibility(View.GONE);
                    // Both rows are refreshed so the old tab goes back to its plain icon and the
                    // new one shows its selected icon; moving from 0 to 2 notifies row 0 and then
                    // row 2.
                    int prevIndex = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(prevIndex);
                    notifyItemChanged(position);
                }
            });
        } else if (position == 1) {
            final String name = "emojis";
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The folder is checked again at click time, because it may have changed since
                    // the row was bound.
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
                        // Within this class only "downloaded" or null is ever stored, so with the
                        // folder missing this check passes on every click.
                        if (isDownloadingOrDownloaded == null || !isDownloadingOrDownloaded.equals("downloading")) {
                            //download
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.loadingView.start();
                            holder.downloadIcon.setVisibility(View.GONE);
                            // The spinner is started before startDownload opens the dialog.
                            startDownload(StickerTabX86Adapter.this, holder, position, name);
                        }
                    }
                }
            });
        } else if (position == 2) {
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
                            startDownload(StickerTabX86Adapter.this, holder, position, name);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from tabIcons, and the other tab arrays are indexed by the same
        // position, so all of them need three entries in the same order.
        return tabIcons.length;
    }

    /**
     * Its fields stay null until inflateViewHolder assigns them.
     */
    public class StickerX86ViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerIcon;
        public ImageView downloadIcon;
        public TextView progressText;
        public RotateLoading loadingView;

        public StickerX86ViewHolder(View v) {
            super(v);
        }
    }

    public Context context;
    /**
     * Position 0 is the seal tab, and 1 and 2 are the pack tabs "emojis" and "other".
     */
    public int[] tabIcons = {R.drawable.ic_camera_tab_seal, R.drawable.ic_camera_tab_emojis, R.drawable.ic_camera_tab_other};
    public int[] tabIconsSelected = {R.drawable.ic_camera_tab_seal_select, R.drawable.ic_camera_tab_emojis_select, R.drawable.ic_camera_tab_other_select};
    /**
     * Indexed by tab position. startDownload is only called for tabs 1 and 2 in this class, so
     * only those entries reach UrlDecoder.decode.
     */
    public String[] urlsPrimary = {
            "null",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8Rk1eG1Eqrroq0/4fHPtZ7WdmvfZnIWNMg=",
            "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8Rk1eG1Eqrrome+tOptXt1kMUyDBO2p9bM="
    };
    /**
     * Same layout as urlsPrimary; it is chosen when AppConfig.usePrimaryServer is false when the
     * adapter is built.
     */
    public String[] urlsSecondary = {
            "null",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCM2sROhpljoR4hAASyyqdIOt+E2TVoZIlA=",
            "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCM2sROhpljoR8hK4Ec3M1M6DqU0+weR1js="
    };

    public StickerX86ItemClickListener listener;

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnItemClickListener(StickerX86ItemClickListener listener) {
        this.listener = listener;
    }

    public StickerTabX86Adapter(Context context) {
        this.context = context;

        File cacheRootDir = new File(CameraPaths.getRootPath());
        // The server set is fixed here, so changing AppConfig.usePrimaryServer later does not
        // affect an adapter that already exists.
        if (AppConfig.usePrimaryServer) {
            downloadUrls = urlsPrimary;
        } else {
            downloadUrls = urlsSecondary;
        }
    }

    /**
     * Refers to urlsPrimary or urlsSecondary and is indexed by tab position.
     */
    public String[] downloadUrls;

    /**
     * Opens the progress dialog and fetches the pack as a zip into Downloads/mixcamera. For
     * example, folderName "other" gives "other.zip". On success the zip is unpacked into the
     * folder of that name under the camera root path, which bind and click check.
     */
    public static void startDownload(final StickerTabX86Adapter adapter, final StickerX86ViewHolder holder, final int position, final String folderName) {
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

        // The entry is decoded on each download, and position selects the pack's entry.
        String downloadUrlDecoder = UrlDecoder.decode(adapter.downloadUrls[position]);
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
                        // A finished pack becomes the selected tab; no preference is written here,
                        // because the next bind stores "downloaded" once it finds the folder.
                        int prevIndex = adapter.selectedIndex;
                        adapter.selectedIndex = position;
                        adapter.notifyItemChanged(prevIndex);
                        adapter.notifyItemChanged(position);
                        adapter.downloadDialog.dismiss();

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        // Shows the badge again so the user can retry; the stored preference is
                        // left as it is.
                        holder.loadingView.setVisibility(View.INVISIBLE);
                        holder.loadingView.stop();
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        adapter.downloadDialog.dismiss();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // fraction runs from 0 to 1 and is scaled to a percentage with truncation,
                        // so 0.999 becomes 99.
                        progressBar.setProgress((int) (progress.fraction * 100f));
                    }
                });
        downloadClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the request tagged with this position and restores the badge before
                // closing the dialog.
                OkGo.<File>getInstance().cancelTag(position);
                holder.loadingView.setVisibility(View.INVISIBLE);
                holder.loadingView.stop();
                holder.downloadIcon.setVisibility(View.VISIBLE);
                adapter.downloadDialog.dismiss();
            }
        });
        // Every dismissal, whether from success, error or close, rebinds all rows so each pack tab
        // checks its folder again.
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
