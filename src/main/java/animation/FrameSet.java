/*
 * Holds the Frame descriptions that FrameSetSource turns into child filters.
 */
package animation;

import app.singleton.MediaUtils;

import java.util.ArrayList;

public final class FrameSet extends MediaUtils {
  public ArrayList frames;
}
