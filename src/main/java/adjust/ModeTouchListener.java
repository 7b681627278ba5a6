/*
 * Handles touches in one listener whose behaviour depends on mode, and target is cast to the type
 * that mode expects. In mode 1 the listener moves or resizes a round focus ring or a horizontal
 * focus band held by the focus manager. On a finger lift outside a pinch it copies that geometry
 * into the renderer's radial or linear tilt-shift filter in normalized view coordinates. Mode 0
 * shows the unedited photo while the compare icon is held and restores the editing filter on
 * release. Mode 3 finishes an activity, mode 2 marks feedback messages read, and any other mode
 * dismisses a save dialog's quality popup.
 */
package adjust;

import android.view.MotionEvent;
import android.view.View;

import app.camera.focus.CameraFocusManager;
import app.camera.focus.CameraRenderer;
import app.camera.render.CropHandle;
import app.camera.render.DragGestureState;
import app.savedialog.SaveDialog;
import app.singleton.MediaUtils;
import app.tiltshift.TiltShiftFilter;
import com.adjust.AdjustPhotoActivity;
import com.camera.function.main.live.OpActivity;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;
import com.dramenia.FeedbackMainActivity;
import filter.GlFilter;
import ui.geometry.Point2;

public final class ModeTouchListener implements View.OnTouchListener {
    /**
     * Cast on every touch to the class the mode needs: 1 CameraFocusManager, 0
     * AdjustPhotoActivity, 3 OpActivity, 2 FeedbackMainActivity, any other SaveDialog. A mismatch
     * throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    public ModeTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 1:
            {
                CameraFocusManager mgr = (CameraFocusManager) target;
                // Stays true unless the ring or band consumed the event; it decides whether the
                // tap and swipe checks below run and feeds the final return value.
                boolean propagated = true;
                // The scale detector sees every event first, including ones the ring or band go on
                // to consume.
                if (mgr.scaleDetector != null) mgr.scaleDetector.onTouchEvent(event);
                if (mgr.activity != null && mgr.activity.isRoundFocusMode()) {
                    // Ring editing is skipped while focus is locked or the toggle button is
                    // selected; the event then stays propagated.
                    if (!mgr.activity.focusLocked
                            && (mgr.activity.toggleButton == null || !mgr.activity.toggleButton.isSelected())) {
                        CropHandle ring = mgr.roundFocusRing;
                        int actionMasked = event.getActionMasked();
                        Point2 last = ring.anchor;
                        Point2 center = ring.center;
                        // A down records where the finger landed. With one pointer it clears
                        // dragging, stamps downTime and, if a corner handle was hit, enters resize
                        // mode with lastX/lastY as the reference for the next move.
                        if (actionMasked == MotionEvent.ACTION_DOWN) {
                            last.pointX = event.getX();
                            last.pointY = event.getY();
                            if (event.getPointerCount() == 1) {
                                ring.dragging = false;
                                ring.downTime = System.currentTimeMillis();
                                if (ring.hitTestHandle(event) != 0) {
                                    ring.locked = true;
                                    ring.activeHandle = ring.hitTestHandle(event);
                                    ring.lastX = event.getX();
                                    ring.lastY = event.getY();
                                }
                            }
                        } else if (actionMasked == MotionEvent.ACTION_UP) {
                            // A lift always ends a resize. A single-finger lift without dragging
                            // is a tap: the centre jumps to the finger and mode 4 plays the reset
                            // animation. A lift after dragging a visible ring plays the show
                            // animation in mode 1 and consumes the event.
                            if (ring.locked) ring.locked = false;
                            if (event.getPointerCount() == 1) {
                                if (!ring.dragging) {
                                    center.pointX = event.getX();
                                    center.pointY = event.getY();
                                    ring.mode = 4;
                                    ring.roundView.startAnimation(ring.resetAnimation);
                                } else if (ring.roundView.getVisibility() == View.VISIBLE) {
                                    ring.mode = 1;
                                    ring.roundView.startAnimation(ring.showAnimation);
                                    ring.refreshHandle();
                                    propagated = false;
                                }
                            }
                        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                            // (-1,-1) is the unset marker written on ACTION_POINTER_UP; the first
                            // move afterwards only re-seeds last, so the next delta is measured
                            // from the current finger rather than a stale point.
                            if (last.pointX == -1.0f && last.pointY == -1.0f) {
                                last.pointX = event.getX();
                                last.pointY = event.getY();
                            } else if (event.getPointerCount() == 1) {
                                Point2 current = ring.handle;
                                current.pointX = event.getX();
                                current.pointY = event.getY();
                                if (ring.locked) {
                                    if (!ring.dragging) {
                                        ring.dragging = true;
                                        ring.mode = 2;
                                        ring.roundView.startAnimation(ring.showAnimation);
                                    }
                                    // position of the grabbed corner before this move
                                    float centerX = center.pointX;
                                    float centerY = center.pointY;
                                    float cornerX;
                                    float cornerY;
                                    int corner = ring.activeHandle;
                                    // Handles 1 to 4 sit at (±handleRadius, ±handleRadius) from
                                    // the centre: 1 upper-left, 2 upper-right, 3 lower-left, 4
                                    // lower-right, since screen y grows downward.
                                    if (corner == 1) {
                                        cornerX = centerX - ring.handleRadius; cornerY = centerY - ring.handleRadius;
                                    } else if (corner == 2) {
                                        cornerX = centerX + ring.handleRadius; cornerY = centerY - ring.handleRadius;
                                    } else if (corner == 3) {
                                        cornerX = centerX - ring.handleRadius; cornerY = ring.handleRadius + centerY;
                                    } else if (corner == 4) {
                                        cornerX = centerX + ring.handleRadius; cornerY = ring.handleRadius + centerY;
                                    } else {
                                        cornerX = centerX; cornerY = centerY;
                                    }
                                    // The radius scales by the ratio of the corner's distance from
                                    // the centre after and before the finger's move. Example:
                                    // radius 100, handle 4, move (+10,+10): old vector (100,100)
                                    // has length about 141.4, new (110,110) about 155.6, scale
                                    // 1.1, radius 110.
                                    float moveX = current.pointX - ring.lastX;
                                    float moveY = current.pointY - ring.lastY;
                                    float oldX = cornerX - centerX;
                                    float oldY = cornerY - centerY;
                                    float newX = moveX + cornerX - centerX;
                                    float newY = moveY + cornerY - centerY;
                                    float oldLength = (float) Math.sqrt(oldY * oldY + oldX * oldX);
                                    float scale = (float) Math.sqrt(newY * newY + newX * newX) / oldLength;
                                    // The radius is floored at 40 with no upper bound here, and
                                    // lastX/lastY advance so each move applies only its own
                                    // increment.
                                    ring.handleRadius = Math.max(ring.handleRadius * scale, 40.0f);
                                    ring.refreshHandle();
                                    ring.lastX = current.pointX;
                                    ring.lastY = current.pointY;
                                    propagated = false;
                                } else if (Math.abs(current.pointX - last.pointX) > 1e-08
                                        && Math.abs(current.pointY - last.pointY) > 1e-08
                                        && System.currentTimeMillis() - ring.downTime > 100L) {
                                    // Reached only when the finger changed on both axes and more
                                    // than 100 ms passed since the down, so a purely horizontal or
                                    // vertical move does nothing. The first such move starts a
                                    // drag and plays the show animation if the ring is visible.
                                    if (!ring.dragging) {
                                        ring.dragging = true;
                                        if (ring.roundView.getVisibility() == View.VISIBLE) {
                                            ring.mode = 2;
                                            ring.roundView.startAnimation(ring.showAnimation);
                                        }
                                    }
                                    // The centre follows the finger's delta since last, then last
                                    // advances. Example: last (200,300), finger (210,295), centre
                                    // (400,400) becomes (410,395).
                                    if (ring.roundView.getVisibility() == View.VISIBLE) {
                                        center.pointX = current.pointX - last.pointX + center.pointX;
                                        center.pointY = current.pointY - last.pointY + center.pointY;
                                        last.pointX = current.pointX;
                                        last.pointY = current.pointY;
                                        ring.refreshHandle();
                                        propagated = false;
                                    }
                                }
                            }
                        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            // Unsets last so the next single-pointer move re-seeds it instead of
                            // moving the ring.
                            last.pointX = -1.0f;
                            last.pointY = -1.0f;
                        }
                    }
                } else if (mgr.activity != null && mgr.activity.isLineFocusMode()) {
                    // The band uses the same lock and toggle gating as the ring.
                    if (!mgr.activity.focusLocked
                            && (mgr.activity.toggleButton == null || !mgr.activity.toggleButton.isSelected())) {
                        DragGestureState line = mgr.lineFocusRing;
                        int actionMasked = event.getActionMasked();
                        Point2 last = line.lastTouch;
                        Point2 anchor = line.anchorPoint;
                        if (actionMasked == MotionEvent.ACTION_DOWN) {
                            last.pointX = event.getX();
                            last.pointY = event.getY();
                            if (event.getPointerCount() == 1) {
                                line.moved = false;
                                line.downTime = System.currentTimeMillis();
                                // A down on an edge of the band starts a resize; only the y of the
                                // grab is kept because the band is resized vertically alone.
                                if (line.hitEdge(event) != 0) {
                                    line.resizing = true;
                                    line.resizeEdge = line.hitEdge(event);
                                    event.getX();
                                    line.resizeLastY = event.getY();
                                }
                            }
                        } else if (actionMasked == MotionEvent.ACTION_UP) {
                            if (line.resizing) line.resizing = false;
                            // A lift without movement is a tap: the anchor jumps to the finger
                            // with animation state 1. A lift after moving a visible band plays the
                            // release animation in state 3 and consumes the event.
                            if (event.getPointerCount() == 1) {
                                if (!line.moved) {
                                    anchor.pointX = event.getX();
                                    anchor.pointY = event.getY();
                                    line.animationState = 1;
                                    line.ringView.startAnimation(line.tapAnimation);
                                } else if (line.ringView.getVisibility() == View.VISIBLE) {
                                    line.animationState = 3;
                                    line.ringView.startAnimation(line.releaseAnimation);
                                    propagated = false;
                                }
                            }
                        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                            if (last.pointX == -1.0f && last.pointY == -1.0f) {
                                last.pointX = event.getX();
                                last.pointY = event.getY();
                            } else if (event.getPointerCount() == 1) {
                                Point2 current = line.currentTouch;
                                current.pointX = event.getX();
                                current.pointY = event.getY();
                                if (line.resizing) {
                                    if (!line.moved) {
                                        line.moved = true;
                                        line.animationState = 2;
                                        line.ringView.startAnimation(line.resizeAnimation);
                                    }
                                    // edge of the band that was grabbed
                                    float anchorY = anchor.pointY;
                                    float edgeY;
                                    // Edge 1 is the top edge, half the band size above the anchor;
                                    // edge 2 is the bottom edge, half the size below it.
                                    if (line.resizeEdge == 1) {
                                        edgeY = anchorY - line.size / 2.0f;
                                    } else if (line.resizeEdge == 2) {
                                        edgeY = line.size / 2.0f + anchorY;
                                    } else {
                                        edgeY = anchorY;
                                    }
                                    // The grabbed edge is shifted by the finger's y change. The
                                    // band grows by the absolute change in offset when the edge
                                    // moves away from the anchor and shrinks when it moves toward
                                    // it. Example: size 200, anchor 500, edge 2 at 600, finger
                                    // down 20: offset 100 becomes 120, step 10, size 220.
                                    float draggedY = current.pointY - line.resizeLastY + edgeY;
                                    float oldOffset = edgeY - anchorY;
                                    float newOffset = draggedY - anchorY;
                                    float half = (newOffset - oldOffset) / 2.0f;
                                    float step = (float) Math.sqrt(half * half);
                                    double newSq = newOffset * newOffset;
                                    double oldSq = oldOffset * oldOffset;
                                    if (Math.sqrt(newSq) > Math.sqrt(oldSq)) {
                                        line.size = step * 2.0f + line.size;
                                    } else if (Math.sqrt(newSq) < Math.sqrt(oldSq)) {
                                        line.size -= step * 2.0f;
                                    }
                                    // Clamps the size to 20% to 60% of referenceSize; with
                                    // referenceSize 1000 it stays within 200 to 600.
                                    line.size = Math.min(Math.max(line.size, 0.2f * line.referenceSize), line.referenceSize * 0.6f);
                                    line.refresh();
                                    line.resizeLastY = current.pointY;
                                    propagated = false;
                                } else if (Math.abs(current.pointX - last.pointX) > 1e-08 && Math.abs(current.pointY - last.pointY) > 1e-08
                                        || System.currentTimeMillis() - line.downTime > 300L) {
                                    // Unlike the ring, the band moves once it changed on both axes
                                    // or after 300 ms since the down, whichever comes first. It
                                    // ignores visibility, and this branch always consumes the
                                    // event.
                                    if (!line.moved) {
                                        line.moved = true;
                                        line.animationState = 2;
                                        line.ringView.startAnimation(line.resizeAnimation);
                                    }
                                    current.pointX = event.getX();
                                    current.pointY = event.getY();
                                    // The anchor follows the finger's delta on both axes, then
                                    // last advances, as with the ring centre.
                                    anchor.pointX = current.pointX - last.pointX + anchor.pointX;
                                    anchor.pointY = current.pointY - last.pointY + anchor.pointY;
                                    last.pointX = current.pointX;
                                    last.pointY = current.pointY;
                                    line.refresh();
                                    propagated = false;
                                }
                            }
                        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            // Same unset marker as for the ring, so the next move re-seeds last.
                            last.pointX = -1.0f;
                            last.pointY = -1.0f;
                        }
                    }
                }
                // When nothing above consumed the event, an ACTION_UP is classified by its offset
                // from the down position stored in zoomStart (x) and zoomEnd (y).
                if (propagated) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        long currentTime = System.currentTimeMillis();
                        float touchX = event.getX();
                        float touchY = event.getY();
                        float dx = touchX - mgr.zoomStart;
                        float dy = touchY - mgr.zoomEnd;
                        float distanceSq = dx * dx + dy * dy;
                        float density = CameraApplication.instance.getResources().getDisplayMetrics().density;
                        // The tap radius is 31 dp converted to pixels and rounded up by 0.5, and
                        // the vertical limit is four times that. Example, density 2: threshold
                        // 62.5 and maxY 248.5.
                        float threshold = 31.0f * density + 0.5f;
                        float maxY = 31.0f * density * 4.0f + 0.5f;
                        // The swipe's angle from horizontal in degrees. A zero dx gives 90 or NaN,
                        // and neither passes the 40-degree tests.
                        double angle = Math.atan(Math.abs(touchY - mgr.zoomEnd) / Math.abs(touchX - mgr.zoomStart)) * 180.0 / Math.PI;
                        // A vertical move beyond maxY returns true early, but only when a face
                        // tracker is present.
                        if ((dy > 0.0f && dy > maxY && mgr.faceTracker != null ||
                                dy <= 0.0f && -dy > maxY && mgr.faceTracker != null)) return true;
                        // A mostly horizontal swipe of at least 30 px to the right (here) or left
                        // (below) returns true. With a face tracker, MediaUtils.lastTime is
                        // refreshed only when at least 200 ms passed since it was last set.
                        if (dx >= 30.0f && angle <= 40.0) {
                            if (mgr.faceTracker != null) {
                                long elapsed = currentTime - MediaUtils.lastTime;
                                if (elapsed >= 200L && elapsed <= 950L) { MediaUtils.lastTime = System.currentTimeMillis(); return true; }
                                if (elapsed > 950L) { MediaUtils.lastTime = System.currentTimeMillis(); return true; }
                            }
                            return true;
                        }
                        if (dx <= -30.0f && angle <= 40.0) {
                            if (mgr.faceTracker != null) {
                                long elapsed = currentTime - MediaUtils.lastTime;
                                if (elapsed >= 200L && elapsed <= 950L) { MediaUtils.lastTime = System.currentTimeMillis(); return true; }
                                if (elapsed > 950L) { MediaUtils.lastTime = System.currentTimeMillis(); return true; }
                            }
                            return true;
                        }
                        // A lift farther than threshold from the down point returns true; a
                        // shorter one falls through as a tap.
                        if (distanceSq > threshold * threshold) return true;
                    } else {
                        // For any non-UP event, the down position is recorded on a single-pointer
                        // down and also on every event while touchEnabled is set; all these events
                        // return true.
                        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1
                                && event.getAction() == MotionEvent.ACTION_DOWN) {
                            mgr.zoomStart = event.getX();
                            mgr.zoomEnd = event.getY();
                        }
                        if (mgr.touchEnabled) {
                            mgr.zoomStart = event.getX();
                            mgr.zoomEnd = event.getY();
                        }
                        return true;
                    }
                }
                // Reached only by events the ring or band consumed and by short taps, and either
                // one clears touchEnabled.
                if (mgr.touchEnabled) mgr.touchEnabled = false;
                // On a lift outside a pinch, the edited shape is written into the renderer's
                // filter. x and y are divided by the view size and y is flipped so its origin is
                // at the bottom. Example: view 1080x1920, centre (540,480) gives (0.5, 0.75). The
                // ring radius is scaled by width and the band size by height.
                if (mgr.scaleDetector != null && !mgr.scaleDetector.isInProgress() && mgr.gestureHelper != null
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    if (mgr.activity != null) {
                        if (mgr.activity.isRoundFocusMode()) {
                            CropHandle hnd = mgr.roundFocusRing;
                            CameraRenderer renderer = mgr.renderer;
                            TiltShiftFilter circle = renderer.tiltShiftRadialFilter;
                            circle.center[0] = hnd.center.pointX / renderer.viewWidth;
                            circle.center[1] = 1.0f - hnd.center.pointY / renderer.viewHeight;
                            circle.radius = hnd.handleRadius / renderer.viewWidth;
                        } else if (mgr.activity.isLineFocusMode()) {
                            DragGestureState line = mgr.lineFocusRing;
                            CameraRenderer renderer = mgr.renderer;
                            TiltShiftFilter band = renderer.tiltShiftLinearFilter;
                            band.center[0] = line.anchorPoint.pointX / renderer.viewWidth;
                            band.center[1] = 1.0f - line.anchorPoint.pointY / renderer.viewHeight;
                            band.radius = line.size / renderer.viewHeight;
                        }
                    }
                    // Consumed events return true; otherwise the result is whether exactly one
                    // pointer is down.
                    if (!propagated) return true;
                }
                return event.getPointerCount() == 1;
            }
            case 0: {
                AdjustPhotoActivity ac = (AdjustPhotoActivity) target;
                // Any Exception or OutOfMemoryError while switching images is swallowed, and the
                // touch is still reported as handled.
                try {
                    // Pressing shows the original. Modes 1 and 7 overlay backupBitmap in
                    // mainImage; other modes set a plain GlFilter, post an image reload, and in
                    // mode 3 hide the curve view.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ac.compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        if (ac.mode == 1 || ac.mode == 7) {
                            ac.mainImage.setVisibility(View.VISIBLE); ac.mainImage.setImageBitmap(AdjustPhotoActivity.backupBitmap);
                        } else {
                            ac.gpuImageView.setFilter(new GlFilter());
                            ac.gpuImageView.post(new ImageSetTask(this, 0));
                            if (ac.mode == 3) ac.curveView.setVisibility(View.GONE);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Releasing restores the edit view. Modes 1 and 7 hide the overlay. Modes
                        // 2 to 6 put back the mode's own filter and post an ImageSetTask with a
                        // distinct code. Mode 3 also reattaches the curve filter to the curve view
                        // and shows it again.
                        ac.compareIcon.setImageResource(R.drawable.ic_edit_compare);
                        if (ac.mode == 1 || ac.mode == 7) {
                            ac.mainImage.setVisibility(View.GONE); ac.mainImage.setImageBitmap(AdjustPhotoActivity.currentBitmap);
                        } else if (ac.mode == 2) {
                            ac.gpuImageView.setFilter(ac.hueProcessor); ac.gpuImageView.post(new ImageSetTask(this, 1));
                        } else if (ac.mode == 3) {
                            ac.gpuImageView.setFilter(ac.curveFilter); ac.curveView.setCurveFilter(ac.curveFilter); ac.curveView.setVisibility(View.VISIBLE); ac.gpuImageView.post(new ImageSetTask(this, 2));
                        } else if (ac.mode == 4) {
                            ac.gpuImageView.setFilter(ac.brightnessController); ac.gpuImageView.post(new ImageSetTask(this, 3));
                        } else if (ac.mode == 5) {
                            ac.gpuImageView.setFilter(ac.colorAdjustFilter); ac.gpuImageView.post(new ImageSetTask(this, 4));
                        } else if (ac.mode == 6) {
                            ac.gpuImageView.setFilter(ac.saturationHandler); ac.gpuImageView.post(new ImageSetTask(this, 5));
                        }
                    }
                } catch (Exception | OutOfMemoryError ignored) { }
                return true;
            }
            case 3: {
                OpActivity op = (OpActivity) target;
                // finish is skipped when the activity is already finishing; anything thrown by it
                // is ignored, and every touch is consumed.
                if (!op.isFinishing()) {
                    try { op.finish(); } catch (Exception | Error ignored) { }
                }
                return true;
            }
            case 2: {
                FeedbackMainActivity fb = (FeedbackMainActivity) target;
                // Every touch marks all pending messages read and refreshes the list; returning
                // false leaves the touch to the view's normal handling.
                for (int i = 0; i < fb.pendingMessages.size(); i++) fb.pendingMessages.get(i).read = true;
                fb.adapter.notifyDataSetChanged();
                final String productName = FeedbackMainActivity.productName;
                return false;
            }
            default: {
                // A touch outside the popup's window dismisses the quality popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    ((SaveDialog) target).qualityPopup.dismiss();
                    return true;
                }
                // Any event other than an outside touch is left to the view.
                return false;
            }
        }
    }
}
