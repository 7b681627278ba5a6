package cutout.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.cuji.cam.camera.R;

import java.io.File;
import java.io.FileOutputStream;

import app.common.util.toast.ToastUtil;

/**
 * Saves a cut-out: the bitmap trimmed to its opaque part is written as cutout.png in the app's
 * files; the path goes under the preference "cutout_result_file_path" and the screen closes. An
 * image with nothing left, or a failed write, shows the error toast and keeps the screen.
 */
public class SaveCutoutTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private final Activity activity;

    public SaveCutoutTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap bitmap = params[0];
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Rect bounds = opaqueBounds(bitmap);
        if (bounds == null) {
            return null;
        }
        Bitmap trimmed = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        File file = new File(activity.getFilesDir(), "cutout.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            trimmed.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return null;
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("cutout_result_file_path", file.getAbsolutePath()).apply();
        return trimmed;
    }

    /** The smallest rect holding every pixel that is not fully transparent; null if none. */
    static Rect opaqueBounds(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((pixels[y * w + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? null : new Rect(left, top, right + 1, bottom + 1);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result == null) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
