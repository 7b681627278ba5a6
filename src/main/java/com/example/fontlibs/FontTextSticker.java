package com.example.fontlibs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import base.app.core.common.util.AppPackageUtils;

import com.cuji.cam.camera.R;

import ui.util.DimensionUtil;
import utils.android.app.base.FileHelper;
import utils.android.app.base.UnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The inherited matrix is the sticker's placement: dragging, scaling and rotation all post onto
 * it, and onDraw hands it to the renderers together with bitmap. This class also writes the
 * inherited boundLeft, boundBottom and centerPoint fields on each draw.
 */
public class FontTextSticker extends FontBaseImageView {
    /**
     * Result of the latest onDown hit test; DELETE, EDITOR, SCALE and FLIP stand for the top-left,
     * top-right, bottom-right and bottom-left corners, IMAGE for a touch inside the border outline
     * and OUT for anything else.
     */
    public enum ClickType {
        DELETE, EDITOR, SCALE,ROTATE, IMAGE, OUT, FLIP
    }

    /**
     * Callbacks fired from StickerGestureListener: onDelete on a tap on the top-left icon, onEdit
     * on a tap on the top-right icon or a double tap on the body, onSelect on touches, taps and
     * drags over the body, onTouchEnd right after the selection made on touch-down, and onFlip on
     * a bottom-left tap when there is no template and the sticker is editable.
     */
    public interface StickerListener {
        void onDelete(FontTextSticker textSticker);

        void onFlip(FontTextSticker textSticker);

        void onTouchEnd(FontTextSticker textSticker);

        void onSelect(FontTextSticker textSticker);

        void onEdit(FontTextSticker textSticker);
    }

    /**
     * Works on the outer sticker's state: onDown classifies each new gesture into clickType, and
     * the later callbacks of that gesture branch on it. The callbacks call operationListener
     * without a null check, so a listener must be set before touches on the body or icons arrive.
     */
    public class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Acts only once the detector has ruled out a double tap, using the clickType set by
         * onDown of the same touch; SCALE and OUT taps do nothing.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            switch (clickType) {
                case DELETE:
                    operationListener.onDelete(FontTextSticker.this);
                    break;
                case EDITOR:
                    operationListener.onEdit(FontTextSticker.this);
                    break;
                case IMAGE:
                    operationListener.onSelect(FontTextSticker.this);
                    break;
                case FLIP:
                    if (backgroundBitmap != null) {
                        // flipCount walks 1 to 4 and each step mirrors the current image once
                        // more, alternating horizontal and vertical: after taps 1, 2, 3 and 4 the
                        // image is mirrored horizontally, turned 180 degrees, mirrored vertically,
                        // and back to its original, where the counter wraps to 0.
                        flipCount++;
                        flipMatrix.reset();
                        if (flipCount == 1) {
                            flipMatrix.postScale(-1, 1);
                        } else if (flipCount == 2) {
                            flipMatrix.postScale(1, -1);
                        } else if (flipCount == 3) {
                            flipMatrix.postScale(-1, 1);
                        } else if (flipCount == 4) {
                            flipMatrix.postScale(1, -1);
                            flipCount = 0;
                        }
                        // Replaces backgroundBitmap with a mirrored copy of itself, so the flips
                        // accumulate; flipMatrix was reset first so it holds only this one step.
                        backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), flipMatrix, true);
                        // refresh stretches the mirrored image over the sticker again; the text is
                        // drawn separately on top and is not mirrored.
                        refresh();
                    } else {
                        // Without a template the sticker is not mirrored here; the request goes to
                        // the listener, and only while editable, which also decides whether the
                        // copy icon is drawn at that corner.
                        if (editable) {
                            operationListener.onFlip(FontTextSticker.this);
                        }
                    }
                    break;
            }

            return true;
        }

        /**
         * Classifies the touch-down point. A square of side iconSize is centred on the touch and
         * each transformed corner is tested against it, so a corner counts as hit when it lies
         * within iconSize/2 of the finger on both axes; with iconSize 60 a touch at (105, 98) hits
         * a corner at (100, 100). Corners are tested top-left, top-right, bottom-right,
         * bottom-left and only then the body, so an icon wins over the body and the earlier icon
         * wins when two overlap.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            RectF rectF = new RectF(x - iconSize / 2, y - iconSize / 2, x + iconSize / 2, y + iconSize / 2);
            if (rectF.contains(transformedPoints[0], transformedPoints[1])) {
                clickType = ClickType.DELETE;
            } else if (rectF.contains(transformedPoints[2], transformedPoints[3])) {
                clickType = ClickType.EDITOR;
            } else if (rectF.contains(transformedPoints[4], transformedPoints[5])) {
                clickType = ClickType.SCALE;
            } else if (rectF.contains(transformedPoints[6], transformedPoints[7])) {
                clickType = ClickType.FLIP;
            } else {
                // The outline comes from borderPath, which drawOverlay rebuilds only while inEdit
                // is true, so for an unselected sticker it is the outline of the last frame drawn
                // with the overlay. Region.setPath needs a clip region, here the path's bounds, to
                // turn the rotated quadrilateral into a testable area.
                RectF rect = new RectF();
                borderPath.computeBounds(rect, true);
                Region rgn = new Region();
                rgn.setPath(borderPath, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));

                // We can also tap on the view instead of exactly on the border to select the sticker
                if (rgn.contains(x, y)) {
                    // A body touch selects the sticker: deselected is cleared so onTouchEvent
                    // keeps consuming events, and inEdit is set so the border and icons appear; a
                    // redraw is requested only when the flag actually changes.
                    if (deselected) {
                        deselected = false;
                    }
                    if (!inEdit) {
                        inEdit = true;
                        postInvalidate();
                    }
                    clickType = ClickType.IMAGE;
                } else {
                    // A touch outside hides the overlay and marks the sticker deselected, which
                    // makes onTouchEvent return false so the rest of this gesture can reach views
                    // beneath.
                    if (inEdit) {
                        inEdit = false;
                        postInvalidate();
                    }
                    if (!deselected) {
                        deselected = true;
                    }
                    clickType = ClickType.OUT;
                }

            }
            // Selection is reported on touch-down: the listener hears onSelect, the view is raised
            // above its siblings, and onTouchEnd follows at once rather than on finger-up.
            if (clickType == ClickType.IMAGE) {
                operationListener.onSelect(FontTextSticker.this);
                FontTextSticker.this.bringToFront();
                FontTextSticker.this.invalidate();
                operationListener.onTouchEnd(FontTextSticker.this);
            }
            return true;
        }

        /**
         * The SCALE handle and a two-finger pinch on the body both go to handleMultiTouch; a
         * one-finger drag on the body moves the sticker and snaps its centre to the middle of the
         * snap area.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            switch (clickType) {
                case SCALE:
                    // Only a single finger on the bottom-right handle scales and rotates; events
                    // with extra fingers are ignored on this path.
                    if (e2.getPointerCount()<=1){
                        handleMultiTouch(FontTextSticker.this, e2);
                    }
                    break;
                case IMAGE:
                    // onSelect fires on every scroll event of a body drag, not once per drag.
                    operationListener.onSelect(FontTextSticker.this);
                    if (e2.getPointerCount() == 2) {
                        // The sum is the "no baseline yet" test: onTouchEvent zeroes all four
                        // values whenever a finger lifts, so the first two-finger event seeds the
                        // baseline and its scale ratio comes out as 1.
                        if (firstTouchX + firstTouchY + secondTouchX + secondTouchY == 0) {
                            float firstX = e2.getX(0);
                            float firstY = e2.getY(0);
                            float secondX = e2.getX(1);
                            float secondY = e2.getY(1);
                            setTouchPoints(firstX, firstY, secondX, secondY);
                        }
                        handleMultiTouch(FontTextSticker.this, e2);
                    } else if (e2.getPointerCount() == 1) {
                        // GestureDetector reports distanceX and distanceY as previous minus
                        // current position, so they are negated to move the sticker with the
                        // finger.
                        matrix.postTranslate(-distanceX, -distanceY);
                        applyMatrix();

                        //snap
                        int pictureCenterX = (int) (deleteRect.right - editRect.left) / 2 + editRect.left;
                        // pictureCenterX is the midpoint between the top-left and top-right icon
                        // centres from the last onDraw; unrotated at scale 1 with 60 px icons on
                        // corners at x 100 and 400, deleteRect.right is 130 and editRect.left 370,
                        // giving (130 - 370) / 2 + 370 = 250. centerX is the middle of snapWidth,
                        // which is 0 until assigned.
                        int centerX = snapWidth / 2;
                        // Snaps once on entering a 5 dp band around the middle: with snapWidth
                        // 1080 and 5 dp = 15 px, a centre at 548 is pulled 8 px left. While
                        // snappedHorizontal stays true the sticker moves freely inside the band
                        // without being pulled back on each event; leaving the band clears the
                        // flag so the next entry snaps again.
                        if (Math.abs(pictureCenterX - centerX) < DimensionUtil.dp2px(5) && !snappedHorizontal) {
                            //center image horizontally -> ok
                            matrix.postTranslate(centerX - pictureCenterX, 0);
                            applyMatrix();

                            if (overlayCenterHelpView != null) {
                                overlayCenterHelpView.setVisibility(View.VISIBLE);
                                overlayCenterHelpView.setIsCenterHorizontal(true);
                            }
                            snappedHorizontal = true;
                        } else if (Math.abs(pictureCenterX - centerX) >= DimensionUtil.dp2px(5)) {
                            if (overlayCenterHelpView != null) {
                                overlayCenterHelpView.setIsCenterHorizontal(false);
                            }
                            snappedHorizontal = false;
                        }

                        // The vertical centre is the midpoint between the top of the top-left icon
                        // and the bottom of the bottom-right icon, snapped against snapHeight by
                        // the same once-per-entry rule.
                        int pictureCenterY = (int) (rotateRect.bottom - deleteRect.top) / 2 + deleteRect.top;
                        int centerY = snapHeight / 2;
                        if (Math.abs(pictureCenterY - centerY) < DimensionUtil.dp2px(5) && !snappedVertical) {
                            //center image vertically -> ok
                            matrix.postTranslate(0, centerY - pictureCenterY);
                            applyMatrix();

                            if (overlayCenterHelpView != null) {
                                overlayCenterHelpView.setVisibility(View.VISIBLE);
                                overlayCenterHelpView.setIsCenterVertical(true);
                            }
                            snappedVertical = true;
                        } else if (Math.abs(pictureCenterY - centerY) >= DimensionUtil.dp2px(5)) {
                            if (overlayCenterHelpView != null) {
                                overlayCenterHelpView.setIsCenterVertical(false);
                            }
                            snappedVertical = false;
                        }
                    }
                    break;
            }
            return true;
        }

        /**
         * A double tap on the body asks the listener to edit; the single-tap callback does not
         * also fire, because onSingleTapConfirmed runs only when no second tap follows.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (clickType == ClickType.IMAGE) {
                FontTextSticker textSticker = FontTextSticker.this;
                textSticker.operationListener.onEdit(FontTextSticker.this);
            }
            return super.onDoubleTap(e);
        }
    }

    /**
     * Has to be non-null before any touch on the body or icons; the gesture callbacks call it
     * unchecked.
     */
    public StickerListener operationListener;
    /**
     * Whether the border and corner icons are drawn; it also decides whether drawOverlay refreshes
     * borderPath, which onDown uses for hit-testing.
     */
    public boolean inEdit = true;
    public GestureDetector gestureDetector;
    public Context context;
    public Typeface typeface;

    /**
     * borderPath is the on-screen outline through the four mapped corners; arcPath is the curve
     * text follows, in bitmap coordinates, when bendingValue is not zero.
     */
    public Path borderPath, arcPath;
    public PathMeasure pathMeasure = new PathMeasure();
    /**
     * Ten floats in unmapped bitmap space: top-left, top-right, bottom-right and bottom-left
     * corners as x,y pairs, then the centre; rebuilt from width and height by resetBoundsPoints.
     */
    public float[] originalPoints;
    /**
     * originalPoints mapped through matrix by applyMatrix, in view coordinates and the same order;
     * the icon hit test, the scale and rotation pivot and getScaleValue all read it.
     */
    public float[] transformedPoints;

    public ClickType clickType;
    public boolean deselected = false;
    public Bitmap deleteIcon, rotateIcon, editIcon, mirrorIcon,copyIcon;
    public Rect deleteRect, rotateRect, editRect, mirrorRect;

    /**
     * Set when a drag snaps the centre onto the middle and cleared when it leaves the 5 dp band,
     * so each entry snaps only once.
     */
    public boolean snappedHorizontal;
    public boolean snappedVertical;
    /**
     * Last two-finger positions used as the pinch baseline; all zero means no baseline yet.
     */
    public float firstTouchX, firstTouchY, secondTouchX, secondTouchY;
    /**
     * startAngle is the previous angle of the single-finger rotation handle around the centre;
     * lastAngle is the previous angle between two fingers, where 1000 marks that no pinch angle
     * has been recorded.
     */
    public float startAngle, lastAngle;
    /**
     * Initial translation the constructor gives to matrix.
     */
    public int originX, originY;
    public boolean editable = true;
    public int screenWidth;
    public String text;
    public String stringFontColor;
    public Bitmap bitmap, backgroundBitmap;
    public int backgroundType;
    /**
     * Counts template mirror taps from 0 to 4; setBackgroundTemplate resets it to 0.
     */
    public int flipCount;
    /**
     * Pixel size of the template image when it was set, which fixes the sticker's size while a
     * template is used; backgroundPaddingTop sets the arc height for bent text on a template.
     */
    public int backgroundBitmapWidth, backgroundBitmapHeight, backgroundPaddingTop;
    /**
     * Pixel offset where text drawing starts on a template; set through setBackgroundTemplate and
     * applyTextPosition and read only when a template is present.
     */
    public int textX = 0;
    public int textY = 0;
    /**
     * lineCount estimates how many lines the text wraps to on a template and decides how far the
     * text block is raised; maxLineWidth is the StaticLayout width used with a template.
     */
    public int lineCount, maxLineWidth;
    /**
     * Size of the area whose middle drag snapping aims at; both are 0 until assigned.
     */
    public int snapWidth, snapHeight;
    /**
     * width and height are the sticker bitmap size in pixels, padding included; minScale is the
     * scale at which the sticker would be minWidth wide, below which pinches may not shrink it
     * further.
     */
    public float width, height, minScale;
    public int minWidth = DimensionUtil.dp2px(50);
    /**
     * Three layouts of the same text, width and alignment for the blur, stroke and fill paints,
     * drawn in that order so they overlap glyph for glyph.
     */
    public StaticLayout textLayout, strokeLayout, blurLayout;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String fontPath = "fonts/Roboto-Regular.ttf";
    /**
     * In dp; converted to pixels when handed to the paints.
     */
    public int textSize = 28;
    public int strokeColor = Color.TRANSPARENT;
    public int shadowColor = Color.TRANSPARENT;
    public Paint.Align align;
    /**
     * StaticLayout spacing multiplier: 1 keeps the font's normal line height.
     */
    public float lineSpacing = 1;
    /**
     * Passed to Paint.setLetterSpacing, whose unit is em, so 0.1 adds a tenth of the text size
     * between letters.
     */
    public float charSpacing = 0;
    public float skewX;
    public boolean bold;
    public boolean underline;
    public boolean strikeThrough;
    public Matrix flipMatrix = new Matrix();
    /**
     * bendingValue holds twice the value given to setBendingValue and bendingOffsetX six times its
     * input; a zero bendingValue draws straight text through the layouts, any other value draws
     * along arcPath.
     */
    public int bendingValue = 0, bendingOffsetX = 0, bendingOffsetY = 0;
    public float strokeSize, pathLength, pathTextWidth;
    public Canvas drawCanvas;
    public TextPaint textPaint, strokePaint, blurPaint;
    public Paint backgroundPaint, borderPaint;
    /**
     * backgroundAlpha is applied after the colour and starts at 0, so a colour background stays
     * invisible until an alpha is set; lastBackgroundAlpha keeps the last non-transparent choice
     * across a switch to transparent. bgInset keeps the rounded background rectangle off the
     * bitmap edge.
     */
    public int backgroundCornerRadius, bgInset = DimensionUtil.dp2px(2), backgroundColor = Color.TRANSPARENT, backgroundAlpha = 0, textAlpha = 255, lastBackgroundAlpha = 255;
    public FontOverlayCenterHelpView overlayCenterHelpView;
    public float shadowRadius = 0, shadowX = 0, shadowY = 0;
    /**
     * Replaced in the constructor by half the delete icon's pixel width; it sizes both the icon
     * rectangles and the touch hit square.
     */
    public int iconSize = 60;
    /**
     * Extra pixels added to textY on a template, chosen per type only on screens whose
     * height-to-width ratio lies outside 1.92 to 1.93.
     */
    public int bgPadding = 0;
    /**
     * Preset id from setTextStyle; it picks the stroke width (2 for 20 and up, else 5) and, for 1
     * to 3, a wider, softer outer glow.
     */
    public int effectType;

    /**
     * With a template the text must fit in three lines: the line count is estimated from measured
     * width, and text needing more is dropped with no change at all. Example with a layout width
     * of 300 px and 5 dp = 15 px: a single 600 px line gives 600 / 285 = 2, plus 1, so 3 lines,
     * accepted; a 900 px line gives 4, refused. Empty text leaves lineCount at its previous value,
     * so acceptance then rests on that. Without a template any text is accepted.
     */
    public void setText(String text) {
        if (backgroundBitmap != null) {
            if (!TextUtils.isEmpty(text)) {
                if (text.contains("\n")) {
                    String[] split = text.split("\n");
                    lineCount = split.length;
                    if (lineCount == 3) {
                        float measureText = textPaint.measureText(split[2]);
                        lineCount += (int) (measureText / (maxLineWidth - DimensionUtil.dp2px(5)));
                    }
                } else {
                    lineCount = (int) (textPaint.measureText(text) / (maxLineWidth - DimensionUtil.dp2px(5))) + 1;
                }
            }
            if (lineCount <= 3) {
                this.text = text;
                updateLayout();
                resetBoundsPoints();
                rebuildBitmap();
                applyMatrix();
            }
        } else {
            this.text = text;
            updateLayout();
            resetBoundsPoints();
            rebuildBitmap();
            applyMatrix();
        }
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    /**
     * setColor replaces the alpha as well, so textAlpha is put back right after.
     */
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        textPaint.setAlpha(textAlpha);
        updateLayout();
        resetBoundsPoints();
        rebuildBitmap();
        applyMatrix();
    }

    /**
     * Stored as well as applied so setTextColor can restore it after a colour change.
     */
    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        textPaint.setAlpha(alpha);
        updateLayout();
        resetBoundsPoints();
        rebuildBitmap();
        applyMatrix();
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    /**
     * transparent forces alpha 0 but leaves lastBackgroundAlpha alone, so getLastBackgroundAlpha
     * still returns the earlier choice; any other call records the value in both fields.
     */
    public void setBackgroundAlphaValue(int backgroundAlpha, boolean transparent) {
        if (transparent) {
            this.backgroundAlpha = 0;
        } else {
            this.backgroundAlpha = backgroundAlpha;
            this.lastBackgroundAlpha = backgroundAlpha;
        }
        refresh();
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Only stores the value; no redraw.
     */
    public void setLastBackgroundAlpha(int lastBackgroundAlpha) {
        this.lastBackgroundAlpha = lastBackgroundAlpha;
    }

    public int getLastBackgroundAlpha() {
        return lastBackgroundAlpha;
    }

    /**
     * All three paints get the same pixel size so the glow and stroke layers stay aligned with the
     * fill; the field keeps the dp value.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(DimensionUtil.dp2px(textSize));
        strokePaint.setTextSize(DimensionUtil.dp2px(textSize));
        blurPaint.setTextSize(DimensionUtil.dp2px(textSize));
        updateLayout();
        resetBoundsPoints();
        rebuildBitmap();
        applyMatrix();
    }

    /**
     * Paths starting with "fonts" load from the app's assets and redraw at once; other paths load
     * from the file system only when the file exists, and that branch does not redraw, so the
     * paints take the typeface on the next refresh. fontPath is updated even when the file is
     * missing.
     */
    public void setFontPathFromAsset(String fontPath) {
        this.fontPath = fontPath;
        if (fontPath.startsWith("fonts")) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            refresh();
        } else {
            if (FileHelper.exists(fontPath)) {
                typeface = Typeface.createFromFile(fontPath);
            }
        }
    }

    /**
     * A failure while loading keeps the old typeface and the old fontPath; the sticker is redrawn
     * either way.
     */
    public void setFontPathFromFile(String fontPath) {
        try {
            typeface = Typeface.createFromFile(fontPath);
            this.fontPath = fontPath;
        } catch (Exception e) {
        }
        refresh();
    }

    /**
     * A zero strokeSize keeps the stroke paint transparent whatever colour is chosen; the colour
     * is stored so setStrokeSize can apply it later.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (strokeSize == 0) {
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(strokeSize);
        } else {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeSize);
        }
        refresh();
    }

    /**
     * applyPaintEffects uses it only together with a shadowRadius above 0.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        refresh();
    }

    public Paint.Align getAlign() {
        return align;
    }

    /**
     * Only stores the value and does not redraw.
     */
    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    /**
     * Passed to all three StaticLayouts on the next layout, so glow and stroke follow the same
     * alignment.
     */
    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        refresh();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        refresh();
    }

    public String getStringFontColor() {
        return stringFontColor;
    }

    /**
     * Applied only on the next refresh, when applyPaintEffects parses it onto every paint and
     * overrides their colours; it must be a string Color.parseColor accepts.
     */
    public void setStringFontColor(String stringFontColor) {
        this.stringFontColor = stringFontColor;
    }

    public int getBgCornerRadius() {
        return backgroundCornerRadius;
    }

    public void setBgCornerRadius(int backgroundCornerRadius) {
        this.backgroundCornerRadius = backgroundCornerRadius;
        refresh();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Overrides View.setBackgroundColor without calling it: the view's own background is
     * untouched, and the colour is painted as a rounded rectangle inside the sticker bitmap
     * instead. Setting it drops any template image.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundBitmap = null;
        this.backgroundColor = backgroundColor;
        refresh();
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    /**
     * With shadowColor set, a radius above 0 turns the shadow layer on and 0 turns it off.
     */
    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        refresh();
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
        refresh();
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
        refresh();
    }

    /**
     * Letter spacing in em; the layout is remeasured so the sticker width follows it.
     */
    public void setCharSpacing(float charSpacing) {
        this.charSpacing = charSpacing;
        refresh();
    }

    public float getSkewX() {
        return skewX;
    }

    /**
     * Handed to setTextSkewX on every paint at the next layout.
     */
    public void setSkewX(float skewX) {
        this.skewX = skewX;
        refresh();
    }

    /**
     * Synthetic bold through setFakeBoldText, applied to all three paints so the layers stay
     * matched.
     */
    public void setBold(boolean bold) {
        this.bold = bold;
        refresh();
    }

    public void setUnderLine(boolean underline) {
        this.underline = underline;
        refresh();
    }

    public void setStrikeThru(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
        refresh();
    }

    /**
     * Stored doubled: 15 becomes 30. The stored value adds |bendingValue| / 5 dp to the height, so
     * 30 adds 6 dp, and its sign picks the upper or lower arc in rebuildBitmap.
     */
    public void setBendingValue(int bendingValue) {
        this.bendingValue = Math.round(bendingValue*2f);
        updateLayout();
        resetBoundsPoints();
        rebuildBitmap();
        applyMatrix();
    }

    /**
     * Stored six times larger and used as the horizontal offset along arcPath, sliding bent text
     * along the curve; straight text ignores it.
     */
    public void setBendingOffsetXValue(int bendingOffsetX) {
        this.bendingOffsetX = bendingOffsetX*6;
        updateLayout();
        resetBoundsPoints();
        rebuildBitmap();
        applyMatrix();
    }

    /**
     * Used as the vertical offset from arcPath, halved when a template is set; straight text
     * ignores it.
     */
    public void setBendingOffsetYValue(int bendingOffsetY) {
        this.bendingOffsetY = bendingOffsetY;
        updateLayout();
        resetBoundsPoints();
        rebuildBitmap();
        applyMatrix();
    }

    /**
     * Zero makes the stroke paint transparent; any other size restores strokeColor, so stroke
     * visibility and the shadow rule in applyPaintEffects depend on both values.
     */
    public void setStrokeSize(float size) {
        strokeSize = size;
        if (strokeSize == 0) {
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(strokeSize);
        } else {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeSize);
        }
        refresh();
    }

    /**
     * Order matters: the paints must exist before updateLayout measures, width and height must
     * exist before the corner arrays and the bitmap are built, and the matrix is translated only
     * then so the first mapped corners land in place. stickerWidth and stickerHeight set the
     * initial position.
     */
    public FontTextSticker(Context context, String text, int stickerWidth, int stickerHeight) {
        super(context);
        this.context = context;
        this.text = text;
        // The default font from assets, matching fontPath's initial value.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        borderPath = new Path();
        arcPath = new Path();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.font_text_delete);
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.font_ic_rotate);
        editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.font_text_editing);
        mirrorIcon = BitmapFactory.decodeResource(getResources(), R.drawable.font_ic_mirror);
        copyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.font_ic_copy);
        // Icons are drawn at half their pixel width, and the same size is used for the touch hit
        // square.
        iconSize = (int) (deleteIcon.getWidth() * 0.5f);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(DimensionUtil.dp2px(textSize));
        textPaint.setColor(Color.BLACK);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setFilterBitmap(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        // The border colour depends on whether the running package is the alternate one; a failing
        // check falls back to the second colour.
        try {
            if (AppPackageUtils.isAlternatePackage(this.context.getPackageName())) {
                borderPaint.setColor(-15509007);
            } else {
                borderPaint.setColor(-542411);
            }
        } catch (Exception e) {
           borderPaint.setColor(-542411);
        }
        borderPaint.setStrokeWidth(DimensionUtil.dp2px(1));


        strokePaint = new TextPaint();
        // FILL_AND_STROKE draws the glyph plus an outline of strokeWidth; with the fill drawn on
        // top, only the outer part of the stroke shows around the letters.
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setTypeface(typeface);
        strokePaint.setTextSize(DimensionUtil.dp2px(textSize));
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeSize);

        // Starts transparent with zero width like the stroke paint; setTextStyle gives it a colour
        // and a BlurMaskFilter for glow presets.
        blurPaint = new TextPaint();
        blurPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blurPaint.setAntiAlias(true);
        blurPaint.setDither(true);
        blurPaint.setFilterBitmap(true);
        blurPaint.setTypeface(typeface);
        blurPaint.setTextSize(DimensionUtil.dp2px(textSize));
        blurPaint.setColor(strokeColor);
        blurPaint.setStrokeWidth(strokeSize);

        updateLayout();
        // originX is stickerWidth less half the sticker width, falling back to the middle of
        // stickerWidth below 100 px: with width 460 and stickerWidth 540 it is 540 - 230 = 310,
        // while with width 230 and stickerWidth 200 the 85 it gives is replaced by 100. originY
        // follows the same rule.
        originX = stickerWidth - ((int) width) / 2;
        if (originX < 100) {
            originX = stickerWidth / 2;
        }
        originY = stickerHeight - ((int) height) / 2;
        if (originY < 100) {
            originY = stickerHeight / 2;
        }
        originalPoints = new float[]{0, 0, width, 0, width, height, 0, height, width / 2, height / 2};
        // A separate array so applyMatrix can map into it without touching originalPoints.
        transformedPoints = originalPoints.clone();
        rebuildBitmap();
        matrix.postTranslate(originX, originY);
        matrix.mapPoints(transformedPoints, originalPoints);
        // Baseline for single-finger rotation: the bottom-right corner's angle around the centre
        // in unmapped space; onTouchEvent recomputes it from the mapped corner after each gesture.
        startAngle = angleBetween(new Point((int) width, (int) height), new Point((int) width / 2, (int) height / 2));
        // 1000 lies outside angleBetween's range of -180 to 180, so it marks that the next pinch
        // has no previous angle.
        lastAngle = 1000;
        gestureDetector = new GestureDetector(context, new StickerGestureListener());
        // The icon rectangles start empty and get their bounds on the first onDraw; until then the
        // snapping centres read from them are zero.
        deleteRect = new Rect();
        rotateRect = new Rect();
        mirrorRect = new Rect();
        editRect = new Rect();
    }


    /**
     * Scales and rotates a sticker around its mapped centre, either from two fingers or from one
     * finger dragging the bottom-right handle. The scale is the ratio of a current distance to a
     * previous one and the rotation the change of an angle from angleBetween; both are posted onto
     * the sticker's matrix. The resulting rotation is then shown on the overlay view, or broadcast
     * when there is none.
     */
    public static void handleMultiTouch(FontTextSticker textSticker, MotionEvent motionEvent) {
        float oldX, oldY, oldX2, oldY2, x, y, x2, y2;

        // Pinch: the previous pair is the stored touch points and the current pair the two
        // pointers, so the distance compared is between the fingers.
        if (motionEvent.getPointerCount() == 2) {
            oldX = textSticker.secondTouchX;
            oldY = textSticker.secondTouchY;
            oldX2 = textSticker.firstTouchX;
            oldY2 = textSticker.firstTouchY;

            x = motionEvent.getX(1);
            y = motionEvent.getY(1);
            x2 = motionEvent.getX(0);
            y2 = motionEvent.getY(0);

        } else {
            // Handle drag: the previous distance runs from the top-left corner to the bottom-right
            // handle and the new one from the top-left corner to the finger, so dragging the
            // handle away from the opposite corner grows the sticker.
            oldX = textSticker.transformedPoints[4];
            oldY = textSticker.transformedPoints[5];
            oldX2 = textSticker.transformedPoints[0];
            oldY2 = textSticker.transformedPoints[1];

            x = motionEvent.getX();
            y = motionEvent.getY();
            x2 = oldX2;
            y2 = oldY2;
        }

        float oldDistance = (float) Math.sqrt((oldX - oldX2) * (oldX - oldX2) + (oldY - oldY2) * (oldY - oldY2));
        float distance = (float) Math.sqrt((x - x2) * (x - x2) + (y - y2) * (y - y2));

        // A distance ratio: from 200 px to 250 px gives 1.25, from 200 px to 180 px gives 0.9.
        float scale = distance / oldDistance;
        // Shrinking is refused once getScaleValue is below minScale, while growing is always
        // allowed; when a shrink is refused the pinch baseline is not moved, so later events
        // compare against the older finger positions.
        if (!(textSticker.getScaleValue() < textSticker.minScale && scale < 1)) {
            textSticker.matrix.postScale(scale, scale, textSticker.transformedPoints[8], textSticker.transformedPoints[9]);
            textSticker.applyMatrix();
            if (motionEvent.getPointerCount() == 2) {
                textSticker.setTouchPoints(x2, y2, x, y);
            }
        }
        if (motionEvent.getPointerCount() == 2) {
            Point p1 = new Point((int) motionEvent.getX(0), (int) motionEvent.getY(0));
            Point p2 = new Point((int) motionEvent.getX(1), (int) motionEvent.getY(1));
            float angle = textSticker.angleBetween(p1, p2);
            // The first pinch event of a gesture only records the angle, so it rotates by 0.
            if (textSticker.lastAngle == 1000) {
                textSticker.lastAngle = angle;
            }
            // Rotates by the change of the finger angle since the previous event, around the
            // mapped centre, then records the new angle.
            textSticker.matrix.postRotate(angle - textSticker.lastAngle, textSticker.transformedPoints[8], textSticker.transformedPoints[9]);
            textSticker.applyMatrix();
            textSticker.lastAngle = angle;

            if (textSticker.overlayCenterHelpView != null) {
                float[] m = new float[9];
                textSticker.matrix.getValues(m);
                // For rotation with uniform scale, m[0] holds s*cos and m[1] holds -s*sin of the
                // angle, so atan2 gives the negated angle and the sign flip restores it; a sticker
                // turned 30 degrees reports 30.
                long theta = Math.round(Math.atan2(m[1], m[0]) * (180 / Math.PI));
                textSticker.overlayCenterHelpView.setVisibility(View.VISIBLE);
                textSticker.overlayCenterHelpView.setIsShowRotateValue(true);
                textSticker.overlayCenterHelpView.setRotateValue(theta * -1L);
            } else {
                float[] m = new float[9];
                textSticker.matrix.getValues(m);
                long theta = Math.round(Math.atan2(m[1], m[0]) * (180 / Math.PI));
                // Without an overlay view the rotation goes out as a broadcast; setPackage limits
                // delivery to this app's own receivers.
                Intent intent = new Intent("show_rotate_value");
                intent.putExtra("value", (int) theta * -1);
                intent.setPackage(textSticker.context.getPackageName());
                textSticker.context.sendBroadcast(intent);
            }

        } else {
            // One-finger rotation: the finger's angle around the mapped centre minus startAngle,
            // which begins as the handle's angle, so the handle follows the finger; startAngle
            // then moves to the new angle.
            float angle = textSticker.angleBetween(new Point((int) motionEvent.getX(), (int) motionEvent.getY()), new Point((int) textSticker.transformedPoints[8], (int) textSticker.transformedPoints[9]));
            textSticker.matrix.postRotate(angle - textSticker.startAngle, textSticker.transformedPoints[8], textSticker.transformedPoints[9]);
            textSticker.applyMatrix();
            textSticker.startAngle = angle;
            if (textSticker.overlayCenterHelpView != null) {
                float[] m = new float[9];
                textSticker.matrix.getValues(m);
                long theta = Math.round(Math.atan2(m[1], m[0]) * (180 / Math.PI));
                textSticker.overlayCenterHelpView.setVisibility(View.VISIBLE);
                textSticker.overlayCenterHelpView.setIsShowRotateValue(true);
                textSticker.overlayCenterHelpView.setRotateValue(theta * -1L);
            } else {
                float[] m = new float[9];
                textSticker.matrix.getValues(m);
                long theta = Math.round(Math.atan2(m[1], m[0]) * (180 / Math.PI));
                Intent intent = new Intent("show_rotate_value");
                intent.putExtra("value", (int) theta * -1);
                intent.setPackage(textSticker.context.getPackageName());
                textSticker.context.sendBroadcast(intent);
            }
        }

    }


    /**
     * Applies a preset look directly to the paints: fill colour or a vertical gradient, a stroke
     * of fixed width and a blurred glow. It clears shadowColor and shadowRadius so
     * applyPaintEffects adds no shadow layer while the preset is active; the strokeColor and
     * strokeSize fields keep their values. A zero gradient1 means no gradient.
     */
    public void setTextStyle(int effectType, int textColor, int strokeColor, int shadowColor, int gradient1, int gradient2) {

        this.shadowRadius = 0;
        this.shadowColor = 0;

        this.effectType = effectType;

        textPaint.setColor(textColor);
        if (gradient1 != 0) {
            // The gradient runs from the top to the bottom of the textLayout that exists before
            // this call, along its horizontal middle.
            LinearGradient linearGradient = new LinearGradient(textLayout.getWidth()/2, 0, textLayout.getWidth()/2, textLayout.getHeight(), gradient1, gradient2, Shader.TileMode.CLAMP);
            textPaint.setShader(linearGradient);
        } else {
            textPaint.setShader(null);
        }

        if (strokeColor != 0) {
            strokePaint.setColor(strokeColor);
            // Preset ids 20 and above get a 2 px outline, lower ids 5 px.
            if(effectType >=20){
                strokePaint.setStrokeWidth(2);
            }else {
                strokePaint.setStrokeWidth(5);
            }

        } else {
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(0);
        }

        // Glow rules: shadow alone gives a soft NORMAL blur of radius 6 around the glyphs; shadow
        // with stroke gives an OUTER blur only outside the glyphs, radius 14 and width 10 for ids
        // 1 to 3, otherwise radius 10 and width 4; no shadow makes the glow layer transparent and
        // removes its filter.
        if (shadowColor != 0 && strokeColor == 0){
            blurPaint.setColor(shadowColor);
            blurPaint.setStrokeWidth(3);
            blurPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        }else if (shadowColor != 0 && strokeColor != 0) {
            float strokeWidth = 4;
            if ((effectType == 1) || (effectType == 2) || (effectType == 3)) {
                strokeWidth = 10;
            }
            blurPaint.setColor(shadowColor);
            blurPaint.setStrokeWidth(strokeWidth);
            if ((effectType == 1) || (effectType == 2) || (effectType == 3)) {
                blurPaint.setMaskFilter(new BlurMaskFilter(14, BlurMaskFilter.Blur.OUTER));
            } else {
                blurPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER));
            }
        } else {
            blurPaint.setColor(Color.TRANSPARENT);
            blurPaint.setStrokeWidth(0);
            blurPaint.setMaskFilter(null);
        }

        refresh();

    }

    /**
     * Resets the preset look to black fill, no gradient and a transparent, zero-width stroke and
     * glow. shadowColor and shadowRadius are left as they are, so a shadow set through its own
     * setters remains on the fill, and a stored stringFontColor replaces the black on refresh.
     */
    public void clearTextEffects() {
        this.effectType = 0;
        this.strokeSize = 0;
        this.strokeColor = 0;
        textPaint.setColor(Color.BLACK);
        textPaint.setShader(null);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeWidth(strokeSize);
        blurPaint.setColor(Color.TRANSPARENT);
        blurPaint.setStrokeWidth(strokeSize);
        blurPaint.setMaskFilter(null);
        refresh();
    }


    /**
     * All zeros is the "no pinch baseline" state that onScroll checks.
     */
    public final void setTouchPoints(float firstX, float firstY, float secondX, float secondY) {
        this.firstTouchX = firstX;
        this.firstTouchY = firstY;
        this.secondTouchX = secondX;
        this.secondTouchY = secondY;
    }

    /**
     * Type 0 removes the template and returns to measured text. Any other type takes a mutable
     * copy of bitmap, leaving the caller's bitmap unchanged, records its size, sets where text
     * starts and how wide it may be, picks bgPadding and applies per-type offsets before
     * rebuilding. Resetting flipCount makes the next mirror tap start again with a horizontal
     * flip.
     */
    public void setBackgroundTemplate(int type, int index, Bitmap bitmap, int lineWidth, int textX, int maxLineWidth, int backgroundPaddingTop) {
        this.backgroundType = type;
        this.flipCount = 0;
        if (backgroundType == 0) {
            backgroundBitmap = null;
            updateLayout();
            resetBoundsPoints();
            rebuildBitmap();
            applyMatrix();
        } else {
            this.backgroundBitmap = bitmap.copy(bitmap.getConfig(), true);
            this.backgroundBitmapWidth = backgroundBitmap.getWidth();
            this.backgroundBitmapHeight = backgroundBitmap.getHeight();
            // Text starts 10 dp right of lineWidth: with lineWidth 30 px and 10 dp = 30 px, textX
            // is 60 before applyTextPosition adjusts it.
            this.textX = lineWidth + DimensionUtil.dp2px(10);
            this.maxLineWidth = maxLineWidth;
            this.backgroundPaddingTop = backgroundPaddingTop;

            // Extra padding unless the screen aspect ratio is between 1.92 and 1.93
            if (((DimensionUtil.getScreenHeight() * 1.0f) / (DimensionUtil.getScreenWidth() * 1.0f)) * 1.0f < 1.92 || ((DimensionUtil.getScreenHeight() * 1.0f) / (DimensionUtil.getScreenWidth() * 1.0f)) * 1.0f > 1.93) {

                // Each template type gets 0, 2, 5 or 10 dp; a type above 102 leaves bgPadding as
                // it was. The ratio check decides whether this runs at all: 2400 / 1080 = 2.22
                // picks a padding, while 2076 / 1080 = 1.92 does not and keeps the previous
                // bgPadding, initially 0.
                if (type == 1) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 2) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 3) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 4) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 5) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 6) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 7) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 8) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 9) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 10) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 11) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 12) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 13) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 14) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 15) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 16) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 17) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 18) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 19) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 20) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 21) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 22) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 23) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 24) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 25) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 26) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 27) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 28) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 29) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 30) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 31) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 32) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 33) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 34) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 35) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 36) {
                    bgPadding = DimensionUtil.dp2px(0);
                } else if (type == 37) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 38) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 39) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 40) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 41) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 42) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 43) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 44) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 45) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 46) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 47) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 48) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 49) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 50) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 51) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 52) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 53) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 54) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 55) {
                    bgPadding = DimensionUtil.dp2px(5);
                } else if (type == 56) {
                    bgPadding = DimensionUtil.dp2px(0);
                } else if (type == 57) {
                    bgPadding = DimensionUtil.dp2px(2);
                } else if (type == 58) {
                    bgPadding = DimensionUtil.dp2px(2);
                } else if (type == 59) {
                    bgPadding = DimensionUtil.dp2px(2);
                } else if (type == 60) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 61) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 62) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 63) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 64) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 65) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 66) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 67) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 68) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 69) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 70) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 71) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 72) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 73) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 74) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 75) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 76) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 77) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 78) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 79) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 80) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 81) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 82) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 83) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 84) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 85) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 86) {
                    bgPadding = DimensionUtil.dp2px(10);

                } else if (type == 87) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 88) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 89) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 90) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 91) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 92) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 93) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 94) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 95) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 96) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 97) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 98) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 99) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 100) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 101) {
                    bgPadding = DimensionUtil.dp2px(10);
                } else if (type == 102) {
                    bgPadding = DimensionUtil.dp2px(10);
                }

            }
            // Runs with the field textX just set, then rebuilds so the new size and text position
            // take effect.
            applyTextPosition(type, textX);
            updateLayout();
            resetBoundsPoints();
            rebuildBitmap();
            applyMatrix();
        }
    }


    // Text position and line width for each background template
    public final void applyTextPosition(int type, int textX) {

        // The parameter textX hides the field: textY is computed from the passed-in value while
        // the adjustments change the field, so adjusting textX never moves textY. For type 1 with
        // textX 60, 35 dp = 105 and bgPadding 30, textY is 195. setBackgroundTemplate resets textX
        // and maxLineWidth just before calling this, so each offset applies once; a second call
        // would add them again. Types from 67 on use UnitConverter.dpToPx instead of
        // DimensionUtil.dp2px, and an unlisted type keeps the previous textY.
        if (type == 1) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 2) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 3) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
            // Moving the start left and widening the line budget by the same 5 dp keeps the right
            // edge of the text area where it was.
            this.textX -= DimensionUtil.dp2px(5);
            this.maxLineWidth += DimensionUtil.dp2px(5);
        } else if (type == 4) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 5) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 6) {
            textY = textX + DimensionUtil.dp2px(40) + bgPadding;
        } else if (type == 7) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 8) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
            this.maxLineWidth += DimensionUtil.dp2px(5);
        } else if (type == 9) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
            this.maxLineWidth += DimensionUtil.dp2px(5);
        } else if (type == 10) {
            textY = textX + DimensionUtil.dp2px(28) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
            this.maxLineWidth += DimensionUtil.dp2px(5);
        } else if (type == 11) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 12) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
            this.maxLineWidth += DimensionUtil.dp2px(5);
        } else if (type == 13) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
            this.maxLineWidth += DimensionUtil.dp2px(5);
        } else if (type == 14) {
            textY = textX + DimensionUtil.dp2px(40) + bgPadding;
        } else if (type == 15) {
            textY = textX + DimensionUtil.dp2px(40) + bgPadding;
        } else if (type == 16) {
            textY = textX + DimensionUtil.dp2px(28) + bgPadding;
        } else if (type == 17) {
            textY = textX + DimensionUtil.dp2px(40) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
        } else if (type == 18) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
            this.maxLineWidth += DimensionUtil.dp2px(20);
        } else if (type == 19) {
            textY = textX + DimensionUtil.dp2px(28) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
        } else if (type == 20) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
            this.maxLineWidth += DimensionUtil.dp2px(20);
        } else if (type == 21) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 22) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 23) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
        } else if (type == 24) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 25) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 26) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 27) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 28) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 29) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 30) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 31) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 32) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 33) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 34) {
            textY = textX + DimensionUtil.dp2px(28) + bgPadding;
        } else if (type == 35) {
            textY = textX + DimensionUtil.dp2px(20) + bgPadding;
        } else if (type == 36) {
            textY = textX + DimensionUtil.dp2px(20) + bgPadding;
        } else if (type == 37) {
            textY = textX + DimensionUtil.dp2px(28) + bgPadding;
        } else if (type == 38) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 39) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 40) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 41) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 42) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 43) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 44) {
            textY = textX + DimensionUtil.dp2px(40) + bgPadding;
        } else if (type == 45) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 46) {
            textY = textX + DimensionUtil.dp2px(28) + bgPadding;
        } else if (type == 47) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 48) {
            textY = textX + DimensionUtil.dp2px(28) + bgPadding;
        } else if (type == 49) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 50) {
            textY = textX + DimensionUtil.dp2px(23) + bgPadding;
        } else if (type == 51) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 52) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
        } else if (type == 53) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
        } else if (type == 54) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 55) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
        } else if (type == 56) {
            textY = textX + DimensionUtil.dp2px(20) + bgPadding;
            this.textX -= DimensionUtil.dp2px(15);
            this.maxLineWidth += DimensionUtil.dp2px(15);
        } else if (type == 57) {
            textY = textX + DimensionUtil.dp2px(25) + bgPadding;
            // Type 57 moves the start 5 dp right without changing the width, so the whole text
            // area shifts right.
            this.textX += DimensionUtil.dp2px(5);
        } else if (type == 58) {
            textY = textX + DimensionUtil.dp2px(23) + bgPadding;

        } else if (type == 59) {
            textY = textX + DimensionUtil.dp2px(23) + bgPadding;

        } else if (type == 60) {
            textY = textX + DimensionUtil.dp2px(50) + bgPadding;
            this.textX -= DimensionUtil.dp2px(20);
            this.maxLineWidth += DimensionUtil.dp2px(10);
        } else if (type == 61) {
            textY = textX + DimensionUtil.dp2px(30) + bgPadding;
            this.textX += DimensionUtil.dp2px(3);
            this.maxLineWidth += DimensionUtil.dp2px(10);
        } else if (type == 62) {
            textY = textX + DimensionUtil.dp2px(40) + bgPadding;
            this.textX -= DimensionUtil.dp2px(5);
        } else if (type == 63) {
            textY = textX + DimensionUtil.dp2px(45) + bgPadding;
            this.textX -= DimensionUtil.dp2px(12);
        } else if (type == 64) {
            textY = textX + DimensionUtil.dp2px(50) + bgPadding;
            this.textX -= DimensionUtil.dp2px(10);
        } else if (type == 65) {
            textY = textX + DimensionUtil.dp2px(35) + bgPadding;
            this.maxLineWidth += DimensionUtil.dp2px(5);
        } else if (type == 66) {
            textY = textX + DimensionUtil.dp2px(50) + bgPadding;
            this.textX -= DimensionUtil.dp2px(8);
        } else if (type == 67) {
            textY = textX + UnitConverter.dpToPx(60) + bgPadding;
            this.textX -= UnitConverter.dpToPx(14);
        } else if (type == 68) {
            textY = textX + UnitConverter.dpToPx(40) + bgPadding;
            this.textX -= UnitConverter.dpToPx(1);
        } else if (type == 69) {
            textY = textX + UnitConverter.dpToPx(35) + bgPadding;
            this.textX += UnitConverter.dpToPx(7);
        } else if (type == 70) {
            textY = textX + UnitConverter.dpToPx(45) + bgPadding;
            this.textX -= UnitConverter.dpToPx(22);
        } else if (type == 71) {
            textY = textX + UnitConverter.dpToPx(55) + bgPadding;
            this.textX -= UnitConverter.dpToPx(18);
            this.maxLineWidth += UnitConverter.dpToPx(10);
        } else if (type == 72) {
            textY = textX + UnitConverter.dpToPx(20) + bgPadding;
            this.textX += UnitConverter.dpToPx(15);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 73) {
            textY = textX + UnitConverter.dpToPx(40) + bgPadding;
            this.textX -= UnitConverter.dpToPx(14);
        } else if (type == 74) {
            textY = textX + UnitConverter.dpToPx(55) + bgPadding;
            this.textX -= UnitConverter.dpToPx(19);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 75) {
            textY = textX + UnitConverter.dpToPx(30) + bgPadding;
            this.textX -= UnitConverter.dpToPx(0);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 76) {
            textY = textX + UnitConverter.dpToPx(30) + bgPadding;
            this.textX -= UnitConverter.dpToPx(0);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 77) {
            textY = textX + UnitConverter.dpToPx(30) + bgPadding;
            this.textX -= UnitConverter.dpToPx(0);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 78) {
            textY = textX + UnitConverter.dpToPx(30) + bgPadding;
            this.textX += UnitConverter.dpToPx(6);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 79) {
            textY = textX + UnitConverter.dpToPx(35) + bgPadding;
            this.textX -= UnitConverter.dpToPx(19);
            // Moving left 19 dp while narrowing 15 dp pulls the right edge in by 34 dp.
            this.maxLineWidth -= UnitConverter.dpToPx(15);
        } else if (type == 80) {
            textY = textX + UnitConverter.dpToPx(40) + bgPadding;
            this.textX -= UnitConverter.dpToPx(19);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 81) {
            textY = textX + UnitConverter.dpToPx(35) + bgPadding;
            this.textX -= UnitConverter.dpToPx(12);
            this.maxLineWidth -= UnitConverter.dpToPx(5);
        } else if (type == 82) {
            textY = textX + UnitConverter.dpToPx(40) + bgPadding;
            this.textX -= UnitConverter.dpToPx(12);
            this.maxLineWidth += UnitConverter.dpToPx(0);
        } else if (type == 83) {
            textY = textX + UnitConverter.dpToPx(64) + bgPadding;
            this.textX -= UnitConverter.dpToPx(40);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 84) {
            textY = textX + UnitConverter.dpToPx(45) + bgPadding;
            this.textX -= UnitConverter.dpToPx(40);
            this.maxLineWidth -= UnitConverter.dpToPx(22);
        } else if (type == 85) {
            textY = textX + UnitConverter.dpToPx(50) + bgPadding;
            this.textX -= UnitConverter.dpToPx(40);
            this.maxLineWidth -= UnitConverter.dpToPx(15);
        } else if (type == 86) {
            textY = textX + UnitConverter.dpToPx(50) + bgPadding;
            this.textX -= UnitConverter.dpToPx(40);
            this.maxLineWidth += UnitConverter.dpToPx(0);
        } else if (type == 87) {
            textY = textX + UnitConverter.dpToPx(25) + bgPadding;
            this.textX -= UnitConverter.dpToPx(19);
            this.maxLineWidth += UnitConverter.dpToPx(0);
        } else if (type == 88) {
            textY = textX + UnitConverter.dpToPx(25) + bgPadding;
            this.textX -= UnitConverter.dpToPx(25);
            this.maxLineWidth += UnitConverter.dpToPx(0);
        } else if (type == 89) {
            textY = textX + UnitConverter.dpToPx(55) + bgPadding;
            this.textX -= UnitConverter.dpToPx(45);
            this.maxLineWidth += UnitConverter.dpToPx(0);
        } else if (type == 90) {
            textY = textX + UnitConverter.dpToPx(23) + bgPadding;
            this.textX -= UnitConverter.dpToPx(27);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 91) {
            textY = textX + UnitConverter.dpToPx(25) + bgPadding;
            this.textX -= UnitConverter.dpToPx(25);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 92) {
            textY = textX + UnitConverter.dpToPx(20) + bgPadding;
            this.textX -= UnitConverter.dpToPx(15);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 93) {
            textY = textX + UnitConverter.dpToPx(20) + bgPadding;
            this.textX -= UnitConverter.dpToPx(28);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 94) {
            textY = textX + UnitConverter.dpToPx(35) + bgPadding;
            this.textX -= UnitConverter.dpToPx(25);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 95) {
            textY = textX + UnitConverter.dpToPx(50) + bgPadding;
            this.textX -= UnitConverter.dpToPx(30);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 96) {
            textY = textX + UnitConverter.dpToPx(70) + bgPadding;
            this.textX -= UnitConverter.dpToPx(43);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 97) {
            textY = textX + UnitConverter.dpToPx(50) + bgPadding;
            this.textX -= UnitConverter.dpToPx(19);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        } else if (type == 98) {
            textY = textX + UnitConverter.dpToPx(40) + bgPadding;
            this.textX -= UnitConverter.dpToPx(43);
            this.maxLineWidth -= UnitConverter.dpToPx(10);
        } else if (type == 99) {
            textY = textX + UnitConverter.dpToPx(35) + bgPadding;
            this.textX -= UnitConverter.dpToPx(48);
            this.maxLineWidth -= UnitConverter.dpToPx(10);
        } else if (type == 100) {
            textY = textX + UnitConverter.dpToPx(45) + bgPadding;
            this.textX -= UnitConverter.dpToPx(44);
            this.maxLineWidth -= UnitConverter.dpToPx(10);
        } else if (type == 101) {
            textY = textX + UnitConverter.dpToPx(35) + bgPadding;
            this.textX -= UnitConverter.dpToPx(28);
            this.maxLineWidth -= UnitConverter.dpToPx(20);
        } else if (type == 102) {
            textY = textX + UnitConverter.dpToPx(33) + bgPadding;
            // Type 102 starts 40 dp further right and widens by 5 dp, so its right edge moves 45
            // dp right.
            this.textX += UnitConverter.dpToPx(40);
            this.maxLineWidth += UnitConverter.dpToPx(5);
        }
    }


    /**
     * The standard rebuild chain, in the order each step needs: sizes, then unmapped corners from
     * those sizes, then a bitmap of that size, then the mapped corners and a redraw.
     */
    public void refresh() {
        updateLayout();
        resetBoundsPoints();
        rebuildBitmap();
        applyMatrix();
    }

    /**
     * Recomputes width, height, minScale, lineCount and the three layouts from the current text
     * and paints; the bitmap and the corners are left to the later steps.
     */
    public final void updateLayout() {
        // Effects go on first so bold, letter spacing, typeface and skew count when the text is
        // measured.
        applyPaintEffects(textPaint);
        applyPaintEffects(strokePaint);
        applyPaintEffects(blurPaint);
        if (backgroundBitmap != null) {
            // With a template the sticker is as wide as the template image, not the text.
            width = backgroundBitmapWidth;
        } else {
            String content = text;
            TextPaint paint = textPaint;
            float desiredWidth = paint.measureText(content);
            if (content.contains("\n")) {
                // The -1 limit keeps trailing empty lines; the widest line becomes the desired
                // width.
                String[] lines = content.split("\n", -1);
                desiredWidth = paint.measureText(lines[0]);
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    if (paint.measureText(line) > desiredWidth) {
                        desiredWidth = paint.measureText(line);
                    }
                }
            }
            float maxWidth = (float) screenWidth;
            // Clamped between minWidth and the screen width: with minWidth 150 px and a 1080 px
            // screen, a 400 px line stays 400, a 100 px line becomes 150 and a 2000 px line
            // becomes 1080.
            this.width = desiredWidth >= maxWidth ? maxWidth : desiredWidth <= ((float) minWidth) ? (float) minWidth : desiredWidth;
        }
        // The same line estimate as setText, repeated so changes to size or spacing also update
        // where template text starts.
        if (backgroundBitmap != null && !TextUtils.isEmpty(text)) {
            if (text.contains("\n")) {
                String[] split = text.split("\n");
                this.lineCount = split.length;
                if (this.lineCount == 3) {
                    this.lineCount += (int) (textPaint.measureText(split[2]) / ((float) (maxLineWidth - DimensionUtil.dp2px(5))));
                }
            } else {
                this.lineCount = (int) (textPaint.measureText(text) / ((float) (maxLineWidth - DimensionUtil.dp2px(5)))) + 1;
            }
        }
        // 20 dp of padding around the text; without a template the layouts get 10 dp less than the
        // padded width, with one they get maxLineWidth.
        this.width = this.width + (float) DimensionUtil.dp2px(20);
        float layoutWidth = backgroundBitmap != null ? (float) maxLineWidth : this.width - (float) DimensionUtil.dp2px(10);
        // lineSpacing is the spacing multiplier with no added spacing, and includepad keeps the
        // font's extra ascent and descent.
        this.blurLayout = new StaticLayout(this.text, this.blurPaint, (int) layoutWidth, this.alignment, this.lineSpacing, 0.0f, true);
        this.strokeLayout = new StaticLayout(this.text, this.strokePaint, (int) layoutWidth, this.alignment, this.lineSpacing, 0.0f, true);
        this.textLayout = new StaticLayout(this.text, this.textPaint, (int) layoutWidth, this.alignment, this.lineSpacing, 0.0f, true);
        this.height = 0.0f;
        StaticLayout staticLayout = this.textLayout;
        if (0.0f < ((float) staticLayout.getHeight())) {
            // Height is the laid-out text plus 20 dp plus room for bending: a bendingValue of 30
            // adds 6 dp. It stays 0 only when the layout has no height.
            this.height = ((float) this.textLayout.getHeight()) + ((float) DimensionUtil.dp2px(20)) + ((float) DimensionUtil.dp2px(Math.abs(this.bendingValue) / 5));
        }
        // Taken from the final width: with minWidth 150 and width 460 it is about 0.33, the scale
        // at which the sticker would be 150 px wide.
        this.minScale = ((float) this.minWidth) / this.width;
        if (backgroundBitmap != null) {
            // With a template the height is the template image's plus 20 dp, whatever the text
            // needs.
            this.height = ((float) backgroundBitmapHeight) + ((float) DimensionUtil.dp2px(20));
        }
    }


    /**
     * A copy, so callers can change it without moving the sticker's corners.
     */
    public float[] getTextPoints() {
        float[] points = new float[10];
        points[0] = this.transformedPoints[0];
        points[1] = this.transformedPoints[1];
        points[2] = this.transformedPoints[2];
        points[3] = this.transformedPoints[3];
        points[4] = this.transformedPoints[4];
        points[5] = this.transformedPoints[5];
        points[6] = this.transformedPoints[6];
        points[7] = this.transformedPoints[7];
        points[8] = this.transformedPoints[8];
        points[9] = this.transformedPoints[9];
        return points;
    }

    /**
     * Draws the sticker content into a new bitmap of width by height: the background, as a
     * template image or a rounded colour rectangle, then the glow, stroke and fill text layers,
     * through the layouts or along arcPath when bent. Any exception ends the method silently; if
     * it comes after the old bitmap was recycled, bitmap may be left null or partly drawn.
     */
    public final void rebuildBitmap() {
        try {
            // The previous bitmap is recycled before a new one is made, so a Bitmap taken earlier
            // from getBitmap must not be used after a rebuild.
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
                bitmap = null;
            }
            // Sizes are truncated to whole pixels, so a width of 460.7 gives a 460 px bitmap.
            bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(bitmap);
            RectF rect = new RectF();
            // The colour background sits bgInset pixels in from every edge.
            rect.top = (float) bgInset;
            rect.bottom = (float) (bitmap.getHeight() - bgInset);
            rect.left = (float) bgInset;
            rect.right = (float) (bitmap.getWidth() - bgInset);
            backgroundPaint.setAntiAlias(true);
            // setAlpha after setColor overrides the colour's own alpha, so backgroundAlpha alone
            // decides opacity; with the default 0 nothing shows.
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAlpha(backgroundAlpha);

            if (backgroundBitmap != null) {
                // The template image is stretched over the whole bitmap, ignoring bgInset and the
                // corner radius.
                this.drawCanvas.drawBitmap(backgroundBitmap, null, new RectF(0.0f, 0.0f, width, height), null);
            } else {
                Canvas canvas = this.drawCanvas;
                int radius = this.backgroundCornerRadius;
                canvas.drawRoundRect(rect, (float) radius, (float) radius, backgroundPaint);
            }
            // The text translation is undone by the matching restore so it does not carry into
            // later draws on drawCanvas.
            this.drawCanvas.save();
            Bitmap background = this.backgroundBitmap;
            if (background != null) {
                int lines = this.lineCount;
                if (lines <= 2) {
                    // On a template the text block is raised by one text size per line, up to two:
                    // with textY 195 and an 84 px text size, one line starts at 111 and two at 27;
                    // three or more use the two-line position.
                    this.drawCanvas.translate((float) this.textX, ((float) this.textY) - (((float) lines) * this.textPaint.getTextSize()));
                } else {
                    this.drawCanvas.translate((float) this.textX, ((float) this.textY) - (this.textPaint.getTextSize() * 2.0f));
                }
            } else if (bendingValue == 0) {
                // Without a template, straight text is inset 5 dp and 10 dp, upward-bent text
                // moves down 6 dp, and downward-bent text moves up by half the bend plus 10 dp, so
                // a bendingValue of -30 lifts it 25 dp.
                this.drawCanvas.translate((float) DimensionUtil.dp2px(5), (float) DimensionUtil.dp2px(10));
            } else if (bendingValue > 0) {
                this.drawCanvas.translate(0.0f, (float) DimensionUtil.dp2px(6));
            } else if (background != null) {
                this.drawCanvas.translate(0.0f, (float) DimensionUtil.dp2px(6));
            } else {
                this.drawCanvas.translate(0.0f, -((float) DimensionUtil.dp2px((Math.abs(bendingValue) / 2) + 10)));
            }
            // Glow first and fill last, so the fill covers the inner part of the stroke and glow.
            if (bendingValue == 0) {
                this.blurLayout.draw(this.drawCanvas);
                this.strokeLayout.draw(this.drawCanvas);
                this.textLayout.draw(this.drawCanvas);
                // pathLength and pathTextWidth are zero for straight text.
                this.pathLength = 0.0f;
                this.pathTextWidth = 0.0f;
            } else {
                // arcPath is rebuilt on every draw; each arc is half an ellipse starting on the
                // left so the text reads left to right.
                this.arcPath.reset();
                if (this.backgroundBitmap != null) {
                    // On a template the arc spans maxLineWidth and is backgroundPaddingTop plus
                    // the bend magnitude tall, always the upper half whatever the sign; the
                    // vertical offset is halved.
                    this.arcPath.addArc(0.0f, 0.0f, (float) this.maxLineWidth, (float) (this.backgroundPaddingTop + Math.abs(this.bendingValue)), -180.0f, 180.0f);
                    this.drawCanvas.drawTextOnPath(this.text, this.arcPath, (float) this.bendingOffsetX, (float) (this.bendingOffsetY / 2), this.blurPaint);
                    this.drawCanvas.drawTextOnPath(this.text, this.arcPath, (float) this.bendingOffsetX, (float) (this.bendingOffsetY / 2), this.strokePaint);
                    this.drawCanvas.drawTextOnPath(this.text, this.arcPath, (float) this.bendingOffsetX, (float) (this.bendingOffsetY / 2), this.textPaint);
                } else if (this.bendingValue > 0) {
                    // Positive bend: the upper half of an ellipse within the inset rectangle, its
                    // top 20 dp lower and its bottom extended by half the bend in dp, so the text
                    // arches upward.
                    this.arcPath.addArc(rect.left, rect.top + (float) DimensionUtil.dp2px(20), rect.right, rect.bottom + ((float) DimensionUtil.dp2px(this.bendingValue / 2)), -180.0f, 180.0f);
                } else {
                    // Negative bend: starting at 180 degrees with a -180 sweep traces the lower
                    // half from left to right, so the text sags.
                    this.arcPath.addArc(rect.left, rect.top + (float) DimensionUtil.dp2px(20), rect.right, rect.bottom + ((float) DimensionUtil.dp2px(Math.abs(this.bendingValue) / 2)), 180.0f, -180.0f);
                }
                // Template text was already drawn in its own branch, so only the colour-background
                // case draws here.
                if (this.backgroundBitmap == null) {
                    this.drawCanvas.drawTextOnPath(this.text, this.arcPath, (float) this.bendingOffsetX, (float) this.bendingOffsetY, this.blurPaint);
                    this.drawCanvas.drawTextOnPath(this.text, this.arcPath, (float) this.bendingOffsetX, (float) this.bendingOffsetY, this.strokePaint);
                    this.drawCanvas.drawTextOnPath(this.text, this.arcPath, (float) this.bendingOffsetX, (float) this.bendingOffsetY, this.textPaint);
                }
                // Arc length and fill text width are recorded for the bent case.
                this.pathMeasure.setPath(this.arcPath, false);
                this.pathLength = this.pathMeasure.getLength();
                this.pathTextWidth = this.textPaint.measureText(this.text);
            }
            this.drawCanvas.restore();
        }catch (Exception ignored){}
    }

    /**
     * Must follow updateLayout so the corners match the new size; the mapped copy changes only in
     * applyMatrix.
     */
    public final void resetBoundsPoints() {
        originalPoints = new float[]{0, 0, width, 0, width, height, 0, height, width / 2, height / 2};
    }

    /**
     * Returns the live bitmap, which the next rebuildBitmap recycles.
     */
    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * A one-element list holding the same live bitmap.
     */
    @Override
    public List<Bitmap> getBitmapList() {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        arrayList.add(this.bitmap);
        return arrayList;
    }

    /**
     * A new, filtered bitmap with the matrix's scale, rotation and skew applied;
     * Bitmap.createBitmap sizes the result to the transformed bounds, so the translation does not
     * shift it.
     */
    @Override
    public Bitmap getMatrixBitmap() {
        Bitmap source = this.bitmap;
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), this.bitmap.getHeight(), this.matrix, true);
    }

    /**
     * A fresh nine-value snapshot of the matrix.
     */
    public float[] getMatrixValue() {
        float[] matrixValues = new float[9];
        this.matrix.getValues(matrixValues);
        return matrixValues;
    }

    /**
     * The gesture detector sees every event first. When a finger lifts, the pinch baseline and
     * angle sentinel are reset, startAngle is taken from the handle's current mapped position, the
     * overlay's snapping and rotation indicators are cleared, and a hide broadcast goes to this
     * app. Returning !deselected keeps the gesture while the sticker is selected and lets it pass
     * on once onDown found a touch outside.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // 6 is ACTION_POINTER_UP and 262 the pointer-up code for the second pointer, so lifting
        // either of the first two fingers also resets the pinch state.
        if (MotionEvent.ACTION_UP == event.getAction() || 6 == event.getAction() || 6 == event.getAction() || 262 == event.getAction()) {
            setTouchPoints(0, 0, 0, 0);
            lastAngle = 1000;
            // Recomputed from the mapped bottom-right corner so the next handle drag measures its
            // rotation from where the handle now is.
            startAngle = angleBetween(new Point((int) transformedPoints[4], (int) transformedPoints[5]), new Point((int) transformedPoints[8], (int) transformedPoints[9]));
            if (overlayCenterHelpView != null) {
                overlayCenterHelpView.setIsShowRotateValue(false);
                overlayCenterHelpView.setIsCenterHorizontal(false);
                overlayCenterHelpView.setIsCenterVertical(false);
            }

            Intent intent = new Intent("hide_rotate_value");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
        return !deselected;
    }

    /**
     * Angle in degrees of p1 seen from p2, clockwise from straight up in screen coordinates: p1
     * above p2 gives 0, to the right 90, to the left -90, directly below -180, and below-right
     * 135. The arcsine of xDiff over the distance gives -90 to 90, and points lower than p2 are
     * folded into the outer half of the circle. Equal points give NaN from 0/0 and return 0.
     */
    public float angleBetween(Point p1, Point p2) {
        float angle;
        float xDiff = p1.x - p2.x;
        float yDiff = p1.y - p2.y;
        float result = (float) (Math.asin(xDiff / Math.sqrt(xDiff * xDiff + yDiff * yDiff)) * 180.0 / Math.PI);
        if (Float.isNaN(result)) {
            return 0;
        }
        if ((xDiff >= 0 && yDiff <= 0) || (xDiff <= 0 && yDiff <= 0)) {
            return result;
        }
        if (xDiff <= 0 && yDiff >= 0) {
            angle = -180;
        } else if (xDiff < 0 || yDiff < 0) {
            return 0;
        } else {
            angle = 180;
        }
        return angle - result;
    }

    /**
     * Each frame maps the bitmap's four corners through the matrix, centres the icon rectangles on
     * them, finds the centre, draws the selection overlay while inEdit is set, and hands the
     * bitmap to the renderers. Any exception, such as a null bitmap after a failed rebuild, skips
     * the rest of the frame silently.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            float[] values = new float[9];
            matrix.getValues(values);
            // Each corner is x' = m0*x + m1*y + m2, y' = m3*x + m4*y + m5 applied to (0,0), (w,0),
            // (0,h) and (w,h) in turn, with the perspective terms left out.
            float left = ((values[0] * 0) + (values[1] * 0) + values[2]);
            float top =((values[3] * 0) + (values[4] * 0) + values[5]);
            float lefte = ((values[0] * bitmap.getWidth()) + (values[1] * 0) + values[2]);
            float tope =((values[3] * bitmap.getWidth()) + (values[4] * 0) + values[5]);
            float leftm = ((values[0] * 0) + (values[1] * bitmap.getHeight()) + values[2]);
            float topm =((values[3] * 0) + (values[4] * bitmap.getHeight()) + values[5]);
            float leftr = ((values[0] * bitmap.getWidth()) + (values[1] * bitmap.getHeight()) + values[2]);
            float topr =((values[3] * bitmap.getWidth()) + (values[4] * bitmap.getHeight()) + values[5]);

            // Icon rectangles are iconSize squares centred on the corners: delete top-left, edit
            // top-right, rotate bottom-right and mirror bottom-left; onScroll reads them for
            // snapping.
            deleteRect.left = (int) (left - iconSize / 2);
            deleteRect.right = (int) (left + iconSize / 2);
            deleteRect.top = (int) (top - iconSize / 2);
            deleteRect.bottom = (int) (top + iconSize / 2);

            rotateRect.left = (int) (leftr - iconSize / 2);
            rotateRect.right = (int) (leftr + iconSize / 2);
            rotateRect.top = (int) (topr - iconSize / 2);
            rotateRect.bottom = (int) (topr + iconSize / 2);

            editRect.left = (int) (lefte - iconSize / 2);
            editRect.right = (int) (lefte + iconSize / 2);
            editRect.top = (int) (tope - iconSize / 2);
            editRect.bottom = (int) (tope + iconSize / 2);

            mirrorRect.left = (int) (leftm - iconSize / 2);
            mirrorRect.right = (int) (leftm + iconSize / 2);
            mirrorRect.top = (int) (topm - iconSize / 2);
            mirrorRect.bottom = (int) (topm + iconSize / 2);

            // Leftmost and lowest icon centers
            boundLeft = deleteRect.centerX();
            if (boundLeft > rotateRect.centerX()) {
                boundLeft = rotateRect.centerX();
            }
            if (boundLeft > editRect.centerX()) {
                boundLeft = editRect.centerX();
            }
            if (boundLeft > mirrorRect.centerX()) {
                boundLeft = mirrorRect.centerX();
            }
            boundBottom = deleteRect.centerY();
            if (boundBottom < rotateRect.centerY()) {
                boundBottom = rotateRect.centerY();
            }
            if (boundBottom < editRect.centerY()) {
                boundBottom = editRect.centerY();
            }
            if (boundBottom < mirrorRect.centerY()) {
                boundBottom = mirrorRect.centerY();
            }
            // The midpoint of the top-left to bottom-right diagonal, the sticker's mapped centre
            // under any rotation or scale: corners at (100, 100) and (400, 300) give (250, 200).
            float rectCenterX = Math.abs(left - leftr) / 2.0f + Math.min(left, leftr);
            float rectCenterY = Math.abs(top - topr) / 2.0f + Math.min(top, topr);

            centerPoint = new float[]{rectCenterX, rectCenterY};

            // The overlay is drawn before the content, so the renderer paints the sticker over the
            // border where they overlap.
            if(inEdit) {
               drawOverlay(canvas);
            }

            boolean drawed = false;
            boolean drawed2 = false;

            // Only the first two renderers are tried, the second only when the first reports it
            // drew nothing; when neither draws, defaultRenderer does.
            for (int i = 0; i < renderers.size(); i++) {

                if (i == 0) {
                    drawed = renderers.get(i).render(bitmap, canvas, null, matrix, centerPoint, renderWidth, renderHeight, 0L, renderMode);
                } else if (i == 1) {
                    if (!drawed) {
                        drawed2 = renderers.get(i).render(bitmap, canvas, null, matrix, centerPoint, renderWidth, renderHeight, 0L, renderMode);
                    }
                }
            }

            if (!drawed && !drawed2) {
                defaultRenderer.render(bitmap, canvas, null, matrix, centerPoint, renderWidth, renderHeight, 0L, renderMode);
            }
        }catch (Exception e){

        }
    }

    /**
     * Rebuilds borderPath through the four mapped corners for onDown's hit test, then draws the
     * border and the corner icons.
     */
    public final void drawOverlay(Canvas canvas) {
        borderPath.reset();
        borderPath.moveTo(transformedPoints[0], transformedPoints[1]);
        borderPath.lineTo(transformedPoints[2], transformedPoints[3]);
        borderPath.lineTo(transformedPoints[4], transformedPoints[5]);
        borderPath.lineTo(transformedPoints[6], transformedPoints[7]);
        borderPath.lineTo(transformedPoints[0], transformedPoints[1]);
        canvas.drawLine(transformedPoints[0], transformedPoints[1], transformedPoints[2], transformedPoints[3], borderPaint);
        canvas.drawLine(transformedPoints[2], transformedPoints[3], transformedPoints[4], transformedPoints[5], borderPaint);
        canvas.drawLine(transformedPoints[4], transformedPoints[5], transformedPoints[6], transformedPoints[7], borderPaint);
        canvas.drawLine(transformedPoints[6], transformedPoints[7], transformedPoints[0], transformedPoints[1], borderPaint);
        canvas.drawBitmap(deleteIcon, null, deleteRect, null);
        canvas.drawBitmap(rotateIcon, null, rotateRect, null);
        canvas.drawBitmap(editIcon, null, editRect, null);
        // The bottom-left icon is the mirror icon with a template, the copy icon without one when
        // editable, and absent otherwise.
        if(backgroundBitmap != null){
            canvas.drawBitmap(mirrorIcon, null, mirrorRect, null);
        }else if (editable) {
            canvas.drawBitmap(copyIcon, null, mirrorRect, null);
        }

    }

    /**
     * Maps the unmapped corners into transformedPoints and schedules a redraw; postInvalidate lets
     * it be called off the UI thread.
     */
    public final void applyMatrix() {
        matrix.mapPoints(transformedPoints, originalPoints);
        postInvalidate();
    }

    /**
     * Ratio of the centre-to-top-left distance after and before mapping, which ignores rotation
     * and translation: a sticker doubled in size returns 2 at any angle. Both arrays are read as
     * they stand, so the result is current only after applyMatrix.
     */
    public float getScaleValue() {
        float[] original = this.originalPoints;
        float originalLength = ((original[9] - original[1]) * (original[9] - original[1])) + ((original[8] - original[0]) * (original[8] - original[0]));
        float[] transformed = this.transformedPoints;
        return (float) Math.sqrt((((transformed[9] - transformed[1]) * (transformed[9] - transformed[1])) + ((transformed[8] - transformed[0]) * (transformed[8] - transformed[0]))) / originalLength);
    }

    /**
     * Same as setInEdit, but it redraws through postInvalidate so another thread may call it.
     */
    public void setUsing(boolean bool) {
        this.inEdit = bool;
        postInvalidate();
    }

    public Typeface getmTypeface() {
        return this.typeface;
    }

    /**
     * Stores the typeface only; the paints take it at the next layout.
     */
    public void setmTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Hides the centring and rotation overlay when the sticker leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (overlayCenterHelpView != null) {
            overlayCenterHelpView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the shared text style onto one paint and returns it: optional parsed colour, fake
     * bold, underline, strike-through, typeface, skew and letter spacing. Shadows go on one layer:
     * with a visible stroke the stroke paint carries the shadow and the fill's is cleared,
     * otherwise the fill carries it; the blur paint's shadow is left alone.
     */
    public TextPaint applyPaintEffects(TextPaint paint) {
        // A stored colour string overrides the colour of every paint passed in, stroke and blur
        // included; an unparsable string makes Color.parseColor throw.
        if (stringFontColor != null) {
            paint.setColor(Color.parseColor(stringFontColor));
        }
        paint.setFakeBoldText(bold);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeThrough);
        paint.setTypeface(typeface);
        paint.setTextSkewX(skewX);
        paint.setLetterSpacing(charSpacing);
        // A stroke counts as visible only with a non-transparent colour and a non-zero size; a
        // shadow also needs a non-zero shadowColor and a radius above 0.
        if (strokeColor != Color.TRANSPARENT && strokeSize != 0) {
            if (paint == textPaint) {
                paint.clearShadowLayer();
            }

            if (paint == strokePaint) {
                if (shadowColor != 0 && shadowRadius > 0) {
                    paint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
                } else {
                    paint.clearShadowLayer();
                }
            }
        } else if (paint == textPaint) {
            if (shadowColor != 0 && shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            } else {
                paint.clearShadowLayer();
            }
        }
        return paint;
    }

    public String getText() {
        return text;
    }

    /**
     * Shows or hides the overlay and redraws on the UI thread.
     */
    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Clears both centring indicators on the new view; the argument must not be null.
     */
    public void setOverlayCenterHelpView(FontOverlayCenterHelpView overlayCenterHelpView) {
        this.overlayCenterHelpView = overlayCenterHelpView;
        overlayCenterHelpView.setIsCenterHorizontal(false);
        this.overlayCenterHelpView.setIsCenterVertical(false);
    }


    public String getFontPath() {
        return fontPath;
    }


}
