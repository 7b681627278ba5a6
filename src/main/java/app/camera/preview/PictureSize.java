/*
 * Immutable width and height of one picture size, fixed at construction.
 */
package app.camera.preview;

public final class PictureSize {
    public final int width;
    public final int height;

    public PictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
