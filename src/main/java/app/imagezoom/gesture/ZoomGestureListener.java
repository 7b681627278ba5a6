package app.imagezoom.gesture;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.camera.preview.CameraController;
import app.camera.focus.CameraFocusManager;
import app.camera.ui.FocusRingDrawer;

import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

// Modes 0, 1, 3, 4 and 5 (imagezoom ImageViewTouch, PhotoView ClickTarget, PinchImageView internals) are left out: nothing creates them.
/**
 * One listener serves several view types, and mode picks the cast applied to target in every
 * callback. 2 is CameraActivity. A target that does not match its mode throws ClassCastException
 * on the first callback that casts it. Modes without a case get the SimpleOnGestureListener
 * defaults.
 */
public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;

    public final Object target;

    /**
     * mode is fixed for the listener's lifetime, so the target passed here must match it.
     */
    public ZoomGestureListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    /**
     * In mode 2 a down either closes the effect panel or starts touch focus, never both.
     */
    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 2:
                // a touch while the effect panel is open closes it and refreshes the effect button icons
                if (((CameraActivity) obj).effectPanel.getVisibility() == View.VISIBLE) {
                    ((CameraActivity) this.target).effectPanel.setVisibility(View.GONE);
                    ((CameraActivity) this.target).effectOptions.setVisibility(View.GONE);
                    ((CameraActivity) this.target).effectSelector.setVisibility(View.GONE);
                    // All four open flags are cleared, not only the one whose panel was showing.
                    CameraActivity mainActivity = (CameraActivity) this.target;
                    mainActivity.filterPanelOpen = false;
                    mainActivity.particlePanelOpen = false;
                    mainActivity.lighterPanelOpen = false;
                    mainActivity.effectPanelShown = false;

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                    // Each preference holds an id as a string, and only "0" counts as off. Any
                    // other value shows the on icon tinted with confirm_text_color. That includes
                    // the defaults 1, 9 and 16 used when a key is missing.
                    String filterId = sharedPreferences.getString("preference_lut_filter", String.valueOf(1));

                    if (filterId.equals(String.valueOf(0))) {
                        ((CameraActivity) this.target).lutFilterIcon.setImageResource(R.drawable.ic_filter);
                        ((CameraActivity) this.target).lutFilterIcon.setColorFilter(Color.WHITE);
                    } else {
                        ((CameraActivity) this.target).lutFilterIcon.setImageResource(R.drawable.ic_filter_on);
                        ((CameraActivity) this.target).lutFilterIcon.setColorFilter(((CameraActivity) this.target).getResources().getColor(R.color.confirm_text_color));
                    }

                    String particleId = sharedPreferences.getString("preference_particle", String.valueOf(9));

                    if (particleId.equals(String.valueOf(0))) {
                        ((CameraActivity) this.target).dustButton.setImageResource(R.drawable.ic_pot_dust_off);
                        ((CameraActivity) this.target).dustButton.setColorFilter(Color.WHITE);
                    } else {
                        ((CameraActivity) this.target).dustButton.setImageResource(R.drawable.ic_pot_dust_on);
                        ((CameraActivity) this.target).dustButton.setColorFilter(((CameraActivity) this.target).getResources().getColor(R.color.confirm_text_color));
                    }

                    String lighterId = sharedPreferences.getString("preference_lighter", String.valueOf(16));

                    if (lighterId.equals(String.valueOf(0))) {
                        ((CameraActivity) this.target).lightLeakButton.setImageResource(R.drawable.ic_light_lake_off);
                        ((CameraActivity) this.target).lightLeakButton.setColorFilter(Color.WHITE);
                    } else {
                        ((CameraActivity) this.target).lightLeakButton.setImageResource(R.drawable.ic_light_lake_on);
                        ((CameraActivity) this.target).lightLeakButton.setColorFilter(((CameraActivity) this.target).getResources().getColor(R.color.confirm_text_color));
                    }


                } else {
                    // With no controller the touch does nothing.
                    CameraController controller = ((CameraActivity) this.target).focusManager.cameraManager;
                    if (controller != null) {
                        // The running check and the focus reset happen under the controller's
                        // lock, so they cannot interleave with other code holding the same lock.
                        synchronized (controller) {

                            if (controller.running) {
                                // Any Exception or Error from the reset or from onTouchFocus is
                                // swallowed, so the down still returns normally.
                                try {
                                    CameraFocusManager focusManager = ((CameraActivity) this.target).focusManager;
                                    // A pending focus runnable is removed so an older focus
                                    // request cannot run after this touch.
                                    Runnable focusRunnable = focusManager.focusResetTask;
                                    if (focusRunnable != null) {
                                        focusManager.handler.removeCallbacks(focusRunnable);
                                        focusManager.focusResetTask = null;
                                    }
                                    // Focus state is reset before onTouchFocus: start time -1,
                                    // state 3, pending flag cleared and ring hidden.
                                    focusManager.focusStartTime = -1L;
                                    focusManager.focusState = 3;
                                    FocusRingDrawer focusRing = focusManager.focusStateHolder;
                                    if (focusManager.autoFocusTriggered) {
                                        focusManager.autoFocusTriggered = false;
                                    }
                                    focusRing.focusActive = false;
                                    focusRing.focusStartTime = 0L;
                                    ((CameraActivity) this.target).focusManager.focusAt(motionEvent);
                                } catch (Exception | Error unused) {
                                }

                            }
                        }
                    }
                }


                // Mode 2 returns false for every down, whether the panel was closed or focus was
                // started.
                return false;

            default:
                return super.onDown(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        int mode = this.mode;

        Object obj = this.target;
        switch (mode) {
            case 2:
                // Mode 2 swallows every fling.
                return true;
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

}
