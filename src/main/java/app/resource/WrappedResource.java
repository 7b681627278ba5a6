/*
 * Resource that holds one value plus a type code; the code decides how it reports its class and
 * size and how it is released. Code 0 is a Bitmap, 1 a byte array, 2 an AnimatedImageDrawable and
 * 3 a File. The generic constructor accepts any code, and codes outside 0 to 2 report the value's
 * own class and a size of 1.
 */
package app.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import engine.Resource;
import util.BitmapSizes;
import util.Preconditions;

public final class WrappedResource implements Resource {
    public final int type;
    public final Object value;

    public WrappedResource(byte[] bArr) {
        this.type = 1;
        Preconditions.checkNotNull(bArr, "Argument must not be null");
        this.value = bArr;
    }

    /**
     * No null check here, unlike the byte-array and File constructors; the value must match the
     * code, because the getters cast to that class.
     */
    public WrappedResource(Object obj, int i) {
        this.type = i;
        this.value = obj;
    }

    @Override
    public Class getResourceClass() {
        switch (this.type) {
            case 0:
                return Bitmap.class;
            case 1:
                return byte[].class;
            case 2:
                // Code 2 reports Drawable, but getSize, recycle and get cast to
                // AnimatedImageDrawable, so a code-2 value must be that subclass.
                return Drawable.class;
            default:
                return this.value.getClass();
        }
    }

    @Override
    public int getSize() {
        switch (this.type) {
            case 0:
                return BitmapSizes.getBitmapByteSize((Bitmap) this.value);
            case 1:
                return ((byte[]) this.value).length;
            case 2:
                AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) this.value;
                int intrinsicWidth = animatedImageDrawable.getIntrinsicWidth();
                int intrinsicHeight = animatedImageDrawable.getIntrinsicHeight();
                // Counts two full ARGB_8888 frames at 4 bytes per pixel: a 100 by 50 drawable
                // gives 100 × 50 × 4 × 2 = 40,000 bytes.
                return ((intrinsicHeight * intrinsicWidth) * BitmapSizes.getBytesPerPixel(Bitmap.Config.ARGB_8888)) * 2;
            default:
                // Files and other codes count as 1 whatever their real length.
                return 1;
        }
    }

    @Override
    public void recycle() {
        // Bitmaps and byte arrays are left untouched; only an animated drawable is stopped and has
        // its callbacks cleared.
        switch (this.type) {
            case 0:
            case 1:
                return;
            case 2:
                ((AnimatedImageDrawable) this.value).stop();
                ((AnimatedImageDrawable) this.value).clearAnimationCallbacks();
                return;
            default:
                return;
        }
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 0:
                return (Bitmap) this.value;
            case 1:
                return (byte[]) this.value;
            case 2:
                return (AnimatedImageDrawable) this.value;
            default:
                return this.value;
        }
    }

    public WrappedResource(File file) {
        // A File uses code 3, which takes the default branches: its class is the value's runtime
        // class and its size is 1.
        this.type = 3;
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.value = file;
    }
}
