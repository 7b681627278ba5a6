/*
 * Runnable that reports one end of an indicator's configured range to the indicator's listener.
 * Index 0 sends config.startValue and any other index sends config.endValue, both through
 * onCaptureStateChanged.
 */
package app.indicator;

import com.camera.function.main.ui.module.OnProgressChangedListener;

import app.camera.ui.CameraActionCallbacks;

import com.camera.function.main.indicator.IndicatorView;

public final class IndicatorNotifier implements Runnable {
    /**
     * Chooses the branch in run: 0 picks the start value, and every other value, including
     * negatives, picks the end value.
     */
    public final int index;
    public final IndicatorView view;

    public IndicatorNotifier(IndicatorView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                IndicatorView indicatorView = this.view;
                OnProgressChangedListener onProgressChangedListener = indicatorView.listener;
                int i = indicatorView.config.startValue;
                // The listener must be a CameraActionCallbacks; any other listener type makes this
                // cast throw ClassCastException.
                CameraActionCallbacks CameraActionCallbacks = (CameraActionCallbacks) onProgressChangedListener;
                CameraActionCallbacks.onCaptureStateChanged(i);
                return;
            default:
                IndicatorView indicatorView2 = this.view;
                OnProgressChangedListener onProgressChangedListener2 = indicatorView2.listener;
                int j = indicatorView2.config.endValue;
                CameraActionCallbacks CameraActionCallbacks2 = (CameraActionCallbacks) onProgressChangedListener2;
                CameraActionCallbacks2.onCaptureStateChanged(j);
        }
    }
}
