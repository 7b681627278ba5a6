/*
 * A touch editor for cut-outs: a host loads a bitmap with loadBitmap, wires the undo, redo,
 * loading and lasso-confirm views, and picks a tool with setAction. onTouchEvent sends each
 * gesture either to zoom, which moves and scales the view itself, or to the path builders.
 * onTouchUp turns a finished brush path into a bitmap edit, while a closed lasso waits in
 * savedPath until an AutoClearTask runs, replaces currentBitmap and records the step. onDraw
 * paints the bitmap, the live stroke or lasso, the brush circle and the magnifier from this shared
 * state.
 */
package com.jalrevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.loading.RotateLoading;

import java.util.ArrayList;

/**
 * The cut-out canvas. currentBitmap (at the photo's size, shown fitted into the view with its
 * aspect kept) is what shows and what is saved; touches are mapped into it. Tools:
 * MANUAL_CLEAR erases along the finger, REPAIR_CLEAR paints the source back, AUTO_CLEAR draws a
 * lasso that AutoClearTask applies (keeps what it encloses), ZOOM pinches and pans the view. The
 * brush sits offsetDistance above the finger. Each edit works on a fresh copy that is pushed on
 * undoList when finished (at most 10 kept); the last entry is always the image on screen.
 */
public class DrawView extends View {

    public enum DrawViewAction {
        AUTO_CLEAR, MANUAL_CLEAR, REPAIR_CLEAR, ZOOM
    }

    /**
     * Static, so one value serves every DrawView; onDraw draws the lasso at a tenth of it but
     * never under 3 px, so 60 gives 6.
     */
    public static float lassoStrokeWidth = 60f;

    public android.app.Activity activity;
    /**
     * Kept unedited: the repair brush paints it back, and showOriginal displays it.
     */
    public Bitmap sourceBitmap;
    public Bitmap autoBitmap;
    public Bitmap currentBitmap;
    /**
     * Holds references, not copies: the newest entry is the same object as currentBitmap, which is
     * why applyStroke copies before drawing.
     */
    public final ArrayList<Bitmap> undoList = new ArrayList<>();
    public final ArrayList<Bitmap> redoList = new ArrayList<>();
    public ImageView undoButton, redoButton;
    public LinearLayout autoExcludeLayout;
    public ImageView autoExcludeButton;
    public TextView autoExcludeText;
    public boolean autoExcludeEnabled;
    /**
     * When false, every touch pans or zooms, whatever currentAction is.
     */
    public boolean editEnabled;
    public boolean repairMode;
    public boolean showOriginal;
    /**
     * Passed to clearOutside as inverted, so true keeps what lies outside the lasso.
     */
    public boolean startsInside;
    public boolean pendingAutoClear;
    /**
     * In edit mode it is subtracted from each touch's y, so the brush and path sit this many
     * pixels above the finger.
     */
    public int offsetDistance;
    public DrawViewAction currentAction = DrawViewAction.ZOOM;
    public RotateLoading loadingView;
    public final Path lassoPath = new Path();
    /**
     * Follows lassoPath on each move and on close; it is the copy that AutoClearTask maps and
     * applies.
     */
    public final Path savedPath = new Path();
    public int canvasWidth, canvasHeight;
    public AsyncTask<Integer, Void, Bitmap> autoClearTask;
    public View lassoGoView;
    public final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Message 0: the touch is over, drop the magnifier and redraw. */
    public final Handler touchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            magnifier = null;
            invalidate();
        }
    };

    /**
     * Brush diameter in view pixels; applyStroke converts it to bitmap pixels.
     */
    private int paintSize = 60;
    private final Path strokePath = new Path();
    private boolean stroking;
    /**
     * -1 means no pointer, and onDraw skips the circle and the magnifier while pointerX is
     * negative.
     */
    private float pointerX = -1, pointerY = -1;
    /**
     * Raw screen coordinates of the last pan point; NaN after a finger lifts, so the next move
     * only re-anchors.
     */
    private float lastX, lastY;
    private double startSpacing;
    private float startScale = 1f;
    private Bitmap magnifier;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setColor(0x66FFFFFF);
        pointerStrokePaint.setColor(Color.WHITE);
        pointerStrokePaint.setStyle(Paint.Style.STROKE);
        pointerStrokePaint.setStrokeWidth(3f);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        lassoPaint.setStyle(Paint.Style.STROKE);
        lassoPaint.setColor(0xCCFF4081);
    }

    /**
     * Shows a bitmap at its own size: the auto cut-out (auto true) or the photo. Null (no cut-out
     * kept) leaves the picture shown, which then stands for it.
     */
    public void loadBitmap(Bitmap bitmap, boolean auto) {
        // A null bitmap falls back to the image on screen, which is reloaded in its place.
        Bitmap shown = bitmap != null ? bitmap : currentBitmap;
        if (shown == null) {
            return;
        }
        canvasWidth = shown.getWidth();
        canvasHeight = shown.getHeight();
        Bitmap scaled = shown.copy(Bitmap.Config.ARGB_8888, true);
        if (auto) {
            autoBitmap = scaled;
        } else {
            sourceBitmap = scaled;
        }
        // A second copy, so edits to currentBitmap never reach sourceBitmap or autoBitmap; the
        // undo and redo lists are left as they are.
        currentBitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    public void setBrushSize(int size) {
        paintSize = size;
        invalidate();
    }

    public void setAction(DrawViewAction action) {
        currentAction = action;
        // Switching tools discards any lasso, including one waiting for AutoClearTask.
        lassoPath.reset();
        savedPath.reset();
        invalidate();
    }

    /** Drops a stroke or lasso in progress without applying it. */
    public void clearTouchState() {
        stroking = false;
        strokePath.reset();
        pointerX = pointerY = -1;
        magnifier = null;
        invalidate();
    }

    /** Where a bitmap shows: fitted into the view, its aspect kept, centred. */
    public RectF shownRect(Bitmap bitmap) {
        // Example: a 2000x1000 bitmap in a 1080x1920 view gives scale min(0.54, 1.92) = 0.54, so
        // it shows at 1080x540 with left 0 and top 690. Before layout, scale is 1.
        float scale = getWidth() > 0 && getHeight() > 0 ? Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()) : 1f;
        float left = (getWidth() - bitmap.getWidth() * scale) / 2, top = (getHeight() - bitmap.getHeight() * scale) / 2;
        return new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
    }

    /** A view-coordinate path in the bitmap's own pixels. */
    public Path toBitmap(Path path, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The reverse of shownRect; both rects share the bitmap's aspect, so FILL scales evenly.
        // In the example above, view point (540, 960) maps to bitmap pixel (1000, 500).
        matrix.setRectToRect(shownRect(bitmap), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), Matrix.ScaleToFit.FILL);
        Path mapped = new Path(path);
        mapped.transform(matrix);
        return mapped;
    }

    /** Rebuilds the drawing cache so it matches what is drawn now. */
    public void refreshCache() {
        // Destroying first makes buildDrawingCache draw afresh instead of keeping the old cache.
        destroyDrawingCache();
        buildDrawingCache();
    }

    /** Ends the touch: a brush stroke is applied and recorded; a closed lasso waits for lasso_go. */
    public void onTouchUp() {
        // A touch up with no path started, such as after clearTouchState, does nothing.
        if (!stroking) {
            return;
        }
        stroking = false;
        if (currentAction == DrawViewAction.AUTO_CLEAR) {
            // Closing joins the last point to the first, so the lasso bounds an area for clipping.
            lassoPath.close();
            savedPath.set(lassoPath);
            pendingAutoClear = true;
            if (lassoGoView != null) {
                lassoGoView.setVisibility(VISIBLE);
            }
        } else {
            applyStroke(strokePath);
            strokePath.reset();
            pushUndo();
        }
        pointerX = pointerY = -1;
        invalidate();
    }

    /** Erases (or, in repair, paints the source back) along the path into currentBitmap. */
    private void applyStroke(Path path) {
        if (currentBitmap == null) {
            return;
        }
        // Copied first because the last undo entry is this same bitmap, and drawing in place would
        // alter that recorded step too.
        currentBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(erasePaint);
        // Scales the view-pixel brush by bitmap width over shown width, so the edit matches the
        // preview: a 60 px brush on a 2000 px bitmap shown 1080 wide erases about 111 bitmap
        // pixels.
        paint.setStrokeWidth(paintSize * currentBitmap.getWidth() / shownRect(currentBitmap).width());
        if (currentAction == DrawViewAction.REPAIR_CLEAR && sourceBitmap != null) {
            // The shader samples sourceBitmap at the same bitmap coordinates, so the stroke
            // restores the original pixels when both bitmaps are the same size.
            paint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            // CLEAR makes the covered pixels fully transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        new Canvas(currentBitmap).drawPath(toBitmap(path, currentBitmap), paint);
    }

    /** Records the image on screen as a new undo step; the redo list is dropped. */
    public void pushUndo() {
        undoList.add(currentBitmap);
        // Only the ten newest steps stay, and the oldest is dropped first.
        if (undoList.size() > 10) {
            undoList.remove(0);
        }
        // A new edit ends any redo chain.
        redoList.clear();
        if (undoButton != null) {
            undoButton.setEnabled(true);
        }
        if (redoButton != null) {
            redoButton.setEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentBitmap == null) {
            // Returning false while nothing is loaded lets the touch go to other views.
            return false;
        }
        if (!editEnabled || currentAction == DrawViewAction.ZOOM) {
            return zoom(event);
        }
        float x = event.getX(), y = event.getY() - offsetDistance;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroking = true;
                if (currentAction == DrawViewAction.AUTO_CLEAR) {
                    // A new lasso replaces any lasso not yet applied.
                    lassoPath.reset();
                    lassoPath.moveTo(x, y);
                } else {
                    strokePath.reset();
                    strokePath.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with no edit touch-down before them, for example after clearTouchState,
                // are ignored.
                if (!stroking) {
                    break;
                }
                if (currentAction == DrawViewAction.AUTO_CLEAR) {
                    lassoPath.lineTo(x, y);
                    savedPath.set(lassoPath);
                } else {
                    strokePath.lineTo(x, y);
                }
                if (activity != null) {
                    // Asks the host activity for the region under the brush; any host other than
                    // CutOutEditActivity is cast to CutOutActivity.
                    magnifier = activity instanceof CutOutEditActivity
                            ? ((CutOutEditActivity) activity).captureRegionAt(Math.round(x), Math.round(y))
                            : ((CutOutActivity) activity).captureRegion(Math.round(x), Math.round(y));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onTouchUp has already reset the pointer, so the early return keeps it cleared;
                // message 0 then drops the magnifier.
                onTouchUp();
                touchHandler.sendEmptyMessage(0);
                return true;
            default:
                break;
        }
        pointerX = x;
        pointerY = y;
        invalidate();
        return true;
    }

    /** Pinch to scale the view (1 to 5 times), drag to pan it. */
    private boolean zoom(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // getX distances are in the view's scaled space, so multiplying by scaleX gives
                // screen pixels, and the pinch ratio ignores zoom already applied.
                startSpacing = spacing(event) * getScaleX();
                startScale = getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Marks the pan anchor stale, so the finger that stays down does not jump the view
                // by the gap between the fingers.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startSpacing > 0) {
                    // Example: fingers 200 screen px apart at scale 1, later 400 apart, give 1 *
                    // 400 / 200 = 2; results stay between 1 and 5.
                    float scale = (float) Math.max(1.0, Math.min(5.0, startScale * spacing(event) * getScaleX() / startSpacing));
                    setScaleX(scale);
                    setScaleY(scale);
                } else if (event.getPointerCount() == 1) {
                    if (!Float.isNaN(lastX)) {
                        // Raw coordinates are used because moving the view shifts its local
                        // coordinates under the finger.
                        setTranslationX(getTranslationX() + event.getRawX() - lastX);
                        setTranslationY(getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static double spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // showOriginal shows the unedited source in place of the edit.
        Bitmap shown = showOriginal && sourceBitmap != null ? sourceBitmap : currentBitmap;
        if (shown == null || shown.isRecycled()) {
            return;
        }
        canvas.drawBitmap(shown, null, shownRect(shown), bitmapPaint);
        // The live stroke is drawn in view coordinates at paintSize, translucent red for erase and
        // green for repair, until onTouchUp applies it.
        if (stroking && currentAction != DrawViewAction.AUTO_CLEAR) {
            Paint preview = new Paint(erasePaint);
            preview.setStrokeWidth(paintSize);
            preview.setColor(currentAction == DrawViewAction.REPAIR_CLEAR ? 0x6600FF00 : 0x66FF0000);
            canvas.drawPath(strokePath, preview);
        }
        if (currentAction == DrawViewAction.AUTO_CLEAR && !lassoPath.isEmpty()) {
            lassoPaint.setStrokeWidth(Math.max(3f, lassoStrokeWidth / 10f));
            canvas.drawPath(lassoPath, lassoPaint);
        }
        if (pointerX >= 0 && editEnabled) {
            canvas.drawCircle(pointerX, pointerY, paintSize / 2f, pointerPaint);
            canvas.drawCircle(pointerX, pointerY, paintSize / 2f, pointerStrokePaint);
        }
        if (magnifier != null && !magnifier.isRecycled() && pointerX >= 0) {
            // Example: a 1080-wide view gives half 135, so a 270 px square centred on the finger
            // (pointerY plus offsetDistance) is drawn into the top-left 270x270 corner.
            int half = Math.max(1, getWidth() / 8);
            Rect src = new Rect(Math.round(pointerX) - half, Math.round(pointerY + offsetDistance) - half,
                    Math.round(pointerX) + half, Math.round(pointerY + offsetDistance) + half);
            canvas.drawBitmap(magnifier, src, new Rect(0, 0, half * 2, half * 2), bitmapPaint);
        }
    }

    /**
     * Applies the lasso: keeps the pixels it encloses and clears the rest (the reverse when the
     * top-left corner is inside it, startsInside), then records an undo step.
     */
    public static class AutoClearTask extends AsyncTask<Integer, Void, Bitmap> {
        private final DrawView view;

        public AutoClearTask(DrawView view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            if (view.loadingView != null) {
                view.loadingView.setVisibility(VISIBLE);
                view.loadingView.start();
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Runs on a background thread, reading currentBitmap and savedPath straight from the
            // view; null when nothing is loaded or the lasso is empty.
            return view.currentBitmap == null ? null : clearOutside(view.currentBitmap, view.toBitmap(view.savedPath, view.currentBitmap), view.startsInside);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (view.loadingView != null) {
                view.loadingView.stop();
                view.loadingView.setVisibility(GONE);
            }
            // A null result leaves the image and undo list unchanged, but the lasso and its
            // confirm view are still cleared below.
            if (result != null) {
                view.currentBitmap = result;
                view.pushUndo();
            }
            view.lassoPath.reset();
            view.savedPath.reset();
            if (view.lassoGoView != null) {
                view.lassoGoView.setVisibility(GONE);
            }
            view.invalidate();
        }
    }

    /** A copy of the bitmap with the pixels outside (or, inverted, inside) the closed path cleared. */
    static Bitmap clearOutside(Bitmap bitmap, Path path, boolean inverted) {
        if (bitmap == null || path.isEmpty()) {
            return null;
        }
        // The new bitmap starts fully transparent, so whatever the clip excludes stays clear.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (inverted) {
            // Canvas.clipOutPath needs API level 26.
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path);
        }
        // Drawn at 0,0 unscaled, so the path must already be in bitmap pixels, as AutoClearTask's
        // toBitmap mapping gives.
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }
}
