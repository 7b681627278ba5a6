/*
 * Handles timed messages for one CameraActivity, with the meaning of each message chosen by mode.
 * Mode 0 is an idle sleep check, mode 1 drives long-press video recording, and mode 2 restarts the
 * preview or runs background work on a given Looper. Mode 3 forwards a signal to the UI handler,
 * and any other mode runs a countdown. Each instance reads and writes shared activity fields such
 * as focusManager, recordStartTime, recordProgress and countdown. It reschedules through the
 * activity's sleepHandler, recordHandler or countdownHandler. The first constructor binds to the
 * calling thread's Looper; only the second sets mode 2 together with an explicit Looper.
 */
package app.camera.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.camera.focus.CameraFocusManager;
import app.util.TypeDispatcher;
import app.singleton.MediaUtils;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.util.Timer;

public final class CameraHandler extends Handler {
    public final int mode;
    public final CameraActivity activity;

    public CameraHandler(CameraActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Always mode 2; messages run on the supplied looper rather than on the creating thread's.
     */
    public CameraHandler(CameraActivity activity, Looper looper) {
        super(looper);
        this.mode = 2;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (mode) {
            case 0:
                super.handleMessage(message);
                // Message 273 is the idle check.
                if (message.what == 273) {
                    // After more than 85 seconds since lastActiveTime, a running camera has its
                    // preview stopped and is released, and the sleep view is shown. The return
                    // skips rescheduling, so checks stop until something sends 273 again.
                    if (System.currentTimeMillis() - activity.lastActiveTime > 85 * 1000) {
                        final CameraFocusManager cameraFocusManager = activity.focusManager;
                        if (cameraFocusManager != null && cameraFocusManager.cameraManager != null && cameraFocusManager.cameraManager.running) {
                            cameraFocusManager.cameraManager.stopPreview();
                            cameraFocusManager.cameraManager.releaseCamera();
                        }
                        if (activity.sleepView != null) {
                            activity.sleepView.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Otherwise the check repeats 85.1 s later, and removing queued 273 messages
                    // first keeps only one pending. For example, if the check fires at 40 s idle
                    // and lastActiveTime does not change, the next check sees about 125 s idle and
                    // puts the camera to sleep.
                    activity.sleepHandler.removeMessages(273);
                    activity.sleepHandler.sendEmptyMessageDelayed(273, 85 * 1000 + 100);
                }
                break;
            case 1:
                super.handleMessage(message);
                // Message 274 is a recording tick.
                if (message.what == 274) {
                    // Once recording has run more than 11 seconds, it is stopped and the views are
                    // reset. The sleep timer restart and onRecordStopped happen only when
                    // focusManager is set.
                    if (System.currentTimeMillis() - activity.recordStartTime > 11 * 1000) {
                        CameraApplication.visible = false;
                        activity.stopRecording();
                        activity.resetRecordViews();
                        final CameraFocusManager cameraFocusManager = activity.focusManager;
                        if (cameraFocusManager != null) {
                            CameraActivity.startSleepTimer(activity);
                            activity.onRecordStopped();
                        }
                    } else {
                        // Each tick under the limit adds one to recordProgress, so the bar counts
                        // ticks. This handler removes queued 274 messages and does not resend one
                        // itself.
                        activity.recordProgress++;
                        if (activity.recordProgressBar != null)
                            activity.recordProgressBar.setProgress(activity.recordProgress);
                        activity.recordHandler.removeMessages(274);
                    }
                }
                // Message 275 starts recording. Both CameraApplication flags are set before the
                // codec check and are cleared again if the check fails.
                if (message.what == 275) {
                    CameraApplication.locked = true;
                    CameraApplication.visible = true;
                    if (activity.isMediaCodecSupported) {
                        if (activity.renderer != null) {
                            // The renderer reports back through a mode 3 TypeDispatcher bound to
                            // this handler.
                            activity.renderer.recordCallback = new TypeDispatcher(this, 3);
                        }
                        if (activity.focusManager != null) {
                            activity.focusManager.startRecording();
                            activity.recordHintView.setVisibility(View.GONE);
                            activity.recordProgressBar.setVisibility(View.VISIBLE);
                            activity.recordStartTime = System.currentTimeMillis();
                            CameraActivity.stopSleepTimer(activity);
                            if (activity.moreButton.isSelected()) {
                                activity.hideMoreMenu();
                            }
                            activity.moreButton.setClickable(false);
                            activity.moreButton.setImageResource(R.drawable.ic_more_useless);
                            // The Timer is created once and reused. Any old task is cancelled so
                            // that a single ActivityActionTask runs, first after 500 ms and then
                            // every 100 ms.
                            if (activity.recordTimer == null) {
                                activity.recordTimer = new Timer();
                            }
                            if (activity.recordTimerTask != null) {
                                activity.recordTimerTask.cancel();
                            }
                            if (activity.recordTimer != null) {
                                activity.recordTimerTask = new ActivityActionTask(activity, 3);
                                activity.recordTimer.schedule(activity.recordTimerTask, 500, 100);
                            }
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_long_press_record", true).apply();
                        }
                    } else {
                        final String alertMessage = activity.getString(R.string.not_support_media_codec);
                        // Without codec support, an alert is shown on the UI thread and recording
                        // does not start.
                        activity.runOnUiThread(new ShowMessageRunnable(activity, alertMessage, 1));
                        CameraApplication.locked = false;
                        CameraApplication.visible = false;
                    }
                }
                break;
            case 2:
                switch (message.what) {
                    case 1:
                        // The paused flag is false only while the preview starts and the runnable
                        // is queued. When this looper is not the UI thread, the CollageRunnable
                        // may run after paused is already true again.
                        MediaUtils.paused = false;
                        activity.focusManager.cameraManager.startPreview();
                        activity.runOnUiThread(new CollageRunnable(this, 0));
                        MediaUtils.paused = true;
                        // Until MediaUtils is initialized, a second CollageRunnable follows 350 ms
                        // later on the decor view.
                        if (!MediaUtils.initialized) {
                            activity.getWindow().getDecorView().postDelayed(new CollageRunnable(this, 1), 350);
                        }
                        break;
                    case 3:
                        CameraActivity.handleBackgroundMessage(activity);
                        break;
                }
                break;
            case 3:
                super.handleMessage(message);
                // Message 0 posts the activity's uiRunnable to its uiHandler, which moves the work
                // onto that handler's thread.
                if (message.what == 0) {
                    activity.uiHandler.post(activity.uiRunnable);
                }
                break;
            default:
                switch (message.what) {
                    case 1:
                        // The count is decremented before it is tested. Starting at 3, the handler
                        // shows 2, then 1, and on the third tick it reaches 0, hides the view and
                        // calls onCountdownFinished.
                        activity.countdown--;
                        if (activity.countdown > 0) {
                            activity.countdownView.setText(activity.countdown + "");
                            View view = activity.countdownView;
                            CameraApplication application = CameraApplication.instance;
                            // Clearing the old animation first lets the scale animation restart
                            // for each new number.
                            view.clearAnimation();
                            Animation animation = AnimationUtils.loadAnimation(application, R.anim.anim_text_scale);
                            view.setVisibility(View.VISIBLE);
                            view.startAnimation(animation);
                            // The next tick is queued one second later through countdownHandler.
                            activity.countdownHandler.sendMessageDelayed(activity.countdownHandler.obtainMessage(1), 1000);
                        } else {
                            activity.countdownView.setVisibility(View.GONE);
                            activity.onCountdownFinished();
                        }
                        break;
                }
                super.handleMessage(message);
                break;
        }
    }
}
