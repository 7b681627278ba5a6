package app.storage;

import android.util.Log;

import app.camera.preview.ResultCallback;

/** Save result of a camera picture (22) or a preview frame (23): failures are logged. */
public final class ImageSaveCallback implements ResultCallback {
    public final int type;

    public ImageSaveCallback(int type) {
        this.type = type;
    }

    @Override
    public final void onPictureSaved(Exception e) {
        if (e != null) {
            Log.e("ImageSaveCallback", "picture not saved (" + this.type + ")", e);
        }
    }
}
