/*
 * Decoder for one of three input kinds chosen by decoderType: 0 for a Bitmap, 1 for a Drawable and
 * any other value for a File. handles accepts every input after a cast that throws
 * ClassCastException for a non-null input of the wrong class. decode wraps the input without
 * resizing; the width, height and options arguments are ignored.
 */
package app.resource;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

import decode.DecodeOptions;
import decode.ResourceDecoder;
import drawable.DrawableResource;
import engine.Resource;

public final class MultiTypeDecoder implements ResourceDecoder {
    public final int decoderType;

    public MultiTypeDecoder(int decoderType) {
        this.decoderType = decoderType;
    }

    @Override
    public boolean handles(Object data, DecodeOptions options) {
        switch (decoderType) {
            case 0:
                Bitmap bitmap = (Bitmap) data;
                return true;
            case 1:
                Drawable drawable = (Drawable) data;
                return true;
            default:
                File file = (File) data;
                return true;
        }
    }

    @Override
    public Resource decode(Object data, int width, int height, DecodeOptions options) {
        switch (decoderType) {
            case 0:
                Bitmap bitmap = (Bitmap) data;
                return new WrappedResource(bitmap, 0);
            case 1:
                Drawable drawable = (Drawable) data;
                // Only the Drawable case checks for null, and returns no resource for it.
                return drawable != null ?
                        new DrawableResource(drawable, 0) : null;
            default:
                File file = (File) data;
                return new WrappedResource(file);
        }
    }
}
