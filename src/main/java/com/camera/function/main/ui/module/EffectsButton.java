/*
 * A button gives touch feedback by scaling about its centre, growing to 1.2 times on press and
 * shrinking back on release or cancel over 50 ms each. On press it records its centre in screen
 * coordinates. If a later move leaves the button's rectangle around that centre, the shrink plays
 * at once and the gesture is marked as moved, so the release does not play it a second time.
 * setClickable toggles only this feedback: when it is false, every touch is refused.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatButton;

import app.camera.ui.AnimationEndDispatcher;

public class EffectsButton extends AppCompatButton {

    public final ScaleAnimation pressAnimation;
    public final ScaleAnimation releaseAnimation;
    public final ScaleAnimation cancelAnimation;

    // 按钮中心点位置
    public int centerScreenX;
    // 按钮中心点位置
    public int centerScreenY;
    public final int[] location;
    public boolean clickable = true;
    public boolean moved;
    public static final int INITIAL_STATE = 0;

    public EffectsButton(final Context context) {
        this(context, null);
    }

    public EffectsButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // 创建点击按钮时的放大动画
        pressAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        pressAnimation.setDuration(50);
        pressAnimation.setFillEnabled(true);
        pressAnimation.setFillBefore(false);
        // 动画完成时保持动画的转换状态,而不是还原。
        pressAnimation.setFillAfter(true);

        // 创建松开按钮时的缩小要回原来大小的动画，和按下时的大小必须一样，
        // 否则会导致清除动画后按钮位置的跳动
        releaseAnimation = createShrinkAnimation();
        // 同上，两个要一样
        cancelAnimation = createShrinkAnimation();

        // Only the release animation gets an end listener, so a cancel or a move off the button
        // ends without it.
        releaseAnimation.setAnimationListener(new AnimationEndDispatcher(this, 1));
        location = new int[2];
        setGravity(Gravity.CENTER);
    }

    /**
     * 按钮点击动画，如果两个动画的大小不一样，就是缩小到原来大小时两个动画的大小必须一样， 否则会有跳动感
     *
     * @return ScaleAnimation
     */
    public static ScaleAnimation createShrinkAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(50);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillEnabled(false);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The base button handles the event before the clickable check, so its own processing runs
        // even when feedback is turned off.
        super.onTouchEvent(event);
        if (!clickable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Clearing first makes each new animation start from the unscaled view instead of
            // stacking on the previous fill-after transform.
            clearAnimation();
            startAnimation(pressAnimation);
            moved = false;
            // 存储按钮中心位置，用于判断手指移动时是否离开了按钮范围
            getLocationOnScreen(location);
            centerScreenX = location[0] + getWidth() / 2;
            centerScreenY = location[1] + getHeight() / 2;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            clearAnimation();
            if (!moved) {
                startAnimation(releaseAnimation);
            }
            moved = false;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearAnimation();
            startAnimation(cancelAnimation);
            moved = false;
        }
        // 移动出按钮范围后松开不会播放松开动画
        if (event.getAction() == MotionEvent.ACTION_MOVE && !moved) {
            float x = event.getRawX();
            float y = event.getRawY();
            float dx = Math.abs(x - centerScreenX);
            float dy = Math.abs(y - centerScreenY);
            // A 200x100 button centred at (500, 800) counts as left when a finger is at raw (620,
            // 800), since dx 120 exceeds the half-width 100.
            if (!(dx <= getWidth() / 2) || !(dy <= getHeight() / 2)) {
                moved = true;
                clearAnimation();
                startAnimation(cancelAnimation);
            }
        }
        // Always consuming keeps the rest of the gesture coming to this button.
        return true;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnClickEffectButtonListener(OnClickEffectButtonListener listener) {
    }

}
