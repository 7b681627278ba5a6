package app.camera.core.common.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide cache of the frame / dust overlay bitmaps that LocalIntentService preloads.
 */
public final class FrameBitmapCache {
    public static List<Bitmap> frameBitmaps;

    private FrameBitmapCache() {
    }

    /** Creates the list on first use; later calls keep what it holds. */
    public static synchronized void init(Context context) {
        if (frameBitmaps == null) {
            frameBitmaps = new ArrayList<>();
        }
    }

    /** Scales bitmap to width x height; recycles the source when asked and a new bitmap was made. */
    public static Bitmap scale(Bitmap bitmap, int width, int height, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
