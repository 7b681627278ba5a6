/*
 * Frame description with per-frame offsets, frame size, loop count, delay and total.
 */
package animation;

public final class FrameIndex extends Frame {
  public int[] offsets;
  public int frameWidth;
  public int frameHeight;
  public int loopCount;
  public int delay;
  public int frameTotal;

  public FrameIndex() {
    super();
  }
}
