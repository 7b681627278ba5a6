// Stand-in for OkGo's FileConvert (OkGo is not served): streams a response body into
// folder/fileName and reports progress to the callback on the main thread.
package com.lzy.okgo.convert;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the response body to folder/fileName (or the url's last path segment) and posts progress
 * to the callback once, after the copy ends, unlike OkGo, which reports it during the download.
 */
public class FileConvert {
    public String folder;
    public String fileName;
    public Callback callback;

    public FileConvert() {
    }

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public File convertResponse(okhttp3.Response response) throws IOException {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create " + folder);
        }
        String name = fileName != null ? fileName : response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        File file = new File(dir, name);
        Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        Handler handler = new Handler(Looper.getMainLooper());
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
            }
        }
        if (progress.totalSize <= 0) {
            progress.totalSize = progress.currentSize;
        }
        progress.fraction = progress.totalSize == 0 ? 1f : progress.currentSize * 1f / progress.totalSize;
        if (callback != null) {
            Callback target = callback;
            handler.post(() -> target.downloadProgress(progress));
        }
        return file;
    }
}
