/*
 * Draws a BitmapDrawable with rounded corners. The bitmap is copied into an offscreen ARGB bitmap,
 * masked by a rounded rectangle through SRC_IN, and the result is stretched over the whole view,
 * ignoring scale type and padding.
 */
package com.dramenia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FeedbackRoundRectImageView extends AppCompatImageView {
    public final Paint paint;

    public FeedbackRoundRectImageView(Context context) {
        this(context, null);
    }


    public FeedbackRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FeedbackRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable img = this.getDrawable();
        if (img instanceof BitmapDrawable) {
            // Only a BitmapDrawable is rounded here; other drawable types are drawn by the superclass.
            Bitmap image = ((BitmapDrawable) img).getBitmap();

            Bitmap output = Bitmap.createBitmap(image.getWidth(),
                    image.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas2 = new Canvas(output);
            Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
            RectF rectF = new RectF(rect);
            this.paint.setAntiAlias(true);
            canvas2.drawARGB(0, 0, 0, 0);
            this.paint.setColor(0xff424242);

            // The radius is in bitmap pixels and applied before scaling. A 200-pixel-wide bitmap
            // shown 100 pixels wide ends up with corners of about 7 pixels.
            int roundPx = 14;
            canvas2.drawRoundRect(rectF, roundPx, roundPx, this.paint);
            // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn.
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas2.drawBitmap(image, rect, rect, this.paint);

            Rect srcRect = new Rect(0, 0, output.getWidth(), output.getHeight());
            Rect dstRect = new Rect(0, 0, this.getWidth(), this.getHeight());
            // Reset clears the transfer mode and colour so the final draw copies plainly; the next
            // frame sets them again.
            this.paint.reset();
            canvas.drawBitmap(output, srcRect, dstRect, this.paint);

        } else {
            super.onDraw(canvas);
        }

    }
}
