/*
 * Draws and edits a set of stickers held in an insertion-ordered map keyed by integer ID. On
 * ACTION_DOWN, onTouchEvent hit-tests each sticker's icon rects and frame to pick a mode and a
 * selected sticker. ACTION_MOVE then applies the matching transform (drag, combined
 * scale-and-rotate, or corner scale) to that sticker's matrix and rects and invalidates, and
 * ACTION_UP settles selection and resets the mode to 0. onDraw reads the same map and each
 * sticker's matrix, rects and rotation to paint bitmaps and the selection frame. A deletion and
 * clearAll also reach the camera activity through the listener to hide the sticker panel.
 */
package com.camera.function.main.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.singleton.MediaUtils;
import app.sticker.OnDeleteStickerListener;
import app.sticker.StickerView2;

import app.camera.render.RenderUtils;

import app.camera.ui.CameraActionCallbacks;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.StickerAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class StickerView extends View {
    public Context context;
    /**
     * Touch state machine: besides the values listed in init, 3 is the bottom-left rotate/scale
     * icon, 4 the top-left corner scale and 5 the bottom-right corner scale; ACTION_UP and a
     * deletion both return it to 0.
     */
    public int mode;  // 현재 모드
    /**
     * Position of the previous touch event; each move step uses the difference from it as its
     * delta, then overwrites it.
     */
    public float lastX,lastY; //마지막 터치 확인 위치 저장
    public StickerView2 selectedSticker;//선택된 스티커
    /**
     * Insertion order is both the draw order (later stickers paint on top) and the hit-test order
     * on touch-down. The map is handed out live by getBank, so callers that add or remove entries
     * change what is drawn on the next invalidate.
     */
    public final LinkedHashMap<Integer, StickerView2> stickers; //stickers 번호와 스티커 repo
    public OnDeleteStickerListener onDeleteStickerListener;
    /**
     * Set to red at alpha 100 in init.
     */
    public final Paint paint = new Paint();

    public StickerView(Context context) {
        super(context);
        new Paint();
        stickers = new LinkedHashMap<>();
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint();
        stickers = new LinkedHashMap<>();
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Paint();
        stickers = new LinkedHashMap<>();
        init(context);
    }

    /**
     * Called from every constructor after the map is created; puts the mode at none and prepares
     * the red translucent paint.
     */
    public final void init(Context context) {
        this.context = context;
        this.mode = 0; // 0:=> None 1:=> Drag & drop 2:=> Remove
        paint.setColor(Color.RED);
        paint.setAlpha(100);
    }

    /**
     * Returns the live map, not a copy, so entries added through it are drawn and hit-tested by
     * this view.
     */
    public LinkedHashMap<Integer, StickerView2> getBank() {
        return stickers;
    }

    /**
     * Paints each sticker's bitmap through its own matrix in map order; a selected sticker also
     * gets its border and handles, drawn with the canvas turned by the sticker's accumulated
     * rotation around the work rect's centre.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Set<Integer> keys = this.stickers.keySet();
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()) {
            int nKey = iterator.next();
            StickerView2 sticker = this.stickers.get(nKey);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            if (sticker.selected) {
                // Saving here and restoring below keeps the rotation from leaking into the next
                // sticker in the loop.
                canvas.save();
                canvas.rotate(sticker.rotation,
                        sticker.workRect.centerX(), sticker.workRect.centerY());
                canvas.drawRect(sticker.workRect, sticker.borderPaint);// selected draw
                // The drawn handles are axis-aligned rects that follow the sticker only through
                // the canvas rotation, unlike the separate hit rects tested in onTouchEvent.
                canvas.drawBitmap(
                        StickerView2.deleteIcon, sticker.drawRect, sticker.topRightHandle, null);
                canvas.drawBitmap(
                        StickerView2.rotateIcon, sticker.drawRect, sticker.bottomLeftHandle, null);
                // The sticker's own bitmap paint is reused and recoloured white for the two corner
                // dots, each centred handleInset inside its handle's top-left corner with radius
                // handleInset.
                Paint p = sticker.bitmapPaint;
                p.setColor(Color.WHITE);
                canvas.drawCircle(sticker.topLeftHandle.left+sticker.handleInset,
                        sticker.topLeftHandle.top+sticker.handleInset,
                        sticker.handleInset,
                        p);
                canvas.drawCircle(sticker.bottomRightHandle.left+sticker.handleInset,
                        sticker.bottomRightHandle.top+sticker.handleInset,
                        sticker.handleInset,
                        p);
                canvas.restore();
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    /**
     * Returns true for every move event and false after up or cancel; for a down it is true only
     * when some sticker part was hit or the superclass already consumed the event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean bRet = super.onTouchEvent(event);
        int action = event.getAction();
        float nX = event.getX(), nY = event.getY(), nDx, nDy;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Stays -1 unless a delete icon is hit; only a positive ID passes the removal
                // check below.
                int nStkID = -1;
                Set<Integer> keys = this.stickers.keySet();
                Iterator<Integer> iterator = keys.iterator();
                // Every sticker is tested with no early exit, so when the touch lies over several
                // stickers the last one in map order decides the mode and selection. Within one
                // sticker the tests run delete icon, rotate icon, frame body, then the two corner
                // icons, so a corner icon is reached only when the frame test fails.
                while (iterator.hasNext()) {
                    int stickerID = iterator.next();
                    StickerView2 sticker = this.stickers.get(stickerID);
                    if (sticker.topRightIcon.contains(nX, nY)) {
                        nStkID = stickerID;
                        this.mode = 2;
                        bRet = true;
                    } else if (sticker.bottomLeftIcon.contains(nX, nY)) {
                        if (this.selectedSticker != null)
                            this.selectedSticker.selected = false;
                        this.selectedSticker = sticker;
                        this.selectedSticker.selected = true;
                        this.mode = 3;
                        this.lastX = nX;
                        this.lastY = nY;
                        bRet = true;
                    } else if (sticker.frame.contains(nX, nY)) {
                        // A body touch picks the sticker for dragging but leaves its selected flag
                        // for ACTION_UP to toggle.
                        this.selectedSticker = sticker;
                        this.mode = 1;
                        this.lastX = nX;
                        this.lastY = nY;
                        bRet = true;
                    } else if (sticker.topLeftIcon.contains(nX, nY)){//top left
                        if (this.selectedSticker != null)
                            this.selectedSticker.selected = false;
                        this.selectedSticker = sticker;
                        this.selectedSticker.selected = true;
                        this.mode = 4;
                        this.lastX = nX;
                        this.lastY = nY;
                        bRet = true;
                    }else if (sticker.bottomRightIcon.contains(nX, nY)){//bottom right
                        if (this.selectedSticker != null)
                            this.selectedSticker.selected = false;
                        this.selectedSticker = sticker;
                        this.selectedSticker.selected = true;
                        this.mode = 5;
                        this.lastX = nX;
                        this.lastY = nY;
                        bRet = true;
                    }
                }
                // A touch that hit nothing while idle clears the selection, so the border
                // disappears on redraw.
                if (!bRet && this.selectedSticker != null && 0 == this.mode) {
                    this.selectedSticker.selected = false;
                    this.selectedSticker = null;
                    invalidate();
                }
                // Example: tapping the delete icon of the sticker with ID 3 sets nStkID to 3 and
                // mode to 2, so the entry is removed here and the mode goes straight back to 0.
                if (nStkID > 0 && 2 == this.mode) {
                    this.stickers.remove(nStkID);
                    this.mode = 0;
                    invalidate();
                    if (this.onDeleteStickerListener != null) {
                        // hide the sticker panel and clear the adapter selection
                        CameraActivity activity = ((CameraActionCallbacks) this.onDeleteStickerListener).activity;
                        activity.stickerLayout.setVisibility(View.GONE);
                        StickerAdapter adapter = activity.stickerAdapter;
                        adapter.selectedPosition = -1;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Drag: every rect of the sticker, drawn or hit-tested, shifts by the same delta
                // as the matrix so the touch targets stay on the bitmap. Example: last point
                // (100,200) and current (110,195) shift everything by (10,-5).
                if (1 == this.mode) {
                    nDx = nX - this.lastX;
                    nDy = nY - this.lastY;
                    if (this.selectedSticker != null) {
                        this.selectedSticker.matrix.postTranslate(nDx, nDy);
                        this.selectedSticker.frame.offset(nDx, nDy);
                        this.selectedSticker.workRect.offset(nDx, nDy);
                        this.selectedSticker.topRightHandle.offset(nDx, nDy);
                        this.selectedSticker.bottomLeftHandle.offset(nDx, nDy);
                        this.selectedSticker.bottomLeftIcon.offset(nDx, nDy);
                        this.selectedSticker.topRightIcon.offset(nDx, nDy);
                        this.selectedSticker.topLeftHandle.offset(nDx, nDy);
                        this.selectedSticker.bottomRightHandle.offset(nDx, nDy);
                        this.selectedSticker.topLeftIcon.offset(nDx, nDy);
                        this.selectedSticker.bottomRightIcon.offset(nDx, nDy);
                        invalidate();
                    }
                    this.lastX = nX;
                    this.lastY = nY;
                } else if (3 == this.mode) {
                    // rotate/scale handle
                    nDx = nX - this.lastX;
                    nDy = nY - this.lastY;
                    if (this.selectedSticker != null) {
                        // calculate transform
                        float nCx, nCy, nX1, nY1, nX2, nY2;
                        // The handle's motion is measured from the frame centre: vector one runs
                        // from the centre to the rotate icon, vector two to where the icon would
                        // be after this delta; their length ratio is the scale and the angle
                        // between them the rotation. Example: centre (100,100), icon centre
                        // (60,140), delta (-10,10) give (-40,40) and (-50,50), lengths 56.57 and
                        // 70.71, scale 1.25, angle 0.
                        nCx = this.selectedSticker.frame.centerX();
                        nCy = this.selectedSticker.frame.centerY();
                        nX1 = this.selectedSticker.bottomLeftIcon.centerX();
                        nY1 = this.selectedSticker.bottomLeftIcon.centerY();
                        nX2 = nDx + nX1 - nCx;
                        nY2 = nDy + nY1 - nCy;
                        nX1 -= nCx;
                        nY1 -= nCy;
                        float nD1 = (float) Math.sqrt(nX1*nX1 + nY1*nY1);
                        float nD2 = (float) Math.sqrt(nX2*nX2 + nY2*nY2);
                        float nScale = nD2 / nD1;
                        // Check max and min scale
                        float nSW = this.selectedSticker.frame.width() * nScale;
                        if (nSW >= RenderUtils.getScreenWidth() / 2)
                            nScale = 1;
                        if (!(nSW / this.selectedSticker.baseSize < 0.15f)) {
                            // scaling
                            this.selectedSticker.matrix.postScale(nScale, nScale,
                                    this.selectedSticker.frame.centerX(),
                                    this.selectedSticker.frame.centerY());

                            // After the frame is scaled, every handle and icon is re-placed from
                            // the work rect's corners, so each event recomputes them unrotated
                            // before the rotation step below.
                            MediaUtils.scaleRect(this.selectedSticker.frame, nScale);
                            this.selectedSticker.workRect.set(this.selectedSticker.frame);
                            this.selectedSticker.expandBounds();
                            this.selectedSticker.bottomLeftHandle.offsetTo(
                                    this.selectedSticker.workRect.left - this.selectedSticker.handleSize,
                                    this.selectedSticker.workRect.bottom - this.selectedSticker.handleSize);
                            this.selectedSticker.topRightHandle.offsetTo(
                                    this.selectedSticker.workRect.right - this.selectedSticker.handleSize,
                                    this.selectedSticker.workRect.top - this.selectedSticker.handleSize);
                            this.selectedSticker.bottomLeftIcon.offsetTo(
                                    this.selectedSticker.workRect.left - this.selectedSticker.handleSize,
                                    this.selectedSticker.workRect.bottom - this.selectedSticker.handleSize);
                            this.selectedSticker.topRightIcon.offsetTo(
                                    this.selectedSticker.workRect.right - this.selectedSticker.handleSize,
                                    this.selectedSticker.workRect.top - this.selectedSticker.handleSize);
                            this.selectedSticker.topLeftHandle.offsetTo(
                                    this.selectedSticker.workRect.left - this.selectedSticker.handleInset,
                                    this.selectedSticker.workRect.top - this.selectedSticker.handleInset);
                            this.selectedSticker.bottomRightHandle.offsetTo(
                                    this.selectedSticker.workRect.right - this.selectedSticker.handleInset,
                                    this.selectedSticker.workRect.bottom - this.selectedSticker.handleInset);
                            this.selectedSticker.topLeftIcon.offsetTo(
                                    this.selectedSticker.workRect.left - this.selectedSticker.rotateInset,
                                    this.selectedSticker.workRect.top - this.selectedSticker.rotateInset);
                            this.selectedSticker.bottomRightIcon.offsetTo(
                                    this.selectedSticker.workRect.right - this.selectedSticker.rotateInset,
                                    this.selectedSticker.workRect.bottom - this.selectedSticker.rotateInset);
                            // rotation transform
                            double nCosT = (nY1 * nY2 + nX1 * nX2) / (nD1 * nD2);
                            if (!(nCosT > 1) && !(nCosT < -1)) {
                                // nScale is reused for the sign of the 2D cross product: positive
                                // keeps the angle as is, anything else, zero included, negates it.
                                nScale = nX1 * nY2 - nX2 * nY1;
                                if (nScale > 0)
                                    nScale = 1;
                                else
                                    nScale = -1;
                                float nRot = (float) Math.toDegrees(Math.acos(nCosT)) * nScale;
                                // rotation holds the total turn, which onDraw uses to rotate the
                                // canvas for the border and handles.
                                this.selectedSticker.rotation += nRot;
                                this.selectedSticker.matrix.postRotate(nRot,
                                        this.selectedSticker.frame.centerX(),
                                        this.selectedSticker.frame.centerY());
                                // The four hit rects get the accumulated angle rather than this
                                // step's delta because they were just re-placed unrotated from the
                                // work rect above.
                                MediaUtils.rotateRect(this.selectedSticker.bottomLeftIcon,
                                        this.selectedSticker.frame.centerX(), this.selectedSticker.frame.centerY(),
                                        this.selectedSticker.rotation);
                                MediaUtils.rotateRect(this.selectedSticker.topRightIcon,
                                        this.selectedSticker.frame.centerX(), this.selectedSticker.frame.centerY(),
                                        this.selectedSticker.rotation);
                                MediaUtils.rotateRect(this.selectedSticker.topLeftIcon,
                                        this.selectedSticker.frame.centerX(), this.selectedSticker.frame.centerY(),
                                        this.selectedSticker.rotation);
                                MediaUtils.rotateRect(this.selectedSticker.bottomRightIcon,
                                        this.selectedSticker.frame.centerX(), this.selectedSticker.frame.centerY(),
                                        this.selectedSticker.rotation);
                            }
                        }
                        invalidate();
                    }
                    this.lastX = nX;
                    this.lastY = nY;
                } else if (4 == this.mode) {
                    nDx = nX - this.lastX;
                    nDy = nY - this.lastY;
                    if (this.selectedSticker != null) {
                        // Corner scaling is delegated to the sticker with the raw delta, passing 0
                        // here for the top-left icon and 1 in mode 5 for the bottom-right one.
                        selectedSticker.scaleFromTouch(nDx, nDy, 0);
                        invalidate();
                    }
                    this.lastX = nX;
                    this.lastY = nY;
                } else if (5 == this.mode) {
                    nDx = nX - this.lastX;
                    nDy = nY - this.lastY;
                    if (this.selectedSticker != null) {
                        selectedSticker.scaleFromTouch(nDx, nDy, 1);
                        invalidate();
                    }
                    this.lastX = nX;
                    this.lastY = nY;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Delta from the last stored point: after moves it covers only the final step,
                // while after a bare tap it is measured from the down point, or from an older
                // point when the down hit nothing.
                nDx = nX - this.lastX;
                nDy = nY - this.lastY;
                // A jump of more than 100 px on either axis deselects; anything smaller toggles
                // the flag, so one tap on a sticker selects it and a second tap deselects it.
                if (Math.abs(nDx) > 100 || Math.abs(nDy) > 100) {
                    if (this.selectedSticker != null)
                        this.selectedSticker.selected = false;
                } else {
                    if (this.selectedSticker != null)
                        this.selectedSticker.selected = !this.selectedSticker.selected;
                }
                this.mode = 0;
                invalidate();
                // Reports the end of the gesture as not consumed.
                bRet = false;
            }
            break;
        }
        return bRet;
    }

    /**
     * Setting a listener is what turns on the panel reset after a deletion and in clearAll.
     */
    public void setOnDeleteSticker(OnDeleteStickerListener listener) {
        this.onDeleteStickerListener = listener;
    }

    /**
     * Empties the map and redraws; with a listener set it hides the sticker panel and resets the
     * adapter selection the same way a single deletion does.
     */
    public final void clearAll() {
        this.stickers.clear();
        invalidate();
        if (this.onDeleteStickerListener != null) {
            // hide the sticker panel and clear the adapter selection
            CameraActivity activity = ((CameraActionCallbacks) this.onDeleteStickerListener).activity;
            activity.stickerLayout.setVisibility(View.GONE);
            StickerAdapter adapter = activity.stickerAdapter;
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

}
