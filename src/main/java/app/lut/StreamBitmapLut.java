/*
 * LUT that decodes its bitmap from the given stream on the first getBitmap call and caches it;
 * release recycles the cached bitmap and drops it.
 */
package app.lut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.filter.easylut.lutimage.CoordinateToColor$Type;

import app.lutimage.BitmapLut;

import app.util.Clock;

import java.io.InputStream;
import java.util.Objects;

public final class StreamBitmapLut extends BitmapLut {

    public final InputStream stream;
    public Bitmap decoded;

    public StreamBitmapLut(InputStream stream, Clock clock, CoordinateToColor$Type type) {
        super(clock, type);
        this.stream = stream;
    }

    @Override
    public final Bitmap getBitmap() {
        InputStream stream = this.stream;
        Objects.toString(stream);
        Objects.toString(this.decoded);
        Bitmap decoded = this.decoded;

        // The cached bitmap is reused; if decodeStream returns null, that null is stored, and each
        // later call tries the decode again, as it also does after release clears the cache.
        return decoded != null ? decoded : (this.decoded = BitmapFactory.decodeStream(stream));
    }

    @Override
    public final void release() {
        try {
            // An already recycled bitmap is left in place, and exceptions while recycling are
            // ignored.
            if (decoded != null && !decoded.isRecycled()) {
                decoded.recycle();
                decoded = null;
            }
        } catch (Exception ignored) {}
    }
}
