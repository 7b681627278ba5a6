/*
 * Holds the doodle as a bitmap in the photo's own pixels: canvasBitmap starts as a copy of
 * sourceBitmap, and each finished stroke is drawn into it and recorded in undoList, so
 * redrawHistory can rebuild it by replaying the list. Touches are mapped from view to photo
 * coordinates through the inverse of a centre-fit matrix. A stroke's paint is built once at
 * finger-down from the current settings. onDraw shows the bitmap and the stroke in progress
 * through the same matrix, with the brush preview circle on top in view pixels.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.doodle.gesture.views.GestureFrameLayout;

import java.util.ArrayList;
import java.util.List;

import shared.model.draw.DoodleItem;

/**
 * The doodle canvas: sourceBitmap fitted in the view with the strokes of undoList over it, drawn
 * in the photo's pixels. Paint types: 1 pen, 2 eraser (paints the photo back), 3 dashed pen,
 * 4 neon pen (a glow step and a core step), 5 pattern brush (patternBitmap), 6 dotted pen, 7 photo effect brush (effectMode
 * picks the effect). Style modes: 0 free curve, 1 line, 2 circle, 3 rectangle.
 */
public class MyView extends View {
    public Bitmap sourceBitmap;
    public Bitmap patternBitmap;
    /**
     * Strokes in drawing order; replaying them over a fresh copy of sourceBitmap gives
     * canvasBitmap. A neon stroke adds two entries.
     */
    public final List<DoodleItem> undoList = new ArrayList<>();
    /**
     * A new stroke clears this list, so redo can only follow undo.
     */
    public final List<DoodleItem> redoList = new ArrayList<>();
    /** Brush preview radius in view pixels; 0 hides it. */
    public int displayRadius;
    public int radius;
    public int effectMode;
    /** 0 hard edge to 100 soft edge (pen only). */
    public int softness;

    /**
     * The brush settings below are read only by newPaint at finger-down, so a change affects the
     * next stroke, not the one being drawn.
     */
    private int paintType = 1;
    private int styleMode;
    private int paintColor = 0xFFFFFFFF;
    private int paintAlpha = 255;
    private float paintSize = 12;
    /**
     * Built lazily by applyEffect from sourceBitmap; brush 7 paints through it.
     */
    private Bitmap effectBitmap;
    /**
     * The photo with every finished stroke on it; null until the first touch, the first result
     * request or redrawHistory.
     */
    private Bitmap canvasBitmap;
    private GestureFrameLayout gestureView;
    private Path currentPath;
    private Paint currentPaint;
    private float startX, startY;
    /**
     * Maps photo pixels to view pixels with a centred fit; inverse maps touches back to photo
     * pixels.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewPaint.setStyle(Paint.Style.STROKE);
        previewPaint.setColor(0xFFFFFFFF);
    }

    public void setPaintType(int type) {
        paintType = type;
    }

    public void setPaintStyleMode(int mode) {
        styleMode = mode;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintAlpha(int alpha) {
        paintAlpha = alpha;
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    /** The size takes effect for the next stroke; the preview circle follows it. */
    public void applyPaintSize() {
        // The radius is half the size, rounded: 12 gives 6, and 13 (6.5) gives 7.
        displayRadius = Math.round(paintSize / 2);
        invalidate();
    }

    public void refreshRadius() {
        invalidate();
    }

    public void setPaintGestureView(GestureFrameLayout view) {
        gestureView = view;
    }

    public boolean canUndo() {
        return !undoList.isEmpty();
    }

    public boolean canRedo() {
        return !redoList.isEmpty();
    }

    /** Builds the effect layer that brush 7 paints from: effectMode picks one of six looks. */
    public void applyEffect() {
        if (sourceBitmap == null) {
            return;
        }
        ColorMatrix cm = new ColorMatrix();
        // Modes repeat every six; a negative mode gives a negative remainder and so takes the
        // default case.
        switch (effectMode % 6) {
            case 0:
                // Saturation 0 gives greyscale.
                cm.setSaturation(0);
                break;
            case 1:
                // A fixed 4×5 colour matrix that mixes all three colour channels into each one;
                // alpha passes through unchanged.
                cm.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 2:
                // Inverts each colour channel (out = 255 − in) and leaves alpha unchanged.
                cm.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 3:
                // Saturation raised to 2.5 times.
                cm.setSaturation(2.5f);
                break;
            case 4:
                // Each colour channel is multiplied by 1.3, and the result is capped at 255.
                cm.setScale(1.3f, 1.3f, 1.3f, 1);
                break;
            default:
                // Hue is rotated 120 degrees about the red axis.
                cm.setRotate(0, 120);
                break;
        }
        // The layer has the photo's size, so a CLAMP shader in photo coordinates lines up with the
        // photo pixel for pixel.
        effectBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(effectBitmap).drawBitmap(sourceBitmap, 0, 0, p);
    }

    /** The paint of a new stroke for the current brush, in photo pixels. */
    private Paint newPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        float[] scale = new float[9];
        matrix.getValues(scale);
        // The width is in photo pixels so that it looks paintSize wide on screen: a 2000-px photo
        // in a 1000-px view has scale 0.5, so size 12 becomes 24. A zero scale (no fit yet) is
        // treated as 1.
        p.setStrokeWidth(paintSize / (scale[0] > 0 ? scale[0] : 1));
        p.setColor(paintColor);
        switch (paintType) {
            case 2:
                // The eraser paints with the original photo as its shader; drawn in photo
                // coordinates, it puts back the exact pixels under the stroke.
                p.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                break;
            case 3:
                // Dashes are twice the stroke width long, with gaps of 1.5 widths.
                p.setPathEffect(new DashPathEffect(new float[]{p.getStrokeWidth() * 2, p.getStrokeWidth() * 1.5f}, 0));
                break;
            case 4:
                // SOLID keeps the stroke itself opaque and adds a glow as wide as the stroke.
                p.setMaskFilter(new BlurMaskFilter(p.getStrokeWidth(), BlurMaskFilter.Blur.SOLID));
                break;
            case 5:
                if (patternBitmap != null) {
                    // Without a pattern bitmap this brush draws plain colour.
                    p.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
                break;
            case 6:
                // Dashes 1 px long with round caps come out as dots, spaced 1.8 widths apart.
                p.setPathEffect(new DashPathEffect(new float[]{1, p.getStrokeWidth() * 1.8f}, 0));
                break;
            case 7:
                if (effectBitmap == null) {
                    applyEffect();
                }
                // The stroke reveals the effect layer at the same pixels.
                p.setShader(new BitmapShader(effectBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                break;
            default:
                // Pen and any type not listed: softness blurs the edge by width × softness / 200,
                // at least 1, so width 24 at softness 50 gives 6.
                if (softness > 0) {
                    p.setMaskFilter(new BlurMaskFilter(Math.max(1, p.getStrokeWidth() * softness / 200f), BlurMaskFilter.Blur.NORMAL));
                }
                break;
        }
        // The eraser skips the brush alpha; every other type takes it in place of the colour's own
        // alpha.
        if (paintType != 2) {
            p.setAlpha(paintAlpha);
        }
        return p;
    }

    /** Re-renders the photo with every step of undoList. */
    public void redrawHistory() {
        if (sourceBitmap == null) {
            return;
        }
        // Starting from a fresh mutable copy makes undone strokes disappear; replaying in order
        // lets later strokes cover earlier ones.
        canvasBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(canvasBitmap);
        for (DoodleItem item : undoList) {
            canvas.drawPath(item.path, item.paint);
        }
    }

    public void refresh() {
        invalidate();
    }

    /** The photo with the doodle, at the photo's size. */
    public Bitmap getResultBitmap() {
        if (canvasBitmap == null) {
            redrawHistory();
        }
        // An immutable copy, so later strokes do not change the returned bitmap; null when there
        // is no photo.
        return canvasBitmap == null ? null : canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void updateMatrix() {
        matrix.reset();
        if (sourceBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER fits the whole photo, keeps its aspect and centres it, which leaves empty bands
        // on two opposite sides when the aspects differ.
        matrix.setRectToRect(new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a photo the touch is not consumed and goes on to other views.
        if (sourceBitmap == null) {
            return false;
        }
        if (canvasBitmap == null) {
            redrawHistory();
        }
        // The fit is worked out again on every event so the mapping follows any size change.
        updateMatrix();
        float[] pt = {event.getX(), event.getY()};
        // Touch points become photo pixels, so strokes are stored at photo resolution.
        inverse.mapPoints(pt);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = pt[0];
                startY = pt[1];
                currentPath = new Path();
                currentPath.moveTo(startX, startY);
                // The paint is fixed here, so a setting changed mid-stroke applies only from the
                // next stroke.
                currentPaint = newPaint();
                points.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a two-finger gesture starts, the stroke is dropped for good: with
                // currentPath null, later moves and the finger-up add nothing.
                if (currentPath == null || (gestureView != null && gestureView.inGesture)) {
                    currentPath = null;
                    break;
                }
                // Shapes are rebuilt from the start point on every move, so the last finger
                // position decides the line, circle or rectangle.
                currentPath.reset();
                if (styleMode == 1) {
                    currentPath.moveTo(startX, startY);
                    currentPath.lineTo(pt[0], pt[1]);
                } else if (styleMode == 2) {
                    // A circle centred on the start point, with radius equal to the distance to
                    // the finger.
                    currentPath.addCircle(startX, startY, (float) Math.hypot(pt[0] - startX, pt[1] - startY), Path.Direction.CW);
                } else if (styleMode == 3) {
                    currentPath.addRect(Math.min(startX, pt[0]), Math.min(startY, pt[1]), Math.max(startX, pt[0]), Math.max(startY, pt[1]), Path.Direction.CW);
                } else {
                    // Each event makes a new pt array, so keeping the reference holds that point;
                    // the free curve is rebuilt as a line through every point so far.
                    points.add(pt);
                    currentPath.moveTo(startX, startY);
                    for (float[] p : points) {
                        currentPath.lineTo(p[0], p[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    // A tap with no movement gets a 0.1 px segment, so the round cap leaves a dot.
                    if (points.isEmpty() && styleMode == 0) {
                        currentPath.lineTo(startX + 0.1f, startY);
                    }
                    // The stroke is recorded and drawn into canvasBitmap at once, so onDraw needs
                    // no replay.
                    undoList.add(new DoodleItem(paintType, currentPath, currentPaint));
                    new Canvas(canvasBitmap).drawPath(currentPath, currentPaint);
                    if (paintType == 4) {
                        // The neon pen is its coloured glow (type 4) and a white core drawn over it.
                        Paint core = new Paint(currentPaint);
                        core.setMaskFilter(null);
                        core.setColor(0xFFFFFFFF);
                        // The core is a copy of the stroke paint with no blur, in white and a
                        // third as wide; it is stored as a plain pen entry so a replay draws it
                        // over the glow.
                        core.setStrokeWidth(currentPaint.getStrokeWidth() / 3);
                        undoList.add(new DoodleItem(1, currentPath, core));
                        new Canvas(canvasBitmap).drawPath(currentPath, core);
                    }
                    // A new stroke ends the redo chain.
                    redoList.clear();
                    // Only a MappingActivity host is told to refresh its undo and redo state.
                    if (getContext() instanceof MappingActivity) {
                        ((MappingActivity) getContext()).updateUndoRedo();
                    }
                }
                currentPath = null;
                points.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Free-curve points of the stroke in progress, in photo pixels; cleared at finger-down and
     * finger-up.
     */
    private final List<float[]> points = new ArrayList<>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        // Before the first touch the bare photo is shown.
        canvas.drawBitmap(canvasBitmap != null ? canvasBitmap : sourceBitmap, 0, 0, bitmapPaint);
        if (currentPath != null && currentPaint != null) {
            // The unfinished stroke is drawn live over the bitmap; it joins canvasBitmap only at
            // finger-up.
            canvas.drawPath(currentPath, currentPaint);
        }
        canvas.restore();
        // Drawn after restore, so the preview radius is in view pixels and the fit does not scale
        // it.
        if (displayRadius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, displayRadius, previewPaint);
        }
    }
}
