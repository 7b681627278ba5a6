/*
 * Mutable pair of float coordinates, both starting at 0.
 */
package ui.geometry;

public final class Point2 {
    public float pointX;
    public float pointY;

    public Point2() {
        super();
    }
}
