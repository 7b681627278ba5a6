/*
 * The constructor sizes a square from the panel width and fits the blurred bitmap inside it. It
 * builds four overlay views, each with its own offscreen bitmap, canvas and paints, and adds them
 * hidden to the panel. It then creates the two gestures, which redraw through these views and
 * bitmaps. setMode later picks the visible blur view and draws it at rest, and setBitmaps swaps
 * the blurred inputs that the next update reads.
 */
package app.tilt.shift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bramerel.blur.BlurActivity;
import com.bramerel.blur.BlurLineView;
import com.bramerel.blur.BlurLinearBlurView;
import com.bramerel.blur.BlurRoundBlurView;
import com.bramerel.blur.BlurRoundView;

/**
 * The circle and linear tilt-shift of the blur panel: over the sharp image it lays the blurred
 * copy with a clear circle (mode 2) or band (mode 1) cut out, plus an indicator, all squares of
 * viewSize pixels added to the activity's blur panel layout. Mode 0 shows none.
 */
public class TiltShift {
    public int mode;
    public final int viewSize;
    public final double scale = 1.0;
    /** Where the fitted image lies in the square. */
    public final RectF bounds = new RectF();
    public Bitmap blurredBitmap;
    public Bitmap blurredCopy;
    public final BlurLinearBlurView linearShiftView;
    public final BlurRoundBlurView roundShiftView;
    public final BlurLineView lineView;
    public final BlurRoundView roundView;
    public final LinearShiftGesture linearGesture;
    public final CircleShiftGesture circleGesture;

    public TiltShift(BlurActivity activity, Bitmap blurredBitmap, Bitmap blurredCopy) {
        this.blurredBitmap = blurredBitmap;
        this.blurredCopy = blurredCopy;
        // getWidth() is 0 before the panel is laid out, so the display width is used instead.
        int size = activity.blurPanel.getWidth();
        if (size <= 0) {
            size = activity.getResources().getDisplayMetrics().widthPixels;
        }
        viewSize = size;
        float w = blurredBitmap.getWidth(), h = blurredBitmap.getHeight();
        // Fits the bitmap in the square keeping its aspect ratio: a 4000x3000 image in a 1080
        // square gives fw 1080 and fh 810.
        float fw = w > h ? size : size * w / h, fh = w > h ? size * h / w : size;
        // Centres the fitted rectangle: for 1080x810 in a 1080 square, bounds become (0, 135,
        // 1080, 945).
        bounds.set((size - fw) / 2, (size - fh) / 2, (size + fw) / 2, (size + fh) / 2);

        linearShiftView = new BlurLinearBlurView(activity, null);
        linearShiftView.viewSize = size;
        linearShiftView.scale = scale;
        // Each blur view draws into its own square ARGB_8888 bitmap through the canvas created
        // here.
        linearShiftView.linearShiftBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        linearShiftView.blurCanvas = new Canvas(linearShiftView.linearShiftBitmap);
        linearShiftView.blurPaint = new Paint();

        roundShiftView = new BlurRoundBlurView(activity, null);
        roundShiftView.viewSize = size;
        roundShiftView.scale = scale;
        roundShiftView.roundShiftBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        roundShiftView.blurCanvas = new Canvas(roundShiftView.roundShiftBitmap);
        roundShiftView.blurPaint = new Paint();

        lineView = new BlurLineView(activity, null);
        lineView.size = size;
        lineView.scale = scale;
        // The line indicator uses ARGB_4444, which takes half the bytes per pixel of the blur
        // bitmaps.
        lineView.bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        lineView.canvas = new Canvas(lineView.bitmap);
        lineView.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White at alpha 178 of 255, about 70% opaque.
        lineView.linePaint.setARGB(178, 255, 255, 255);
        lineView.linePaint.setStrokeWidth(3f);
        lineView.gradientPaint = new Paint();
        lineView.backgroundPaint = new Paint();
        // A paint in CLEAR mode sets the pixels it covers to transparent.
        lineView.backgroundPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        lineView.setBound(bounds);

        roundView = new BlurRoundView(activity, size, scale);
        roundView.setBound(bounds);

        ViewGroup panel = activity.blurPanelLayout;
        // All four views start hidden; setMode shows the blur view a mode needs, and the gestures
        // switch the indicators.
        for (View v : new View[]{linearShiftView, roundShiftView, lineView, roundView}) {
            v.setVisibility(View.GONE);
            panel.addView(v, new RelativeLayout.LayoutParams(size, size));
        }
        // The gestures are created after the indicator views they receive, and both start centred
        // in the square.
        linearGesture = new LinearShiftGesture(this, lineView, size);
        circleGesture = new CircleShiftGesture(this, roundView, size);
    }

    /**
     * Only replaces the references; nothing is redrawn until the next update call.
     */
    public void setBitmaps(Bitmap blurredBitmap, Bitmap blurredCopy) {
        this.blurredBitmap = blurredBitmap;
        this.blurredCopy = blurredCopy;
    }

    /** Shows the views of the mode and draws them at rest. */
    public void setMode(int mode) {
        this.mode = mode;
        linearShiftView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        roundShiftView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // An indicator shows only while a finger moves (update(0)); at rest it stays hidden.
        lineView.setVisibility(View.GONE);
        roundView.setVisibility(View.GONE);
        // Mode 0, or any value other than 1 and 2, leaves both blur views hidden and draws
        // nothing.
        if (mode == 1) {
            linearGesture.update(1);
        } else if (mode == 2) {
            circleGesture.update(1);
        }
    }
}
