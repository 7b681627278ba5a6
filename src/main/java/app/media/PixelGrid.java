/*
 * Wraps a row-major ARGB pixel array with its size. It derives cellSize as the rounded cube root
 * of the pixel count and step as 256/cellSize. getPixelArgb reads one pixel with alpha forced
 * opaque.
 */
package app.media;

public final class PixelGrid {
    public PixelFlags flags;

    public final int width;
    public final int height;
    public final int[] pixels;
    public final int cellSize;
    public final int step;

    public PixelGrid(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;

        int size;
        if (width == height) {
            int sqrtSize = width * width;
            // Both branches compute the cube root of width*height. A 64x64 grid gives cellSize 16
            // and step 16, and 512x64 gives 32 and 8.
            size = (int) Math.round(Math.pow(sqrtSize, 1.0 / 3.0));
        } else {
            int min = width > height ? height : width;
            int max = width <= height ? height : width;
            size = (int) Math.round(Math.pow(min * max, 1.0 / 3.0));
        }

        this.cellSize = size;
        // A zero-sized grid rounds to cellSize 0, and this division then throws
        // ArithmeticException. A cellSize above 256 gives step 0.
        this.step = 256 / size;
    }

    public final int getPixelArgb(final int pixelIndex) {
        int pixelArgb = this.pixels[pixelIndex];
        // The red, green and blue bytes are repacked unchanged, so only alpha changes; for example
        // 0x00123456 becomes 0xFF123456.
        int cell = (pixelArgb >> 16) & 0xFF;
        int alpha = 0xFF000000;
        int pixelValue = ((pixelArgb >> 8) & 0xFF) << 8;
        int colorValue = (pixelArgb & 0xFF);
        return alpha | pixelValue | (cell << 16) | colorValue;
    }
}
