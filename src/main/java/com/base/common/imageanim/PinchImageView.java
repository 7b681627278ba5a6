package com.base.common.imageanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.imagezoom.gesture.ZoomGestureListener;

import pinchanim.MatrixAnimator;

/**
 * The picture preview's image view: the picture is fitted into the view (the inner matrix) and
 * then moved by an outer matrix g; drawing can be clipped to a mask rect. Both the outer matrix and
 * the mask can be animated (the opening and closing animation of the preview). Touches go to
 * ZoomGestureListener mode 4: a double tap zooms, a fling scrolls, a tap is the click.
 */
public class PinchImageView extends ImageView {
    /** 1 while a one-finger gesture runs (from a down outside a matrix animation), else 0. */
    public int i;
    /** Running matrix and mask animations. */
    public Animator o;
    public Animator p;
    public View.OnClickListener e;
    public View.OnLongClickListener f;
    /** The outer matrix, applied after the fit. */
    public final Matrix g = new Matrix();
    public RectF mask;
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this, 4));

    public PinchImageView(Context context) {
        super(context);
        super.setScaleType(ScaleType.MATRIX);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.e = listener;
        super.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.f = listener;
        super.setOnLongClickListener(listener);
    }

    /** Whether there is a picture and a size to fit it into. */
    public final boolean e() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0;
    }

    /** Fills matrix with the fit-center placement of the picture in the view. */
    public final Matrix d(Matrix matrix) {
        matrix.reset();
        if (e()) {
            Drawable drawable = getDrawable();
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    public float getMaxScale() {
        return 4.0f;
    }

    /** Stops the running animations. */
    public final void a() {
        if (o != null) {
            o.cancel();
            o = null;
        }
        if (p != null) {
            p.cancel();
            p = null;
        }
    }

    /** Moves the outer matrix to target, over duration ms (at once for 0). */
    public void animateMatrix(Matrix target, long duration) {
        if (o != null) {
            o.cancel();
        }
        if (duration <= 0) {
            g.set(target);
            applyMatrix();
            return;
        }
        o = new MatrixAnimator(this, g, target);
        o.setDuration(duration);
        o.start();
    }

    /** Clips drawing to rect, reached over duration ms (at once for 0). */
    public void animateRect(RectF rect, long duration) {
        if (p != null) {
            p.cancel();
        }
        RectF from = mask == null ? new RectF(0, 0, getWidth(), getHeight()) : new RectF(mask);
        RectF to = new RectF(rect);
        if (duration <= 0) {
            mask = to;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            mask = new RectF(from.left + (to.left - from.left) * t, from.top + (to.top - from.top) * t,
                    from.right + (to.right - from.right) * t, from.bottom + (to.bottom - from.bottom) * t);
            invalidate();
        });
        p = animator;
        animator.start();
    }

    public void applyMatrix() {
        if (g == null) {
            // setImageDrawable can run from the super constructor, before the fields exist.
            return;
        }
        Matrix matrix = d(new Matrix());
        matrix.postConcat(g);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    /** A down starts a one-finger gesture unless a matrix animation runs; the last finger up ends it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            i = 0;
        } else if (action == MotionEvent.ACTION_DOWN && (o == null || !o.isRunning())) {
            i = 1;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask != null) {
            canvas.save();
            canvas.clipRect(mask);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
