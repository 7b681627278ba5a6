// Stand-in for EasyLUT's LUT image (EasyLUT is not served): applies a colour lookup table held in
// a bitmap to a picture. The table is a cube of side n laid out as n x n tiles, tiles left to
// right then top to bottom (512x512 holds 64 tiles of 64, 64x64 holds 16 tiles of 16).
package app.lutimage;

import android.graphics.Bitmap;

import app.lut.BitmapProcessor;
import app.util.Clock;

import com.filter.easylut.lutimage.CoordinateToColor$Type;

public abstract class BitmapLut implements BitmapProcessor {
    public final Clock clock;
    public final CoordinateToColor$Type type;

    public BitmapLut(Clock clock, CoordinateToColor$Type type) {
        this.clock = clock;
        this.type = type;
    }

    /** The LUT image. */
    public abstract Bitmap getBitmap();

    /** Maps every pixel of src through the table, in place when src is mutable; keeps alpha. */
    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap lut = getBitmap();
        int lutWidth = lut.getWidth();
        int lutHeight = lut.getHeight();
        int side = (int) Math.round(Math.cbrt((double) lutWidth * lutHeight));
        int tilesPerRow = lutWidth / side;
        int[] table = new int[lutWidth * lutHeight];
        lut.getPixels(table, 0, lutWidth, 0, 0, lutWidth, lutHeight);

        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int x = ((color >> 16) & 0xff) * (side - 1) / 255;
            int y = ((color >> 8) & 0xff) * (side - 1) / 255;
            int tile = (color & 0xff) * (side - 1) / 255;
            int column = (tile % tilesPerRow) * side + x;
            int row = (tile / tilesPerRow) * side + y;
            pixels[i] = (color & 0xff000000) | (table[row * lutWidth + column] & 0x00ffffff);
        }
        Bitmap out = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
