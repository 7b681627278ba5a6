/*
 * Holds the geometry of one sticker over a camera view: the bitmap, its on-screen frame, the
 * Matrix used to draw it, and eight corner rects for touch handles and icons around a padded copy
 * of the frame. init must run first, because rotate and scaleFromTouch use the frame, workRect and
 * matrix it creates. Both operations reposition every corner rect from the unrotated frame. They
 * then turn only the four icon rects about the frame centre, by the total angle kept in rotation.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.camera.render.RenderUtils;
import app.singleton.MediaUtils;

import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

public final class StickerView2 {
    public final float density;
    public Rect drawRect;
    public RectF frame;
    public RectF workRect;
    public final Paint bitmapPaint;
    public final Paint borderPaint;
    public Bitmap bitmap;
    public float baseSize;
    public RectF topLeftHandle;
    public RectF topRightHandle;
    public RectF bottomLeftHandle;
    public RectF bottomRightHandle;
    public RectF topLeftIcon;
    public RectF topRightIcon;
    public RectF bottomLeftIcon;
    public RectF bottomRightIcon;
    public float rotation = 0;
    public boolean selected = false;
    public Matrix matrix;

    public final CameraActivity activity;
    public static Bitmap rotateIcon;
    public static Bitmap deleteIcon;
    public final int handleSize;
    public final int handleInset;
    public final int rotateInset;

    public StickerView2(Context context) {
        new Paint();
        borderPaint = new Paint();
        new Paint();

        density = context.getResources().getDisplayMetrics().density;

        borderPaint.setColor(context.getResources().getColor(R.color.sticker_line_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(RenderUtils.dpToPx(context, 0.35f));
        // The context must be a CameraActivity; any other type fails here with a
        // ClassCastException.
        activity = (CameraActivity) context;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Sizes are in pixels: at density 3, handleSize is 33, handleInset is 24 and rotateInset
        // is 48.
        handleSize = (int) (density * 11.0 + 0.5);
        handleInset = (int) (8 * density + 0.5f);
        rotateInset = 2 * handleInset;
        Paint handlePaint = new Paint();
        handlePaint.setColor(Color.RED);
        handlePaint.setAlpha(120);

        final Paint greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setAlpha(120);

        // The icons are static, so they are decoded once and shared by every instance.
        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.sticker_delete);
        }
        if (rotateIcon == null) {
            rotateIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.sticker_rotate);
        }
    }

    /**
     * Puts the bitmap, at its own size, at the centre of parent, with the handles and icons at
     * the corners of the padded frame.
     */
    public final void init(Bitmap bitmap, View parent) {
        this.bitmap = bitmap;
        // The initial bitmap width is the reference for the minimum-size check in scaleFromTouch.
        baseSize = bitmap.getWidth();
        float left = (parent.getWidth() - bitmap.getWidth()) / 2f;
        float top = (parent.getHeight() - bitmap.getHeight()) / 2f;
        frame = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        workRect = new RectF(frame);
        matrix = new Matrix();
        // The matrix starts as a pure translation, so the bitmap draws at the frame's top-left
        // corner.
        matrix.postTranslate(left, top);
        // Source rect covering the whole delete icon.
        drawRect = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        // Sizes only: rotate(0) below moves every rect to its corner.
        topRightHandle = new RectF(0, 0, 2 * handleSize, 2 * handleSize);
        bottomLeftHandle = new RectF(topRightHandle);
        topRightIcon = new RectF(topRightHandle);
        bottomLeftIcon = new RectF(topRightHandle);
        topLeftHandle = new RectF(0, 0, 2 * handleInset, 2 * handleInset);
        bottomRightHandle = new RectF(topLeftHandle);
        topLeftIcon = new RectF(0, 0, 2 * rotateInset, 2 * rotateInset);
        bottomRightIcon = new RectF(topLeftIcon);
        rotate(0);
    }

    public final void rotate(int rotation) {
        // The corner rects are rebuilt from the frame on each call, so their placement never
        // drifts.
        workRect.set(frame);
        expandBounds();
        // Offsetting a rect whose side is twice a half-size by that half-size centres the rect on
        // a corner of the padded frame.
        bottomLeftHandle.offsetTo(workRect.left - this.handleSize, workRect.bottom - this.handleSize);
        topRightHandle.offsetTo(workRect.right - this.handleSize, workRect.top - this.handleSize);
        bottomLeftIcon.offsetTo(workRect.left - this.handleSize, workRect.bottom - this.handleSize);
        topRightIcon.offsetTo(workRect.right - this.handleSize, workRect.top - this.handleSize);
        topLeftHandle.offsetTo(workRect.left - this.handleInset, workRect.top - this.handleInset);
        bottomRightHandle.offsetTo(workRect.right - this.handleInset, workRect.bottom - this.handleInset);
        topLeftIcon.offsetTo(workRect.left - this.rotateInset, workRect.top - this.rotateInset);
        bottomRightIcon.offsetTo(workRect.right - this.rotateInset, workRect.bottom - this.rotateInset);

        // The field keeps the total angle for the icon rects, while the matrix, which accumulates
        // by itself, gets only the increment. For example, rotate(30) then rotate(15) leaves
        // rotation at 45.
        this.rotation += rotation;
        matrix.postRotate(rotation, frame.centerX(), frame.centerY());
        // Only the icon rects follow the rotation; the four handle rects stay at the unrotated
        // corners.
        MediaUtils.rotateRect(bottomLeftIcon, frame.centerX(), frame.centerY(), this.rotation);
        MediaUtils.rotateRect(topRightIcon, frame.centerX(), frame.centerY(), this.rotation);
        MediaUtils.rotateRect(topLeftIcon, frame.centerX(), frame.centerY(), this.rotation);
        MediaUtils.rotateRect(bottomRightIcon, frame.centerX(), frame.centerY(), this.rotation);
    }

    public final void scaleFromTouch(float distance, float angle, int direction) {
        float originX = frame.centerX();
        float originY = frame.centerY();
        // Direction 0 drags the top-left icon, and any other value drags the bottom-right one. The
        // distance and angle values are added to that icon's centre as x and y offsets.
        RectF rect = (direction == 0) ? topLeftIcon : bottomRightIcon;
        float homeX = rect.centerX();
        float homeY = rect.centerY();
        float baseDx = homeX - originX;
        float baseDy = homeY - originY;
        float newDx = homeX + distance - originX;
        float newDy = homeY + angle - originY;
        float baseLen = (float) Math.sqrt(baseDx * baseDx + baseDy * baseDy);
        float newLen = (float) Math.sqrt(newDx * newDx + newDy * newDy);
        // The scale is the ratio of the icon's new distance from the frame centre to its old one.
        // An icon 100 px right of centre, dragged with distance 50 and angle 0, gives 150 / 100 =
        // 1.5.
        float scale = newLen / baseLen;
        // The minimum-size check uses the width before the scale is reset
        float newWidth = frame.width() * scale;
        // At half the screen width or more, the scale is held at 1, so the frame stops growing but
        // the corner rects are still repositioned.
        if (newWidth >= RenderUtils.getScreenWidth() / 2) {
            scale = 1.0f;
        }
        // Below 15 percent of the initial width nothing changes: with baseSize 200, a new width of
        // 28 gives 0.14 and the method returns early.
        if (newWidth / this.baseSize < 0.15f) {
            return;
        }
        // The matrix scales about the frame centre before the frame itself is scaled. scaleRect
        // keeps that same centre, so the two stay aligned.
        matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
        MediaUtils.scaleRect(frame, scale);
        workRect.set(frame);
        expandBounds();
        bottomLeftHandle.offsetTo(workRect.left - handleSize, workRect.bottom - handleSize);
        topRightHandle.offsetTo(workRect.right - handleSize, workRect.top - handleSize);
        bottomLeftIcon.offsetTo(workRect.left - handleSize, workRect.bottom - handleSize);
        topRightIcon.offsetTo(workRect.right - handleSize, workRect.top - handleSize);
        topLeftHandle.offsetTo(workRect.left - handleInset, workRect.top - handleInset);
        bottomRightHandle.offsetTo(workRect.right - handleInset, workRect.bottom - handleInset);
        topLeftIcon.offsetTo(workRect.left - rotateInset, workRect.top - rotateInset);
        bottomRightIcon.offsetTo(workRect.right - rotateInset, workRect.bottom - rotateInset);

        // The stored total angle is reapplied here because the icons were just reset to the
        // unrotated corners.
        MediaUtils.rotateRect(bottomLeftIcon, frame.centerX(), frame.centerY(), this.rotation);
        MediaUtils.rotateRect(topRightIcon, frame.centerX(), frame.centerY(), this.rotation);
        MediaUtils.rotateRect(topLeftIcon, frame.centerX(), frame.centerY(), this.rotation);
        MediaUtils.rotateRect(bottomRightIcon, frame.centerX(), frame.centerY(), this.rotation);
    }

    public final void expandBounds() {
        // Pads every side by 25 raw pixels, not scaled by density.
        workRect.left -= 25f;
        workRect.right += 25f;
        workRect.top -= 25f;
        workRect.bottom += 25f;
    }
}
