/*
 * Frame description with an enabled flag, which FrameSetSource maps to PictureSize.
 */
package animation;

public final class PlainEntry extends Frame {
  public boolean enabled;

  public PlainEntry() {
    super();
  }
}
