package com.camera.function.main.indicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.indicator.IndicatorNotifier;
import app.singleton.MediaUtils;

import com.camera.function.main.ui.module.OnProgressChangedListener;
import com.cuji.cam.camera.R;

/**
 * The camera screen's mode indicator: holds the label row and tells its listener the index a
 * swipe selected (previousNotifier after a swipe back, nextNotifier after a swipe forward).
 */
public class IndicatorView extends FrameLayout {
    /** The index range of the last move; both ends hold the selected index. */
    public static final class Config {
        public int startValue;
        public int endValue;
    }

    public final Config config = new Config();
    public IndicatorScroller indicatorScroller;
    public IndicatorScroller activeScroller;
    public OnProgressChangedListener listener;
    public final Handler previousHandler = new Handler(Looper.getMainLooper());
    public final Handler nextHandler = new Handler(Looper.getMainLooper());
    public final IndicatorNotifier previousNotifier = new IndicatorNotifier(this, 0);
    public final IndicatorNotifier nextNotifier = new IndicatorNotifier(this, 1);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] labels = context.getResources().getStringArray(R.array.camera_modes);
        this.indicatorScroller = new IndicatorScroller(context, this, labels, MediaUtils.retryCount);
        this.activeScroller = this.indicatorScroller;
        addView(this.indicatorScroller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Selects the label of the current mode again (MediaUtils.retryCount). */
    public final void refresh() {
        this.indicatorScroller.updateSelection(MediaUtils.retryCount, MediaUtils.retryCount);
    }

    /** Hides the mode row while a panel (pro mode) takes its place. */
    public final void collapse() {
        setVisibility(GONE);
    }

    public final IndicatorScroller getIndicatorScroller() {
        return this.indicatorScroller;
    }

    public final void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
