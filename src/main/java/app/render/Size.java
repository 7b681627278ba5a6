/*
 * Plain mutable width and height pair.
 */
package app.render;

public final class Size {
   public int width;
   public int height;
}
