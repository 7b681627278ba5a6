package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bramerel.cropandrotate.CropImageView;

/**
 * The canvas frame of the canvas-ratio screen: for a ratio it is the smallest rect of that ratio
 * around the image (the image stays whole, the rest is canvas), shrunk to fit the view when it
 * would overflow; -1 is the image itself.
 */
public class ClipboardScaleImageView extends CropImageView {

    public ClipboardScaleImageView(Context context) {
        super(context);
    }

    public ClipboardScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCropRatio(RectF rect, float ratio) {
        bounds.set(0, 0, getWidth() > 0 ? getWidth() : rect.right + rect.left, getHeight() > 0 ? getHeight() : rect.bottom + rect.top);
        this.ratio = ratio;
        if (ratio <= 0 || rect.height() <= 0) {
            cropRect.set(rect);
        } else {
            float w = rect.width(), h = rect.height();
            if (w / h > ratio) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
            RectF around = new RectF(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w / 2, rect.centerY() + h / 2);
            if (!bounds.contains(around)) {
                around = fitRatio(bounds, ratio);
            }
            cropRect.set(around);
        }
        invalidate();
    }
}
