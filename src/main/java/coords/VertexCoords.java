package coords;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class VertexCoords {
    /** x,y corners of clip space in triangle-strip order. */
    public static final float[] COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /** An effect image from a file path; null when it cannot be decoded. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
