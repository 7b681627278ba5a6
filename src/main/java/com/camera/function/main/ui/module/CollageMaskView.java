/*
 * Draws the dividing lines of the chosen collage layout over the preview. It looks up the columns
 * and rows for the mode in GRID and splits the view's current width and height evenly;
 * setCollageFlag only stores the mode and asks for a redraw.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Shows the cells of the chosen collage layout over the preview. The flag is the collage mode:
 * 0 none, 1 two columns, 2 two rows, 3 2x2, 4 three columns, 5 three rows, 6 3x3.
 */
public class CollageMaskView extends View {
    /**
     * Columns, then rows, for each mode, indexed by collageFlag; entry 0 is never drawn.
     */
    public static final int[][] GRID = {{1, 1}, {2, 1}, {1, 2}, {2, 2}, {3, 1}, {1, 3}, {3, 3}};
    public final Paint linePaint = new Paint();
    public int collageFlag;

    public CollageMaskView(Context context) {
        super(context);
        this.linePaint.setColor(Color.WHITE);
        // Lines are 2 dp wide whatever the screen density.
        this.linePaint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);
    }

    public final void setCollageFlag(int flag) {
        this.collageFlag = flag;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Mode 0 and modes outside the table draw nothing.
        if (this.collageFlag <= 0 || this.collageFlag >= GRID.length) {
            return;
        }
        int columns = GRID[this.collageFlag][0];
        int rows = GRID[this.collageFlag][1];
        float width = getWidth();
        float height = getHeight();
        // Only inner lines are drawn, so n columns need n − 1 verticals; mode 6 on a 900×600 view
        // gives verticals at 300 and 600 and horizontals at 200 and 400.
        for (int i = 1; i < columns; i++) {
            canvas.drawLine(width * i / columns, 0.0f, width * i / columns, height, this.linePaint);
        }
        for (int i = 1; i < rows; i++) {
            canvas.drawLine(0.0f, height * i / rows, width, height * i / rows, this.linePaint);
        }
    }
}
