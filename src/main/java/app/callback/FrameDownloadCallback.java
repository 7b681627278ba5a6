/*
 * Download callback for frame packs, shared by the edit and camera screens: mode 0 casts the
 * activity to EditActivity, any other mode to CameraActivity. The constructor sets up a
 * FileConvert that writes the response to folder str as file str2, and convertResponse delegates
 * to it. downloadProgress updates the bar and title while bytes arrive. On success, the frame list
 * is rebuilt from the category folder chosen by frameIndex and the dialog closes. On error or a
 * failed rebuild, the registry entry is dropped and the frame tabs are reset.
 */
package app.callback;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.convert.FileConvert;
import app.download.Downloads;
import app.file.FileUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.base.common.seekbar.NumberProgressBar;
import com.base.common.ui.MarqueeTextView;
import com.camera.function.edit.EditActivity;
import com.camera.function.main.ui.CameraActivity;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

public final class FrameDownloadCallback extends AbsCallback {
    public final int mode;
    public final AppCompatActivity activity;
    public final String targetPath;
    public final int frameIndex;
    public final Dialog dialog;
    public final MarqueeTextView titleView;
    public final NumberProgressBar progressBar;
    /**
     * The converter is created and owned by this callback. Its folder and fileName decide where
     * the download lands.
     */
    public final FileConvert request;

    public FrameDownloadCallback(AppCompatActivity appCompatActivity, String str, String str2, String str3, int i, Dialog dialog2, MarqueeTextView marqueeTextView, NumberProgressBar numberProgressBar, int i2) {
        super();
        this.mode = i2;
        this.activity = appCompatActivity;
        this.targetPath = str3;
        this.frameIndex = i;
        this.dialog = dialog2;
        this.titleView = marqueeTextView;
        this.progressBar = numberProgressBar;
        FileConvert downloadRequest = new FileConvert();
        downloadRequest.folder = str;
        downloadRequest.fileName = str2;
        this.request = downloadRequest;
        // Setting the back reference links the converter to this callback.
        this.request.callback = this;
    }

    @Override
    public final Object convertResponse(Response response) throws IOException {
        // The converter writes the body to the configured folder and returns that File. The
        // response is closed after the write.
        File convertResponse = this.request.convertResponse(response);
        response.close();
        return convertResponse;
    }

    @Override
    public final void downloadProgress(Progress progress) {
        // Both modes update the bar and the title in the same way.
        switch (this.mode) {
            case 0:
                super.downloadProgress(progress);
                // The percent is current over total times 100, rounded, e.g. 512 of 2048 bytes
                // gives 25.
                int round = Math.round((1.0f * ((float) progress.currentSize)) / ((float) progress.totalSize) * 1.0f * 100.0f);
                this.progressBar.setProgress(round);
                // The title switches to Downloaded only when currentSize equals totalSize.
                if (progress.currentSize == progress.totalSize) {
                    this.titleView.setText("Downloaded");
                    return;
                } else {
                    this.titleView.setText("Downloading");
                    return;
                }
            default:
                super.downloadProgress(progress);
                int round2 = Math.round((1.0f * ((float) progress.currentSize)) / ((float) progress.totalSize) * 1.0f * 100.0f);
                this.progressBar.setProgress(round2);
                if (progress.currentSize == progress.totalSize) {
                    this.titleView.setText("Downloaded");
                    return;
                } else {
                    this.titleView.setText("Downloading");
                    return;
                }
        }
    }

    @Override
    public final void onError(com.lzy.okgo.model.Response bVar) {
        switch (this.mode) {
            case 0:
                // On error, the failure message is shown and the registry entry for frameIndex is
                // removed. Any partial file in the body is deleted and the frame tabs are reset.
                // The dialog stays open with the message.
                super.onError(bVar);
                this.titleView.setText("The server is busy, please try later");
                Downloads.registry.remove(this.frameIndex);
                File file = (File) bVar.body;
                if (file != null && file.exists()) {
                    file.delete();
                }
                EditActivity.resetFrameTabs((EditActivity) this.activity);
                return;
            default:
                super.onError(bVar);
                this.titleView.setText("The server is busy, please try later");
                Downloads.registry.remove(this.frameIndex);
                File file2 = (File) bVar.body;
                if (file2 != null && file2.exists()) {
                    file2.delete();
                }
                CameraActivity.resetFrameTabs((CameraActivity) this.activity);
                return;
        }
    }

    @Override
    public final void onSuccess(com.lzy.okgo.model.Response bVar) {
        switch (this.mode) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                // If the response carries an exception, nothing is done and the dialog stays open.
                if (bVar.exception == null) {
                    try {
                        // The downloaded file's path and targetPath are passed to c_2.H, and the
                        // downloaded file is then deleted.
                        com.bumptech.glide.c_2.H(((File) bVar.body).getAbsolutePath(), this.targetPath);
                        File file = (File) bVar.body;
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        editActivity.lutNames.clear();
                        int i = this.frameIndex;
                        String str = null;
                        // frameIndex 1 to 9 maps onto the folders classic, cartoon, colorful,
                        // magazine, pattern, film, floral, love and polaroid under the external
                        // files dir's frame folder. Any other index leaves str null.
                        if (i == 1) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "classic";
                        } else if (i == 2) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "cartoon";
                        } else if (i == 3) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "colorful";
                        } else if (i == 4) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "magazine";
                        } else if (i == 5) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "pattern";
                        } else if (i == 6) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "film";
                        } else if (i == 7) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "floral";
                        } else if (i == 8) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "love";
                        } else if (i == 9) {
                            str = editActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "polaroid";
                        }
                        // The list was cleared first, so it ends up holding only this folder's
                        // files, in the order given by SortComparator(10).
                        for (File file2 : (ArrayList<File>) FileUtils.listFiles(str, new SortComparator(10))) {
                            editActivity.lutNames.add(file2.getAbsolutePath());
                        }
                        // Any exception in unpacking, listing or refreshing is reported in the
                        // dialog, which then stays open.
                        editActivity.frameAdapter.notifyDataSetChanged();
                    } catch (Exception unused) {
                        this.titleView.setText("Failed to load frames, please try again");
                        Downloads.registry.remove(this.frameIndex);
                        EditActivity.resetFrameTabs(editActivity);
                        return;
                    }
                    // The dialog closes only after the list has been rebuilt; a dismiss failure is
                    // ignored.
                    try {
                        this.dialog.dismiss();
                    } catch (Exception unused2) {
                    }
                }
                break;
            default:
                // The camera screen follows the same steps, but fills framePaths and refreshes
                // CameraActivity's frameAdapter.
                CameraActivity cameraActivity = (CameraActivity) this.activity;
                if (bVar.exception == null) {
                    try {
                        com.bumptech.glide.c_2.H(((File) bVar.body).getAbsolutePath(), this.targetPath);
                        File file3 = (File) bVar.body;
                        if (file3 != null && file3.exists()) {
                            file3.delete();
                        }
                        cameraActivity.framePaths.clear();
                        int i2 = this.frameIndex;
                        String str2 = null;
                        if (i2 == 1) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "classic";
                        } else if (i2 == 2) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "cartoon";
                        } else if (i2 == 3) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "colorful";
                        } else if (i2 == 4) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "magazine";
                        } else if (i2 == 5) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "pattern";
                        } else if (i2 == 6) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "film";
                        } else if (i2 == 7) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "floral";
                        } else if (i2 == 8) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "love";
                        } else if (i2 == 9) {
                            str2 = cameraActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "polaroid";
                        }
                        // Files here are ordered by SortComparator(23) rather than 10.
                        for (File file4 : (ArrayList<File>) FileUtils.listFiles(str2, new SortComparator(23))) {
                            cameraActivity.framePaths.add(file4.getAbsolutePath());
                        }
                        cameraActivity.frameAdapter.notifyDataSetChanged();
                    } catch (Exception unused3) {
                        // Failures are handled as on the edit path: the message is shown, the
                        // registry entry is removed, the tabs are reset and the dialog stays open.
                        this.titleView.setText("Failed to load frames, please try again");
                        Downloads.registry.remove(this.frameIndex);
                        CameraActivity.resetFrameTabs(cameraActivity);
                        return;
                    }
                    try {
                        this.dialog.dismiss();
                        return;
                    } catch (Exception unused4) {
                        return;
                    }
                } else {
                    // A response carrying an exception skips all work here.
                    return;
                }
        }
    }
}
