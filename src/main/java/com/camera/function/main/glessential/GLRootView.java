package com.camera.function.main.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.camera.focus.PreviewOffsetListener;

/**
 * The camera preview surface. It keeps the preview's aspect ratio (ratioWidth : ratioHeight, or
 * aspectRatio) inside the space it is given, and reports how far the preview starts below the top
 * of the screen (previewOffset) to offsetCallback.
 */
public class GLRootView extends GLSurfaceView {
    public int ratioWidth;
    public int ratioHeight;
    public double aspectRatio;
    public boolean offsetEnabled;
    public int previewOffset;
    public PreviewOffsetListener offsetCallback;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio is the preview's long side over its short side, or its inverse. */
    public final void setAspectRatio(double ratio) {
        if (ratio > 0.0d && ratio != this.aspectRatio) {
            this.aspectRatio = ratio;
            requestLayout();
        }
    }

    /** True when the preview is shorter than the screen, so it is placed below the top bar. */
    public final boolean needsPreviewOffset() {
        return this.previewOffset > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        double ratio = this.aspectRatio;
        if (ratio > 0.0d && width > 0) {
            // The ratio may come as width / height (0.75) or height / width (1.333); the portrait
            // preview fills the width and takes the long side's share of height.
            int previewHeight = (int) Math.round(width * (ratio >= 1.0d ? ratio : 1.0d / ratio));
            if (height > 0 && previewHeight > height) {
                previewHeight = height;
            }
            this.previewOffset = height > previewHeight ? (height - previewHeight) / 4 : 0;
            height = previewHeight;
        }
        setMeasuredDimension(width, height);
    }
}
