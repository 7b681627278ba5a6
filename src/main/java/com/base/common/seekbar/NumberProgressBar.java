/*
 * A horizontal progress bar that draws a reached line, the percentage text right after it, then
 * the unreached line to the right edge. setMax and setProgress accept only valid values and
 * redraw. onDraw takes the text width from the track length, so the label always fits inside the
 * padding.
 */
package com.base.common.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress bar of the frame and sticker dialogs: a reached bar, the percentage as text,
 * then the unreached bar.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max = 100;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(10 * density);
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, which keeps the divisions in onDraw away from zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Values outside 0..max are dropped and the previous progress stays.
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half text sizes plus vertical padding, unless the spec forces
        // another size.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The percentage uses integer maths: progress 37 of max 200 gives 3700 / 200 = 18%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The reached line ends at the progress fraction of the space left after the text; with
        // 300 px between paddings and 20 px of text, 50% ends at left + 140.
        float reachedEnd = left + (right - left - textWidth) * progress / max;
        canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        // Placed 2 px after the reached line; subtracting half of descent plus ascent centres the
        // glyphs vertically on centerY.
        canvas.drawText(text, reachedEnd + 2, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // The unreached line starts 4 px past the end of the text and runs to the right padding.
        canvas.drawLine(reachedEnd + textWidth + 4, centerY, right, centerY, unreachedPaint);
    }
}
