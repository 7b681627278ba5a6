/*
 * Samples pixels of a PixelGrid and records, for each, whether red or green dominates. One pixel
 * is the last column of the first cell in row 0, one is column 0 at the last row of the first
 * cell, and one is just inside the last cell's corner. The results are fixed at construction, and
 * the PixelFlags getters only return them.
 */
package app.media;

import android.graphics.Color;

public final class PixelColorFlags implements PixelFlags {
    public final boolean redTopRight;
    public final boolean redBottomLeft;
    public final boolean greenTopRight;
    public final boolean greenBottomLeft;
    public final boolean redBottomRight;
    public final boolean greenBottomRight;

    public PixelColorFlags(PixelGrid pixels) {
        // Index cellSize-1 is pixel (cellSize-1, 0) because row 0 starts at index 0.
        this.redTopRight = isRedDominant(pixels.getPixelArgb(pixels.cellSize - 1));
        // (cellSize-1)*width is the first pixel of row cellSize-1.
        this.redBottomLeft = isRedDominant(pixels.getPixelArgb((pixels.cellSize - 1) * pixels.width));

        this.greenTopRight = isGreenDominant(pixels.getPixelArgb(pixels.cellSize - 1));
        this.greenBottomLeft = isGreenDominant(pixels.getPixelArgb((pixels.cellSize - 1) * pixels.width));

        // For a 64x64 grid with cellSize 16: x2 = (4-1)*16+1 = 49 and y2 = 49, so the sample is
        // pixel (49,49), one in from the corner of the bottom-right cell.
        int x2 = ((pixels.width / pixels.cellSize - 1) * pixels.cellSize + 1);
        int y2 = ((pixels.height / pixels.cellSize - 1) * pixels.cellSize + 1);
        this.redBottomRight = isRedDominant(pixels.getPixelArgb(x2 + y2 * pixels.width));
        this.greenBottomRight = isGreenDominant(pixels.getPixelArgb(x2 + y2 * pixels.width));
    }

    /**
     * The comparisons are strict, so ties such as grey pixels are neither green- nor red-dominant.
     */
    public static boolean isGreenDominant(final int pixel) {
        return Color.green(pixel) > Color.red(pixel) && Color.green(pixel) > Color.blue(pixel);
    }

    public static boolean isRedDominant(final int pixel) {
        return Color.red(pixel) > Color.green(pixel) && Color.red(pixel) > Color.blue(pixel);
    }

    @Override
    public boolean isGreenBottomLeft() {
        return this.greenBottomLeft;
    }

    @Override
    public boolean isRedBottomLeft() {
        return this.redBottomLeft;
    }

    @Override
    public boolean isGreenBottomRight() {
        return this.greenBottomRight;
    }

    @Override
    public boolean isRedTopRight() {
        return this.redTopRight;
    }

    @Override
    public boolean isRedBottomRight() {
        return this.redBottomRight;
    }

    @Override
    public boolean isGreenTopRight() {
        return this.greenTopRight;
    }
}
