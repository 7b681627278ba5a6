package shared.model.draw;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One doodle step: the path drawn with its paint. type is the brush (paint type 1 pen, 2 eraser,
 * 3 dashed, 5 pattern, 6 dotted, 7 photo effect); a type 4 step (the neon glow) is undone and
 * redone together with the step drawn after it (its core).
 */
public class DoodleItem {
    public final int type;
    public final Path path;
    public final Paint paint;

    public DoodleItem(int type, Path path, Paint paint) {
        this.type = type;
        this.path = path;
        this.paint = paint;
    }
}
