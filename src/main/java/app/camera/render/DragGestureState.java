package app.camera.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.camera.function.main.ui.module.LineView;

import ui.geometry.Point2;

/**
 * The linear tilt-shift band on the preview: a horizontal band of height size centred on
 * anchorPoint, drawn by ringView. Touches move it or, when an edge is grabbed, resize it.
 */
public final class DragGestureState {
    public LineView ringView;
    public Point2 anchorPoint;
    public Point2 lastTouch;
    public Point2 currentTouch;
    public float size;
    public int referenceSize;
    public float density;
    public boolean moved;
    public long downTime;
    public boolean resizing;
    public int resizeEdge;
    public float resizeLastY;
    /** 1 tap, 2 move or resize, 3 release: read by the animation listener. */
    public int animationState;
    public Animation tapAnimation;
    public Animation resizeAnimation;
    public Animation releaseAnimation;

    /**
     * 1 when the touch is near the top edge of the band, 2 near the bottom edge, 0 otherwise. The
     * touch slop is 20 dp.
     */
    public final int hitEdge(MotionEvent event) {
        float y = event.getY();
        float slop = 20.0f * this.density;
        float half = this.size / 2.0f;
        if (Math.abs(y - (this.anchorPoint.pointY - half)) < slop) {
            return 1;
        }
        if (Math.abs(y - (this.anchorPoint.pointY + half)) < slop) {
            return 2;
        }
        return 0;
    }

    /** Redraws the band at its current place and size. */
    public final void refresh() {
        this.ringView.drawWave(this.anchorPoint.pointY, this.size);
        this.ringView.invalidate();
    }

    /** The animation listener's start hook: the band is drawn before it shows. */
    public final void beginAnimation() {
        refresh();
    }

    /** The animation listener's end hook: the band is drawn where the animation left it. */
    public final void endAnimation() {
        refresh();
    }

    /** A new drawing buffer of the preview's size. */
    public final void setSize(int width, int height) {
        this.ringView.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        this.ringView.canvas = new Canvas(this.ringView.bitmap);
        this.ringView.lineHalfWidth = width;
    }
}
