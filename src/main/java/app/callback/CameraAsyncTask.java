package app.callback;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.camera.render.ElapsedTimer;

import com.camera.function.main.ui.CameraActivity;

/**
 * Background work of the camera screen. Kind 1 (on resume) loads a thumbnail of the newest photo
 * in the save folder for the gallery button; nothing is shown when there is none or it can't be
 * read.
 */
public final class CameraAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    public final CameraActivity activity;
    public final int kind;

    public CameraAsyncTask(CameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected final Bitmap doInBackground(Void... voids) {
        try {
            // accumulated holds the row id of the newest photo
            ElapsedTimer latest = this.activity.mediaRepository.queryLatestMedia(false);
            if (latest == null) {
                return null;
            }
            return MediaStore.Images.Thumbnails.getThumbnail(this.activity.getContentResolver(), latest.accumulated,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && !this.activity.isFinishing()) {
            this.activity.showGalleryThumbnail(bitmap);
        }
    }
}
