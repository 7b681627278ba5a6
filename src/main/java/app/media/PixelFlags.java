/*
 * Six yes/no answers about which colour dominates at named corner positions of an image.
 */
package app.media;

public interface PixelFlags {
    boolean isGreenBottomLeft();
    boolean isRedBottomLeft();
    boolean isGreenBottomRight();
    boolean isRedTopRight();
    boolean isRedBottomRight();
    boolean isGreenTopRight();
}
