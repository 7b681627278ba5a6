/*
 * Draws a row of circles, one for each shot of the current collage layout, and fills the first
 * index of them. setCollageFlag picks the layout and restarts the count at zero, and setIndex
 * moves it on. Both only store state and ask for a redraw, so onDraw does all the layout math from
 * the view's current size.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the progress of a collage on the camera screen: one cell per shot of the layout chosen
 * by setCollageFlag, the first index cells filled.
 */
public class CollageIndicatorView extends View {
    /** Shots per collage mode 0 to 6 (see CollageBuilder.setCollageMode). */
    private static final int[] CELLS = {0, 2, 2, 4, 3, 3, 9};
    /**
     * Shared by every circle; its style and colour are set again on each pass of the loop, so
     * nothing carries over between circles or frames.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int collageFlag;
    public int index;

    public CollageIndicatorView(Context context) {
        super(context);
    }

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCollageFlag(int flag) {
        this.collageFlag = flag;
        this.index = 0;
        // Mode 0 means no collage, so the view leaves the layout instead of drawing an empty row.
        setVisibility(flag == 0 ? GONE : VISIBLE);
        invalidate();
    }

    public final void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flag outside 0 to 6 counts as 0 cells and draws nothing, like mode 0.
        int cells = this.collageFlag >= 0 && this.collageFlag < CELLS.length ? CELLS[this.collageFlag] : 0;
        if (cells == 0) {
            return;
        }
        // Worked example: width 300, height 40, mode 4 (3 cells) gives step 100 and size min(40,
        // 100) × 0.6 = 24, so circles of radius 12 centred at x 50, 150 and 250.
        float size = Math.min(getHeight(), getWidth() / (float) cells) * 0.6f;
        float step = getWidth() / (float) cells;
        for (int i = 0; i < cells; i++) {
            // Circles before index are filled as taken shots, so index 2 fills the first two and
            // the rest stay outlined.
            this.paint.setStyle(i < this.index ? Paint.Style.FILL : Paint.Style.STROKE);
            this.paint.setColor(Color.WHITE);
            float cx = step * i + step / 2;
            canvas.drawCircle(cx, getHeight() / 2f, size / 2, this.paint);
        }
    }
}
