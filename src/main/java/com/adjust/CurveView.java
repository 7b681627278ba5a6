/*
 * Renders an interactive tone-curve editor that keeps one knot list per channel (combined, red,
 * green and blue), and currentPoints aliases the list being edited. Touches select, insert or drag
 * knots. Each change re-solves a tridiagonal system through MediaUtils.solveLinearSystem to get
 * spline knots, turns those knots into cubic Bézier control points in the shared segments list,
 * and onDraw samples them into a path clipped to curveRect. After every touch down or move, all
 * four lists go to the CurveFilter and the GPUImageView re-renders, so both must be set before
 * touches arrive. curveRect stays all zero until onLayout sizes it.
 */
package com.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cuji.cam.camera.R;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustSliderCallback;
import adjust.CheckPointSizeListener;
import adjust.CurveFilter;
import adjust.CurvePoint;
import adjust.CurveSegment;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import app.singleton.MediaUtils;

public class CurveView extends View {

    public Context context;
    /**
     * Knot lists per channel, in view pixels. resetPoints seeds the bottom-left point at both
     * index 0 and index 1. Touch code never selects index 0, and onDraw draws neither a handle nor
     * a segment from it.
     */
    public ArrayList<CurvePoint> rgbPoints, redPoints, greenPoints, bluePoints;
    /**
     * An alias, not a copy, of whichever channel list setCurrentMode picked, so edits made through
     * it change that channel's list.
     */
    public ArrayList<CurvePoint> currentPoints;
    public Paint linePaint;
    public Paint gridPaint;
    public Paint handlePaint;
    public RectF curveRect;
    /**
     * curvePath is rebuilt every frame. The four channel paths keep the last drawn curve of each
     * channel so that the other channels can be shown faintly.
     */
    public Path curvePath, rgbPath, redPath, bluePath, greenPath;
    /**
     * Holds one of Color.WHITE, RED, GREEN or BLUE. It sets the stroke colour, which channel path
     * onDraw stores, and which paths it ghosts.
     */
    public int currentColor;
    public float curveSize;
    /**
     * At most one of these three flags is set by a touch down. ACTION_MOVE checks them in this
     * order, and ACTION_UP or ACTION_CANCEL clears all three.
     */
    public boolean isDraggingFree = false;
    public boolean isDraggingX = false;
    public boolean isDraggingY = false;

    /**
     * The point being dragged. After a free-drag down it holds the touch position until the first
     * move writes it into currentPoints; after a bar down it is a copy of the selected knot.
     */
    public CurvePoint selectedPoint;
    /**
     * -1 means no selection. It survives ACTION_UP, so the bars stay drawn, and only
     * setCurrentMode and clearCurve reset it.
     */
    public int selectedIndex = -1;
    /**
     * One list shared by all channels. points[0] of segment i is the control point leaving knot i,
     * and points[1] is the control point arriving at knot i.
     */
    public ArrayList<CurveSegment> segments;
    public Bitmap barVertical;
    public Bitmap barHorizontal;
    public RectF horizontalHandleRect;  // hình chữ nhật dưới vòng tròn
    public RectF verticalHandleRect;    // hình chữ nhật bên phải vòng tròn

    public Paint bitmapPaint;

    public boolean hidden;

    public CheckPointSizeListener checkPointSizeListener;
    /**
     * Spline knots solved by computeControlPoints. The two ends copy the first and last entries of
     * currentPoints, and the interior knots come from the linear solve.
     */
    public CurvePoint[] curveKnots;

    /**
     * Right-hand side of the linear system, one entry per interior knot, built from currentPoints
     * through scale().
     */
    public CurvePoint[] controlPoints;
    /**
     * Size n = currentPoints.size() - 2, with 4 on the diagonal and 1 on each side of it. It is
     * rebuilt only on a full recompute, so its size must match the current list.
     */
    public float[][] tridiagonalMatrix;
    public float[] rhsBuffer;
    public float[] solutionBuffer;

    /**
     * curveRect grown by 5 dp on each side. Touches inside it select or insert knots; touches
     * outside it can only grab the bars.
     */
    public RectF hitRect;

    public GPUImageView gpuImageView;
    public CurveFilter curveFilter;

    /**
     * Stroke for the faint alpha-0x40 curves of the channels that are not being edited.
     */
    public Paint ghostPaint;

    public CurveView(Context context) {
        super(context);
        init(context);
    }


    public CurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // thêm một điểm mới vào gồm 1 curvePoint (knot) và 2 control point
    public final void addPoint(CurvePoint point) {
        currentPoints.add(point);

        CurvePoint cp1 = new CurvePoint(point);
        CurvePoint cp2 = new CurvePoint(point);
        segments.add(new CurveSegment(cp1, cp2));

        computeControlPoints(true);
    }

    /**
     * Returns how far a value may move by delta without leaving [minPossible, maxPossible].
     * Example: old 100, delta -30 and min 80 give 70, which is below min, so -20 is returned and
     * the value lands on 80. If old is already at or below 80 the result is 0, so an out-of-range
     * value is neither pushed further out nor pulled back.
     */
    public static float clampDelta(float delta, float oldPosition, float minPossible, float maxPossible) {
        float newPosition = oldPosition + delta;
        if (newPosition<minPossible) {
            if (oldPosition>minPossible)
                return minPossible - oldPosition;
            else return 0;
        }
        if (newPosition>maxPossible) {
            if (oldPosition<maxPossible)
                return maxPossible-oldPosition;
            else return 0;
        }
        return delta;
    }

    /**
     * Clamps the selected knot's x to stay 12.5 px from its neighbours, or to curveRect.left at
     * index 1 and curveRect.right at the last index. It returns an offset relative to
     * selectedPoint, which after a free-drag down is still the touch position. Example: neighbours
     * at 300 and 700 with the knot at 540 and the finger at 800 give delta 260 and bound 687.5,
     * which is clamped to 147.5.
     */
    public final float computeClampedDelta(float currentX, ArrayList<CurvePoint> list) {
        try {
            float deltaX = currentX - list.get(selectedIndex).x;
            float clampedDx;

            // Trường hợp selectedIndex = 1
            if (selectedIndex == 1) {
                clampedDx = clampDelta(deltaX,
                        list.get(selectedIndex).x,
                        curveRect.left,
                        list.get(selectedIndex + 1).x - 12.5f);
            }
            // Trường hợp selectedIndex ở cuối danh sách
            else if (selectedIndex == list.size() - 1) {
                clampedDx = clampDelta(deltaX,
                        list.get(selectedIndex).x,
                        list.get(selectedIndex - 1).x + 12.5f,
                        curveRect.right);
            }
            // Các trường hợp còn lại
            else {
                clampedDx = clampDelta(deltaX,
                        list.get(selectedIndex).x,
                        list.get(selectedIndex - 1).x + 12.5f,
                        list.get(selectedIndex + 1).x - 12.5f);
            }

            return clampedDx + list.get(selectedIndex).x - selectedPoint.x;
        } catch (Exception e) {
            return currentX - selectedPoint.x;
        }
    }

    /**
     * Sets up the paints, empty lists and paths, and decodes the two bar bitmaps. It seeds no
     * points; the lists stay empty until resetPoints runs.
     */
    public final void init(Context context) {
        this.context = context;

        // Paint cho đường cong chính
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.WHITE);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(Color.WHITE);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setStrokeWidth(10);
        handlePaint.setColor(Color.BLACK);

        rgbPoints = new ArrayList<>();
        redPoints = new ArrayList<>();
        greenPoints = new ArrayList<>();
        bluePoints = new ArrayList<>();
        currentPoints = new ArrayList<>();

        segments = new ArrayList<>();

        curvePath = new Path();
        curveRect = new RectF();

        // These bitmaps are drawn stretched into horizontalHandleRect and verticalHandleRect while
        // a knot is selected.
        barHorizontal = BitmapFactory.decodeResource(getResources(), R.drawable.ic_curve_bar_h);
        barVertical = BitmapFactory.decodeResource(getResources(), R.drawable.ic_curve_bar_v);

        horizontalHandleRect = new RectF();
        verticalHandleRect = new RectF();

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        hitRect = new RectF();

        rgbPath = new Path();
        redPath = new Path();
        bluePath = new Path();
        greenPath = new Path();


        ghostPaint = new Paint();
        // Thiết lập ghostPaint
        ghostPaint.setAntiAlias(true);
        ghostPaint.setStyle(Paint.Style.STROKE);
        ghostPaint.setStrokeWidth(5);
        ghostPaint.setColor(Color.WHITE);
    }

    /**
     * Seeds every channel with bottom-left (added twice), centre and top-right points, which gives
     * the identity diagonal. It appends rather than replaces, so the lists must be empty first.
     * Only the combined list goes through addPoint and adds segments; the colour lists share the
     * same three point objects.
     */
    public final void resetPoints() {
        CurvePoint p1 = new CurvePoint(curveRect.left, curveRect.bottom); // điểm bottom-left
        CurvePoint p2 = new CurvePoint(curveRect.centerX(), curveRect.centerY()); // điểm giữa
        CurvePoint p3 = new CurvePoint(curveRect.right, curveRect.top); // điểm top-right

        // addPoint appends to currentPoints, so currentPoints must point at rgbPoints first. The
        // first two calls leave fewer than three knots and skip the solve.
        currentPoints = rgbPoints;
        addPoint(p1);
        addPoint(p1);
        addPoint(p2);
        addPoint(p3);

        redPoints.add(p1);
        redPoints.add(p1);
        redPoints.add(p2);
        redPoints.add(p3);

        greenPoints.add(p1);
        greenPoints.add(p1);
        greenPoints.add(p2);
        greenPoints.add(p3);

        bluePoints.add(p1);
        bluePoints.add(p1);
        bluePoints.add(p2);
        bluePoints.add(p3);

        currentColor = Color.WHITE;

        invalidate();
    }

    /**
     * Clears all four channels and the shared segments, reseeds the diagonal and pushes it to the
     * filter. Without curveFilter and gpuImageView set, this throws NullPointerException.
     */
    public final void clearCurve() {
        if (redPath != null) redPath.reset();
        if (greenPath != null) greenPath.reset();
        if (bluePath != null) bluePath.reset();
        rgbPoints.clear();
        redPoints.clear();
        greenPoints.clear();
        bluePoints.clear();
        currentPoints.clear();
        segments.clear();
        selectedIndex = -1;
        resetPoints();

        curveFilter.updateCurves(
                rgbPoints,
                redPoints,
                greenPoints,
                bluePoints,
                curveRect
        );
        gpuImageView.requestRender();

        invalidate();
    }

    /**
     * Builds an interpolating cubic spline: it solves the same matrix once for x and once for y to
     * get the knots, then places Bézier control points a third of the way between neighbouring
     * knots. A full recompute rebuilds every array and must run whenever the list size changes.
     * The partial path rebuilds only the right-hand entry that the selected knot feeds.
     */
    public final void computeControlPoints(boolean fullRecompute) {

        int numSegments = currentPoints.size();
        // With fewer than three knots there is no interior knot, so the segments keep their
        // previous control points.
        if (currentPoints.size() < 3) return;

        // Tính toán lại toàn bộ hệ phương trình
        if (fullRecompute) {
            // Example after resetPoints: four knots give n = 2, the matrix [[4,1],[1,4]], and
            // right-hand sides scale(P1) - P0 and scale(P2) - P3.
            int n = numSegments - 2;
            tridiagonalMatrix = new float[n][n];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    if (i == j) {
                        tridiagonalMatrix[i][j] = 4.0f;
                    } else if (j == i - 1 || j == i + 1) {
                        tridiagonalMatrix[i][j] = 1.0f;
                    }
                }
            }

            // khởi tạo vế phải của hệ phương trình và các bộ đệm
            controlPoints = new CurvePoint[n];
            rhsBuffer = new float[n];
            solutionBuffer = new float[n];

            // The end rows fold the fixed end knots into the right-hand side, because their matrix
            // columns are left out.
            controlPoints[0] = new CurvePoint(currentPoints.get(1));
            controlPoints[0].scale();
            controlPoints[0].subtract(currentPoints.get(0));
            for (int i = 1; i < numSegments - 3; i++) {
                controlPoints[i] = new CurvePoint(currentPoints.get(i + 1));
                controlPoints[i].scale();
            }
            // numSegments - 3 equals n - 1, the last row. With exactly three knots this is also
            // row 0, and this assignment is the one kept.
            controlPoints[numSegments - 3] = new CurvePoint(currentPoints.get(n));
            controlPoints[numSegments - 3].scale();
            controlPoints[numSegments - 3].subtract(currentPoints.get(numSegments - 1));

            curveKnots = new CurvePoint[numSegments];
            for (int i = 0; i < numSegments; i++) {
                curveKnots[i] = new CurvePoint();
                curveKnots[i].y = curveKnots[i].x = 0;
            }
        } else {
            // Chỉ tính lại phần vế phải ứng với điểm đang được chọn
            int index = selectedIndex;
            if (index < 0) return; // Không có điểm được chọn, ta không cần cập nhật lại.
            // Here n is the list size, not the system size used in the full branch.
            int n = currentPoints.size();
            if (index == 0 || index == 1) {
                controlPoints[0] = new CurvePoint(currentPoints.get(1));
                controlPoints[0].scale();
                controlPoints[0].subtract(currentPoints.get(0));
            } else if (index == n - 1 || index == n - 2) {
                controlPoints[n - 3] = new CurvePoint(currentPoints.get(n - 2));
                controlPoints[n - 3].scale();
                controlPoints[n - 3].subtract(currentPoints.get(n - 1));
            } else {
                controlPoints[index - 1] = new CurvePoint(currentPoints.get(index));
                controlPoints[index - 1].scale();
            }
        }


        // The end knots are copied every time, because dragging the first or last entry changes
        // them without touching the matrix.
        curveKnots[0].x = currentPoints.get(0).x;
        curveKnots[0].y = currentPoints.get(0).y;
        curveKnots[numSegments - 1].x = currentPoints.get(numSegments - 1).x;
        curveKnots[numSegments - 1].y = currentPoints.get(numSegments - 1).y;

        int n = numSegments - 2;
        // Giải phương trình x
        for (int i = 0; i < n; i++) {
            rhsBuffer[i] = controlPoints[i].x;
            solutionBuffer[i] = 0;
        }
        // The solved values are read back from solutionBuffer. x and y share the matrix, so the
        // buffer is refilled before each solve.
        MediaUtils.solveLinearSystem(tridiagonalMatrix, solutionBuffer, rhsBuffer);
        for (int i = 0; i < n; i++) {
            curveKnots[i + 1].x = solutionBuffer[i];
        }

        // Giải phương trình y
        for (int i = 0; i < n; i++) {
            rhsBuffer[i] = controlPoints[i].y;
            solutionBuffer[i] = 0;
        }
        MediaUtils.solveLinearSystem(tridiagonalMatrix, solutionBuffer, rhsBuffer);
        for (int i = 0; i < n; i++) {
            curveKnots[i + 1].y = solutionBuffer[i];
        }


        // Between knots B(i-1) and B(i), the control point leaving i-1 is set to 2/3 B(i-1) + 1/3
        // B(i), and the one arriving at i to 1/3 B(i-1) + 2/3 B(i). Example: x values 0 and 300
        // give 100 and 200. This needs at least as many segments as knots.
        for (int i = 1; i < numSegments; i++) {
            CurvePoint point1 = curveKnots[i - 1];
            CurvePoint point2 = curveKnots[i];
            CurvePoint cpa = segments.get(i - 1).points[0];

            cpa.x = (2.0f / 3.0f) * point1.x + (1.0f / 3.0f) * point2.x;
            cpa.y = (2.0f / 3.0f) * point1.y + (1.0f / 3.0f) * point2.y;
            CurvePoint cpb = segments.get(i).points[1];

            cpb.x = (1.0f / 3.0f) * point1.x + (2.0f / 3.0f) * point2.x;
            cpb.y = (1.0f / 3.0f) * point1.y + (2.0f / 3.0f) * point2.y;
        }
    }

    public ArrayList<CurvePoint> getBlueListPoints() {
        return bluePoints;
    }

    public RectF getCurveRect() {
        return curveRect;
    }

    public ArrayList<CurvePoint> getGreenListPoints() {
        return greenPoints;
    }

    public boolean getIsHideView() {
        return hidden;
    }

    public ArrayList<CurvePoint> getRedListPoints() {
        return redPoints;
    }

    public ArrayList<CurvePoint> getRgbListPoints() {
        return rgbPoints;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hidden) return;

        rgbPoints.size();

        float step = curveSize / 4f;

        // Vẽ lưới
        canvas.drawLine(
                curveRect.left,
                curveRect.top+step,
                curveRect.right,
                curveRect.top+step,
                gridPaint
        );
        canvas.drawLine(
                curveRect.left,
                curveRect.centerY(),
                curveRect.right,
                curveRect.centerY(),
                gridPaint
        );
        canvas.drawLine(
                curveRect.left,
                curveRect.top+step*3f,
                curveRect.right,
                curveRect.top+step*3f,
                gridPaint
        );
        canvas.drawLine(
                curveRect.left+step,
                curveRect.top,
                curveRect.left+step,
                curveRect.bottom,
                gridPaint
        );
        canvas.drawLine(
                curveRect.centerX(),
                curveRect.top,
                curveRect.centerX(),
                curveRect.bottom,
                gridPaint
        );
        canvas.drawLine(
                curveRect.left+step*3f,
                curveRect.top,
                curveRect.left+step*3f,
                curveRect.bottom,
                gridPaint
        );


        // The frame is always white. The colour switches to the channel's colour only after the
        // frame is drawn, so this order matters.
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(
                curveRect,
                linePaint
        );
        canvas.save();

        // Clipping keeps overshoot between knots inside the box. save and restore limit the clip
        // to the curve, so handles near the border are drawn whole.
        canvas.clipRect(curveRect);

        linePaint.setColor(currentColor);

        Paint paint = linePaint;
        Path path = curvePath;
        List<CurvePoint> points = currentPoints;

        // Reset path để vẽ mới.
        path.reset();

        // Các đoạn cong sẽ được vẽ giữa các knot từ i = 1 đến i < points.size() - 1.
        int n = points.size();
        // Segment i runs from knot i to knot i+1, using segments[i].points[0] and
        // segments[i+1].points[1]. Starting at 1 leaves out the span from index 0.
        for (int i = 1; i < n - 1; i++) {
            CurvePoint start = currentPoints.get(i);
            // Bezier bậc 3: start, control1, control2, end
            CurvePoint control1 = segments.get(i).points[0];
            CurvePoint control2 = segments.get(i + 1).points[1];
            CurvePoint end = currentPoints.get(i + 1);
            path.moveTo(start.x, start.y);
            // Vẽ nội suy với bước t = 0.01 từ 0.0 đến 1.0
            for (float t = 0.0f; t < 1.0f; t += 0.01f) {
                float cx = (start.x * (1 - t) * (1 - t) * (1 - t)
                        + 3 * control1.x * (1 - t) * (1 - t) * t
                        + 3 * control2.x * (1 - t) * t * t
                        + end.x * t * t * t);

                float cy = (start.y * (1 - t) * (1 - t) * (1 - t)
                        + 3 * control1.y * (1 - t) * (1 - t) * t
                        + 3 * control2.y * (1 - t) * t * t
                        + end.y * t * t * t);
                path.lineTo(cx, cy);
            }
        }


        // Keeps a copy of this channel's curve so that frames of the other channels can ghost it.
        // A channel not yet drawn has an empty path and ghosts nothing.
        if (currentColor == Color.WHITE) rgbPath.set(path);
        else if (currentColor == Color.RED) redPath.set(path);
        else if(currentColor == Color.GREEN) greenPath.set(path);
        else if(currentColor == Color.BLUE) bluePath.set(path);

        canvas.drawPath(
                path,
                paint
        );
        canvas.restore();

        List<CurvePoint> pointsTmp = currentPoints;
        Paint handlePaint = this.handlePaint;

        // Vẽ các điểm
        for (int i = 1; i < pointsTmp.size(); i++) {
            handlePaint.setColor(currentColor);

            canvas.drawCircle(
                    pointsTmp.get(i).x,
                    pointsTmp.get(i).y,
                    35f,
                    handlePaint
            );
            handlePaint.setColor(Color.BLACK);
            canvas.drawCircle(
                    pointsTmp.get(i).x,
                    pointsTmp.get(i).y,
                    25f,
                    handlePaint
            );

            if (i == selectedIndex) {
                handlePaint.setColor(currentColor);
                canvas.drawCircle(
                        pointsTmp.get(i).x,
                        pointsTmp.get(i).y,
                        10f,
                        handlePaint
                );
            }
        }

        // The bars stay visible after the finger lifts, because selectedIndex is kept.
        if (selectedIndex >= 0) {
            canvas.drawBitmap(barVertical, null, verticalHandleRect, bitmapPaint);
            canvas.drawBitmap(barHorizontal, null, horizontalHandleRect, bitmapPaint);
        }
        // Each ghost uses an alpha-0x40 version of another channel's colour with the path saved
        // when that channel was last drawn.
        if(currentColor == Color.WHITE) {
            ghostPaint.setColor(0x40FF0000);
            canvas.drawPath(redPath, ghostPaint);
            ghostPaint.setColor(0x4000FF00);
            canvas.drawPath(greenPath, ghostPaint);
            ghostPaint.setColor(0x400000FF);
            canvas.drawPath(bluePath, ghostPaint);
        } else
        if(currentColor == Color.RED) {
            ghostPaint.setColor(0x40FFFFFF);
            canvas.drawPath(rgbPath, ghostPaint);
            ghostPaint.setColor(0x4000FF00);
            canvas.drawPath(greenPath, ghostPaint);
            ghostPaint.setColor(0x400000FF);
            canvas.drawPath(bluePath, ghostPaint);
        } else
        if(currentColor == Color.GREEN) {
            ghostPaint.setColor(0x40FFFFFF);
            canvas.drawPath(rgbPath, ghostPaint);
            ghostPaint.setColor(0x40FF0000);
            canvas.drawPath(redPath, ghostPaint);
            ghostPaint.setColor(0x400000FF);
            canvas.drawPath(bluePath, ghostPaint);
        } else
        if(currentColor == Color.BLUE) {
            ghostPaint.setColor(0x40FFFFFF);
            canvas.drawPath(rgbPath, ghostPaint);
            ghostPaint.setColor(0x40FF0000);
            canvas.drawPath(redPath, ghostPaint);
            ghostPaint.setColor(0x4000FF00);
            canvas.drawPath(greenPath, ghostPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        float margin = 120f;
        float width = right - left;
        float height = bottom - top;

        curveSize = width - margin*2f;

        curveRect.set(
                margin,
                (height - curveSize) / 2f,
                width - margin,
                (height - curveSize) / 2f + curveSize
        );

        hitRect.set(
                margin - MediaUtils.dpToPx(5f),
                (height - curveSize) / 2f - MediaUtils.dpToPx(5f),
                width - margin + MediaUtils.dpToPx(5f),
                (height - curveSize) / 2f + curveSize + MediaUtils.dpToPx(5f)
        );

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            if (hidden) return false;

            float x = event.getX();
            float y = event.getY();

            // ha is the handle radius in px. A knot counts as hit within ha + 20 = 55 px of its
            // centre, and the bar sizes are derived from ha.
            float ha = 35;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Kiểm tra kéo điểm cong
                    if (hitRect.contains(x, y)) {

                        int count = currentPoints.size();
                        // Scanning from index 1, the first knot in range wins.
                        for (int i = 1; i < count; i++) {
                            float px = currentPoints.get(i).x;
                            float py = currentPoints.get(i).y;
                            if ((float) Math.sqrt(Math.pow(x - px, 2) + Math.pow(y - py, 2)) <= ha + 20f) {
                                isDraggingFree = true;
                                selectedIndex = i;
                                selectedPoint = new CurvePoint(x, y);
                                break;
                            }
                        }
                        // Insertion needs at most 12 entries (11 visible knots plus index 0), so a
                        // list grows to at most 13 entries.
                        if ((count <= 12) && !isDraggingFree) {
                            selectedPoint = new CurvePoint(x, y);
                            // The new knot goes at the first index i of 2 or more where x lies
                            // between x(i-1) and x(i), so it never lands before index 1 or after
                            // the last knot. Example: x values 120, 120, 540, 960 and a touch at
                            // 300 insert at index 2.
                            for (int i = 2; i < count; i++) {
                                if (currentPoints.get(i - 1).x <= x && x <= currentPoints.get(i).x) {  // nếu x nằm giữa hai điểm thì thêm một điểm mới
                                    currentPoints.add(i, selectedPoint);
                                    // The list and the shared segments grow at the same index, and
                                    // a size change needs a full recompute.
                                    segments.add(i, new CurveSegment(new CurvePoint(selectedPoint), new CurvePoint(selectedPoint)));
                                    computeControlPoints(true);
                                    computeControlPoints(true);
                                    isDraggingFree = true;
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }

                        // The bars are placed around the touch position, not the knot centre.
                        if (isDraggingFree) {
                            // Thiết lập lại vị trí cho hình chữ nhật ngang (horizontalHandleRect)
                            horizontalHandleRect.set(
                                    x - ha,  // cạnh trái: dịch qua trái 35px so với tâm
                                    curveRect.bottom + 70,       // cạnh trên: dưới curveRect 70px
                                    x + ha,  // cạnh phải: dịch sang phải 35px
                                    curveRect.bottom + ha*5          // cạnh dưới: dưới curveRect 175px
                            );

                            // Thiết lập lại vị trí cho hình chữ nhật dọc (verticalHandleRect)
                            verticalHandleRect.set(
                                    curveRect.right + ha*2,  // cạnh trái: bên phải curveRect 70px
                                    y - ha,      // cạnh trên: dịch lên 35px so với tâm
                                    curveRect.right + ha*5,  // cạnh phải: bên phải curveRect 175px
                                    y + ha      // cạnh dưới: dịch xuống 35px so với tâm
                            );
                        }

                        // The listener must be an AdjustSliderCallback. The delete
                        // button shows only when there are more than three visible knots, not
                        // counting index 0.
                        if (checkPointSizeListener != null) {
                            int sum = currentPoints.size() - 1;
                            AdjustPhotoActivity activity = ((AdjustSliderCallback) checkPointSizeListener).activity;
                            if (sum > 3) {
                                View view = activity.curveDeleteButton;
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            } else {
                                View view = activity.curveDeleteButton;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    else {
                        // A touch outside the box may hit one of the bars, with extra slop around
                        // each bar. Here selectedPoint is a copy of the list element, which the
                        // first move writes into the list. With no selection, get(-1) throws and
                        // the outer catch returns false.
                        if(x >= horizontalHandleRect.left-20f && x <= horizontalHandleRect.right+20f && y >= horizontalHandleRect.top && y <= horizontalHandleRect.bottom+20f) {
                            selectedPoint = new CurvePoint(currentPoints.get(selectedIndex));
                            isDraggingX = true;
                        }
                        else if(x >= verticalHandleRect.left && x < verticalHandleRect.right + 20f && y >= verticalHandleRect.top-30f && y < verticalHandleRect.bottom+30f) {
                            selectedPoint = new CurvePoint(currentPoints.get(selectedIndex));
                            isDraggingY = true;
                        }
                    }
                    // Every down pushes all four channels to the filter and re-renders, even when
                    // nothing was selected.
                    curveFilter.updateCurves(rgbPoints, redPoints, greenPoints, bluePoints, curveRect);
                    gpuImageView.requestRender();
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (isDraggingFree) {
                        // dx keeps the knot between its neighbours and dy keeps it inside the box.
                        // On the first move selectedPoint is still the touch position, so the knot
                        // jumps to the clamped finger position.
                        float dx = computeClampedDelta(x, currentPoints);
                        float dy = clampDelta(y - selectedPoint.y, selectedPoint.y, curveRect.top, curveRect.bottom);
                        selectedPoint.x += dx;
                        selectedPoint.y += dy;

                        horizontalHandleRect.offset(dx, 0);
                        verticalHandleRect.offset(0, dy);
                        // Storing selectedPoint makes it the knot, and later moves mutate it in
                        // place. The list size is unchanged, so the partial recompute is enough.
                        currentPoints.set(selectedIndex, selectedPoint);
                        computeControlPoints(false);
                    } else if (isDraggingX) {
                        // Horizontal bar: only x follows the finger. selectedPoint started as a
                        // copy of the knot, so y is kept.
                        float dx = computeClampedDelta(x, currentPoints);
                        selectedPoint.x += dx;
                        selectedPoint.y += 0;
                        horizontalHandleRect.offset(dx, 0);
                        currentPoints.set(selectedIndex, selectedPoint);
                        computeControlPoints(false);

                    } else if (isDraggingY) {
                        // Vertical bar: only y moves, clamped to the box.
                        float dy = clampDelta(y - selectedPoint.y, selectedPoint.y, curveRect.top, curveRect.bottom);
                        selectedPoint.x += 0;
                        selectedPoint.y += dy;

                        verticalHandleRect.offset(0, dy);
                        currentPoints.set(selectedIndex, selectedPoint);
                        computeControlPoints(false);

                    }
                    curveFilter.updateCurves(rgbPoints, redPoints, greenPoints, bluePoints, curveRect);
                    gpuImageView.requestRender();
                    invalidate();

                    break;
                // Only the drag flags reset; the selection and the bars remain.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDraggingFree = false;
                    isDraggingX = false;
                    isDraggingY = false;
                    break;
            }
            return true;
        }
        catch (Exception e) { return false; }
    }

    /**
     * The touch code casts this listener to AdjustSliderCallback, so any other implementation
     * makes the down handler throw and return false.
     */
    public void setCheckPointSizeListener(CheckPointSizeListener listener) {
        this.checkPointSizeListener = listener;
    }

    /**
     * Modes 0 to 3 pick the combined, red, green or blue channel. Any other value keeps the
     * current channel but still clears the selection and recomputes.
     */
    public void setCurrentMode(int mode) {
        switch (mode) {
            case 0:
                currentColor = Color.WHITE;
                currentPoints = rgbPoints;
                break;
            case 1:
                currentColor = Color.RED;
                currentPoints = redPoints;
                break;
            case 2:
                currentColor = Color.GREEN;
                currentPoints = greenPoints;
                break;
            case 3:
                currentColor = Color.BLUE;
                currentPoints = bluePoints;
                break;
        }

        selectedIndex = -1;
        // The shared segments still hold the previous channel's control points, so they are
        // rebuilt from the new list.
        computeControlPoints(true);
        invalidate();
    }

    /**
     * The filter and the view set here are used on every touch down, every move and every
     * clearCurve.
     */
    public void setCurveFilter(CurveFilter curveFilter) {
        this.curveFilter = curveFilter;
    }

    public void setGpuImageView(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }

    /**
     * While hidden, onDraw draws nothing and onTouchEvent returns false, so touches are not
     * consumed.
     */
    public void setHideView(boolean hide) {
        hidden = hide;
        invalidate();
    }
}
