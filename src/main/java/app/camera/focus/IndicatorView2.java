/*
 * Draws lines of text on a translucent rounded panel, centred horizontally and pushed 32 dp below
 * the canvas centre. onDraw scales sizes by the owner activity's screen density. It takes the
 * panel width from the lines' combined bounds and uses one sample line height for every row, so
 * the panel and the baselines share the same vertical step.
 */
package app.camera.focus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.cuji.cam.camera.R;

public final class IndicatorView2 extends View {
    public final CameraFocusManager owner;
    public final Paint paint;
    public String[] lines;
    public final int padding = 32;
    public final Rect textBounds;
    public final Rect tempBounds;
    public final RectF backgroundRect;

    public IndicatorView2(CameraFocusManager owner, String text, Context context) {
        super(context);
        paint = new Paint();
        textBounds = new Rect();
        tempBounds = new Rect();
        backgroundRect = new RectF();
        this.owner = owner;
        // String.split drops trailing empty strings, so "a\n" gives one line, while an empty text
        // still gives one empty line.
        lines = text.split("\n");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float scale;
        if (this.owner.activity != null) {
            Resources resources = this.owner.activity.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            scale = metrics.density;
        } else {
            scale = 1.0f;
        }

        float baseSize = 14.0f;
        // With the fallback density of 1, dp equal pixels. At density 2 the size is 28.5, and
        // paddingBound below truncates it to 28.
        this.paint.setTextSize(scale * baseSize + 0.5f);
        float dx = 0.0f;
        float dy = 1.0f;
        int shadowColor = 0xFF000000;
        // Arguments are radius 1, x offset 0 and y offset 1, giving a thin black shadow just under
        // the glyphs.
        this.paint.setShadowLayer(dy, dx, dy, shadowColor);

        String[] lines = this.lines;
        Paint paint = this.paint;
        Rect renderBounds = this.textBounds;
        int length = lines.length;
        boolean isFirstLine = true;
        for (int index = 0; index < length; ++index) {
            String text = lines[index];
            paint.getTextBounds(text, 0, text.length(), this.tempBounds);
            Rect tmpBounds = this.tempBounds;

            if (isFirstLine) {
                renderBounds.set(tmpBounds);
                isFirstLine = false;
                continue;
            }

            int i = renderBounds.top;
            int i2 = tmpBounds.top;
            renderBounds.top = Math.min(i2, i);
            int i3 = renderBounds.bottom;
            i2 = tmpBounds.bottom;
            renderBounds.bottom = Math.max(i2, i3);
            int i4 = renderBounds.left;
            i2 = tmpBounds.left;
            renderBounds.left = Math.min(i2, i4);
            int i5 = renderBounds.right;
            i2 = tmpBounds.right;
            renderBounds.right = Math.max(i2, i5);
        }

        // the height of a single line is measured from a sample with ascender and descender
        String sample = "Ap";
        paint.getTextBounds(sample, 0, 2, this.tempBounds);

        // Only the union's horizontal extent survives, because top and bottom come from the
        // sample, so every row gets the same height.
        Rect tempBounds = this.tempBounds;
        int newTop = tempBounds.top;
        renderBounds.top = newTop;
        renderBounds.bottom = tempBounds.bottom;
        int fontHeight = tempBounds.bottom - newTop;

        // Three lines of height 30 add 60, moving top up 30 and bottom down 30; an odd total loses
        // a pixel to integer division.
        int extraSpace = (lines.length - 1) * fontHeight;
        renderBounds.bottom += extraSpace / 2;
        renderBounds.top -= extraSpace / 2;

        int paddingBound = (int) (scale * baseSize + 0.5f);
        // padding2 is the downward shift, 64 pixels at density 2, while paddingBound is the
        // panel's margin on all sides.
        int padding2 = (int) (this.padding * scale + 0.5f);

        canvas.save();
        RectF rect = this.backgroundRect;

        int widthDraw = canvas.getWidth();
        int renderWidth = renderBounds.width();
        int width = widthDraw / 2 - renderWidth / 2;
        int left = renderBounds.left;

        // Text starts at x = centre minus half the block width, so adding the bounds' left offset
        // and subtracting the margin puts the panel edge just outside the glyphs.
        rect.left = (float) (width + left - paddingBound);

        int heightDraw = canvas.getHeight();
        int top = renderBounds.top;
        int inner = heightDraw / 2 + top;

        // The bounds' top is negative, above the baseline, so this edge lies above the shifted
        // centre by the ascent, half the extra rows and the margin.
        rect.top = (float) (inner - paddingBound + padding2);

        width = canvas.getWidth() / 2 - renderBounds.width() / 2 + renderBounds.right + paddingBound;
        rect.right = (float) width;
        rect.bottom = (float) (canvas.getHeight() / 2 + renderBounds.bottom + paddingBound + padding2);
        paint.setStyle(Paint.Style.FILL);

        width = this.getResources().getColor(R.color.translucent60_background);
        paint.setColor(width);
        float round = 8.0f;
        float corner = scale * round;
        float corner1 = corner + 0.5f;
        float corner2 = corner1;
        canvas.drawRoundRect(rect, corner1, corner2, paint);
        shadowColor = -1;
        paint.setColor(shadowColor);

        int height = canvas.getHeight();
        height = height / 2 + padding2;
        // Baselines start half the extra rows above the shifted centre and step down by
        // fontHeight, so with three lines the middle baseline sits on that centre.
        newTop = (lines.length - 1) * fontHeight / 2;
        int draw = height - newTop;

        for (String str : lines) {
            width = canvas.getWidth() / 2;
            int width2 = renderBounds.width() / 2;
            width = width - width2;

            canvas.drawText(str, (float) width, (float) draw, paint);
            draw = draw + fontHeight;
        }
        canvas.restore();
    }
}
