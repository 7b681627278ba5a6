/*
 * Rotates a view in 3D as the user drags, around X, Y or both axes depending on flipMode, and
 * swaps a front and a back view by which side faces the viewer. On ACTION_DOWN the touch position
 * is stored, converted to degrees by convertX and convertY. Each ACTION_MOVE adds the change in
 * that converted position to the view's rotation, mod 360. On ACTION_UP or ACTION_CANCEL, an
 * AnimatorSet snaps each rotated axis to a multiple of 180 over 300 ms. scaleFactor,
 * referenceAngle, rangeX, rangeY and the screen size use -1 to mean unset.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;

public final class RotationTouchListener implements View.OnTouchListener {
    /**
     * canRotateY and the X checks give the meaning: ROTATE_HORIZONTAL turns around Y,
     * ROTATE_VERTICAL around X, and ROTATE_BOTH around both.
     */
    public final static int ROTATE_HORIZONTAL = 2;
    public final static int ROTATE_VERTICAL = 1;
    public final static int ROTATE_BOTH = 0;
    public boolean enabled;
    /**
     * When true, the front and back views are rechecked on every move and on each frame of
     * animateRotationX.
     */
    public boolean autoUpdate;
    public float rotationX;
    public float rotationY;
    public View rotatedView;
    public View frontView;
    public View backView;
    public int flipMode;
    public float currentRawY;
    public float lastRawY;
    public float currentRawX;
    public float lastRawX;
    /**
     * 3 while the front view is shown and 4 while the back view is shown; any other value makes
     * updateVisibility leave both views untouched.
     */
    public int visibilityState;
    public int screenWidth;
    public int screenHeight;
    public float scaleFactor;
    /**
     * Number of pixels that count as 180 degrees when no scaleFactor and range pair is set.
     */
    public float referenceAngle;
    public float rangeX;
    public float rangeY;

    /**
     * Rounds an angle to the nearest of -360, -180, 0, 180 or 360; for example, -120 gives -180
     * and 200 gives 180.
     */
    public static float snapAngle(float degrees) {
        return degrees < -270.0f ? -360.0f
                : degrees < -90.0f && degrees > -270.0f ? -180.0f
                : degrees > -90.0f && degrees < 90.0f ? 0.0f : degrees > 90.0f && degrees < 270.0f ? 180.0f : 360.0f;
    }

    /**
     * True when the angle lies within 90 degrees of 0 or of plus or minus 360; 100 gives false and
     * -300 gives true.
     */
    public static boolean isFacingFront(float degrees) {
        return (-270.0f >= degrees && degrees >= -360.0f) || (-90.0f <= degrees && degrees <= 90.0f) || (270.0f <= degrees && degrees <= 360.0f);
    }

    public final void readScreenSize() {
        Display display = ((WindowManager) this.rotatedView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    /**
     * Maps a raw pixel coordinate to degrees. With scaleFactor and rangeX set, rangeX pixels map
     * to 180*scaleFactor degrees; scaleFactor 1, rangeX 540 and x 270 give 90. Otherwise
     * referenceAngle pixels map to 180 degrees, and with neither set, x is returned unchanged.
     */
    public final float convertX(float x) {
        if (this.scaleFactor != -1.0f && this.rangeX != -1.0f) {
            return ((x * this.scaleFactor) * 180.0f) / this.rangeX;
        }
        return this.referenceAngle != -1.0f ? (x * 180.0f) / this.referenceAngle : x;
    }

    public final float convertY(float y) {
        if (this.scaleFactor != -1.0f && this.rangeY != -1.0f) {
            return ((y * this.scaleFactor) * 180.0f) / this.rangeY;
        }
        return this.referenceAngle != -1.0f ? (y * 180.0f) / this.referenceAngle : y;
    }

    /**
     * Animates only the X rotation to toX, adding a per-frame listener when autoUpdate is set and
     * an end listener of kind 0.
     */
    public final void animateRotationX(float toX, int duration) {
        AnimatorSet animation = new AnimatorSet();
        animation.setDuration(duration);
        animation.setInterpolator(new FastOutSlowInInterpolator());


        ArrayList<Animator> animated = new ArrayList<>();

        ValueAnimator animatorX = ObjectAnimator.ofFloat(rotatedView, View.ROTATION_X, toX);

        if (this.autoUpdate) {
            animatorX.addUpdateListener(new RotationUpdateListener(this));
        }

        animated.add(animatorX);
        animation.addListener(new RotationEndListener(this, 0));
        animation.playTogether(animated);
        animation.start();
    }

    public final boolean canRotateY() {
        return this.flipMode == ROTATE_BOTH || this.flipMode == ROTATE_HORIZONTAL;
    }

    /**
     * In a single-axis mode, the other axis acts as a flip: when it does not face front, the main
     * axis result is inverted. In ROTATE_BOTH, the table lists the angle pairs where the front
     * shows, such as both axes near 0 or both between 90 and 270, where two half-turns cancel.
     */
    public final void updateVisibility(int flipMode) {
        boolean frontVisible = false;
        if (flipMode == ROTATE_HORIZONTAL) {
            frontVisible = isFacingFront(this.rotationY);
            if (!isFacingFront(this.rotationX)) {
                frontVisible = !frontVisible;
            }
        }

        if (flipMode == ROTATE_VERTICAL) {
            frontVisible = isFacingFront(this.rotationX);
            if (!isFacingFront(this.rotationY)) {
                frontVisible = !frontVisible;
            }
        }

        if (flipMode == ROTATE_BOTH) {
            // front is visible when the X/Y rotation pair falls into one of these ranges
            frontVisible = (this.rotationX > -90.0f && this.rotationX < 90.0f && this.rotationY > -90.0f && this.rotationY < 90.0f)
                    || (this.rotationX > -90.0f && this.rotationX < 90.0f && this.rotationY > -360.0f && this.rotationY < -270.0f)
                    || (this.rotationX > -360.0f && this.rotationX < -270.0f && this.rotationY > -90.0f && this.rotationY < 90.0f)
                    || (this.rotationX > -90.0f && this.rotationX < 90.0f && this.rotationY > 270.0f && this.rotationY < 360.0f)
                    || (this.rotationX > 270.0f && this.rotationX < 360.0f && this.rotationY > -90.0f && this.rotationY < 90.0f)
                    || (this.rotationX > 90.0f && this.rotationX < 270.0f && this.rotationY > -270.0f && this.rotationY < -90.0f)
                    || (this.rotationX > -270.0f && this.rotationX < -90.0f && this.rotationY > 90.0f && this.rotationY < 270.0f)
                    || (this.rotationX > 90.0f && this.rotationX < 270.0f && this.rotationY > 90.0f && this.rotationY < 270.0f)
                    || (this.rotationX > -270.0f && this.rotationX < -90.0f && this.rotationY > -270.0f && this.rotationY < -90.0f)
                    || ((this.rotationX > 270.0f || this.rotationX < -270.0f) && (this.rotationY > 270.0f || this.rotationY < -270.0f));
        }

        // Views are changed only when the computed side differs from the one recorded in
        // visibilityState, so moves on the same side leave them alone.
        if ((!frontVisible || this.visibilityState != 4) && (frontVisible || this.visibilityState != 3)) {
            return;
        }

        this.frontView.setVisibility(frontVisible ? View.VISIBLE : View.GONE);
        this.backView.setVisibility(frontVisible ? View.GONE : View.VISIBLE);
        this.visibilityState = frontVisible ? 3 : 4;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (!this.enabled) {
            return false;
        }

        int action = ev.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            View view = this.rotatedView;
            // Release or cancel: snap each active axis over 300 ms, then clear the ranges so the
            // next drag computes them again.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                AnimatorSet animation = new AnimatorSet();
                animation.setDuration(300L);
                animation.setInterpolator(new FastOutSlowInInterpolator());

                ArrayList<Animator> animated = new ArrayList<>();

                if (canRotateY()) {
                    Animator animatorY = ObjectAnimator.ofFloat(view, View.ROTATION_Y, snapAngle(view.getRotationY()));
                    animated.add(animatorY);
                }

                if (this.flipMode == ROTATE_VERTICAL || this.flipMode == ROTATE_BOTH) {
                    Animator animatorX = ObjectAnimator.ofFloat(view, View.ROTATION_X, snapAngle(view.getRotationX()));
                    animated.add(animatorX);
                }
                animation.playTogether(animated);
                animation.addListener(new RotationEndListener(this, 1));
                animation.start();
                this.rangeX = -1.0f;
                this.rangeY = -1.0f;
            } else {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (this.flipMode == ROTATE_VERTICAL || this.flipMode == ROTATE_BOTH) {
                        // On the first move of a drag with a scaleFactor, rangeY becomes the space
                        // left to the screen edge in the drag's direction, measured from lastRawY.
                        // The stored start point is then converted using that range.
                        if (this.scaleFactor != -1.0f && this.rangeY == -1.0f) {
                            float value = this.lastRawY;
                            if (ev.getRawY() - this.lastRawY > 0.0f) {
                                if (this.screenHeight == -1) {
                                    readScreenSize();
                                }
                                value = this.screenHeight - this.lastRawY;
                            }
                            this.rangeY = value;
                            this.lastRawY = convertY(this.lastRawY);
                        }
                        this.currentRawY = convertY(ev.getRawY());
                    }

                    if (canRotateY()) {
                        if (this.scaleFactor != -1.0f && this.rangeX == -1.0f) {
                            float value = this.lastRawX;
                            if (ev.getRawX() - this.lastRawX > 0.0f) {
                                if (this.screenWidth == -1) {
                                    readScreenSize();
                                }
                                value = this.screenWidth - this.lastRawX;
                            }
                            this.rangeX = value;
                            this.lastRawX = convertX(this.lastRawX);
                        }
                        this.currentRawX = convertX(ev.getRawX());
                    }

                    if (this.flipMode == ROTATE_VERTICAL || this.flipMode == ROTATE_BOTH) {
                        // Dragging up raises the X rotation because the delta is previous minus
                        // current; % 360 keeps the angle between -360 and 360.
                        float rotx = (this.lastRawY - this.currentRawY + view.getRotationX()) % 360.0f;
                        view.setRotationX(rotx);
                        this.rotationX = rotx;
                        this.lastRawY = this.currentRawY;
                    }

                    if (canRotateY()) {
                        // While the X rotation faces away, the horizontal drag is applied with the
                        // opposite sign.
                        float rotx = isFacingFront(this.rotationX)
                                ? (this.currentRawX - this.lastRawX + view.getRotationY()) % 360.0f
                                : (view.getRotationY() - (this.currentRawX - this.lastRawX)) % 360.0f;
                        view.setRotationY(rotx);
                        this.rotationY = rotx;
                        this.lastRawX = this.currentRawX;
                    }

                    if (this.autoUpdate) {
                        updateVisibility(this.flipMode);
                    }
                }
            }
        } else {
            // ACTION_DOWN only records the start position of each active axis, in converted units.
            if (this.flipMode == ROTATE_VERTICAL || this.flipMode == ROTATE_BOTH) {
                this.lastRawY = convertY(ev.getRawY());
            }
            if (canRotateY()) {
                this.lastRawX = convertX(ev.getRawX());
            }
        }
        return true;
    }
}
