/*
 * Logs the exception with its type tag when a save fails; a successful save does nothing.
 */
package app.save;

import android.util.Log;

import app.camera.preview.ResultCallback;

/** Save result of a re-rendered still: failures are logged. */
public final class PhotoSaveCallback implements ResultCallback {
    /**
     * Used only in the log message, to tell callers apart.
     */
    public final int type;

    public PhotoSaveCallback(int type) {
        this.type = type;
    }

    @Override
    public final void onPictureSaved(Exception e) {
        if (e != null) {
            Log.e("PhotoSaveCallback", "picture not saved (" + this.type + ")", e);
        }
    }
}
