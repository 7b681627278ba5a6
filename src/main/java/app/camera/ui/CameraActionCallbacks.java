/*
 * Serves as one listener object for many camera-screen events: capture-mode buttons, the shutter,
 * zoom, preview offset, color temperature, billing price lookups and list results. Every callback
 * works directly on the shared CameraActivity passed in, reading and writing its flags
 * (panelVisible, overlayShown, recording, pendingClose) and the static flags in MediaUtils and
 * CameraApplication. Mode changes first fix up panels and overlays, then post a CameraModeRunnable
 * on the activity's uiHandler. The shutter toggles between starting a recording, stopping one and
 * taking a picture. A stop that lands too early or too late is handed to a delayed CameraTask
 * instead of running at once.
 */
package app.camera.ui;

import android.media.MediaActionSound;
import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import app.callback.CameraTask;
import app.camera.focus.CameraFocusManager;
import app.camera.focus.FocusStateListener;
import app.camera.preview.CameraController;
import app.camera.render.RecordCallback;
import app.camera.render.RenderUtils;
import app.camera.render.ShutdownHelper;
import app.gallery.GalleryListener;
import app.indicator.IndicatorCallback;
import app.indicator.IndicatorListener;
import app.item.ItemListener;
import options.MoreItemListener;
import app.singleton.MediaUtils;
import app.sticker.OnDeleteStickerListener;
import app.util.TypeDispatcher;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.module.OnFlashListener;
import com.camera.function.main.ui.module.OnFocusListener;
import com.camera.function.main.ui.module.OnProgressChangedListener;
import com.camera.function.main.ui.module.OnShutterListener;
import com.camera.function.main.ui.module.OnZoomListener;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.cuji.cam.camera.R;

import java.util.List;

public final class CameraActionCallbacks implements FocusStateListener, OnDeleteStickerListener, OnStickerItemClickListener, OnProgressChangedListener,
        FilterListener, MoreItemListener, GalleryListener, ItemListener, ProductDetailsResponseListener,
        IndicatorListener, IndicatorCallback, OnZoomListener, OnShutterListener, OnFlashListener, OnFocusListener,
        OnFloatingCBClickListener, RecordCallback, app.camera.focus.PreviewOffsetListener {

    /**
     * Fixed at construction and read only by onListLoaded's switch.
     */
    public final int mode;
    /**
     * Owning activity that every callback reads and writes without a null check, so it must be
     * non-null.
     */
    public final CameraActivity activity;

    // Stores the formatted price of the first yearly ("P1Y") pricing phase.
    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        // Returns without storing anything when the response code is non-zero, so a previously
        // stored price stays.
        if (result.getResponseCode() != 0) return;
        // Only the first product is read.
        if (list.isEmpty()) return;
        ProductDetails data = list.get(0);
        // A product without subscription offers yields null or empty here, and the method then
        // stores nothing.
        List<ProductDetails.SubscriptionOfferDetails> offers = data.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) return;
        // Offers and their phases are scanned in order. The first phase with a billing period of
        // exactly P1Y ends the search, so later yearly phases are ignored. If no phase matches,
        // nothing is written.
        for (ProductDetails.SubscriptionOfferDetails product : offers) {
            List<ProductDetails.PricingPhase> metaList = product.getPricingPhases().getPricingPhaseList();
            if (metaList == null || metaList.isEmpty()) continue;
            for (ProductDetails.PricingPhase meta : metaList) {
                if ("P1Y".equals(meta.getBillingPeriod())) {
                    String formatted = meta.getFormattedPrice();
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                    // apply() commits in the background, so a read straight after may not yet see
                    // the new price on disk.
                    sp.edit().putString("local_iab_price", formatted).apply();
                    return;
                }
            }
        }
    }

    /**
     * Maps slider progress to a white-balance strength centred on 50, with a gentler slope below
     * it: progress 0 gives (0-50)*3/500 = -0.3, progress 50 gives 0, and progress 100 gives
     * (100-50)*3/250 = 0.6.
     */
    public void setColorTemperature(int progress) {
        CameraActivity a = this.activity;
        if (progress < 50) {
            a.renderer.whiteBalanceFilter.strength = (progress - 50.0f) * 3.0f / 500.0f;
        } else {
            a.renderer.whiteBalanceFilter.strength = (progress - 50.0f) * 3.0f / 250.0f;
        }
        // The progress is persisted only while isColorTemperatureOn() returns false; otherwise
        // just the filter strength changes.
        if (!a.isColorTemperatureOn()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(a).edit();
            editor.putInt("preference_color_temperature_value", progress);
            editor.apply();
        }
    }

    public CameraActionCallbacks(CameraActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs the panel and overlay adjustments only while MediaUtils is not initialized, then always
     * schedules the mode switch itself through CameraModeRunnable.
     */
    public void onCaptureStateChanged(int button) {
        CameraActivity a = this.activity;
        long delay;
        if (!MediaUtils.initialized) {
            // If media work is running, a pending flash is cancelled and the UI is reset before
            // the button-specific steps.
            if (MediaUtils.running) {
                a.flashPending = false;
                CameraActivity.resetUi(a);
            }
            // Buttons 0 to 5 each adjust panel visibility. Any other value skips straight to
            // posting the runnable.
            switch (button) {
                case 1:
                    if (!a.panelVisible) {
                        CameraActivity.hidePanel(a);
                    }
                    // Hiding the overlay also clears overlayShown and returns the focus manager's
                    // collage flag to 0, keeping the three in step.
                    if (a.overlayShown) {
                        a.overlayView.setVisibility(View.GONE);
                        a.overlayShown = false;
                        a.focusManager.setCollageFlag(0);
                    }
                    if (a.recording) {
                        CameraActivity.showPanel(a);
                    }
                    break;

                case 2:
                    if (a.panelVisible) CameraActivity.hidePanel(a);
                    if (a.recording) CameraActivity.showPanel(a);
                    break;

                case 0:
                    if (!a.panelVisible) CameraActivity.hidePanel(a);
                    if (a.overlayShown) {
                        a.overlayView.setVisibility(View.GONE);
                        a.overlayShown = false;
                        a.focusManager.setCollageFlag(0);
                    }
                    // A pending close stops the renderer's recording and resets capture state. It
                    // then clears both flags and hides the panel, so the close is handled once.
                    if (a.pendingClose) {
                        if (a.pendingClose) {
                            a.renderer.stopRecording();
                            a.resetCaptureState();
                        }
                        a.pendingClose = false;
                        a.panelVisible = false;
                        CameraActivity.hidePanel(a);
                    }
                    break;

                case 3:
                    if (a.panelVisible) CameraActivity.hidePanel(a);
                    break;

                case 4:
                    if (a.panelVisible) CameraActivity.hidePanel(a);
                    break;

                case 5:
                    if (a.panelVisible) CameraActivity.hidePanel(a);
                    break;
            }
        }
        if (MediaUtils.initialized) {
            delay = 0L;
        } else {
            // Not initialized: 400 ms, or 450 ms when retryCount is exactly 5. Initialized: 0 ms,
            // so the runnable runs on the next handler pass.
            delay = MediaUtils.retryCount == 5 ? 450L : 400L;
        }
        // The button value is carried into the runnable with selector 0.
        a.uiHandler.postDelayed(new CameraModeRunnable(this, button, 0), delay);
    }

    /**
     * Shutter click. Overlays are cleared and the UI refreshed before the recording-or-picture
     * decision below.
     */
    public void onRecordButtonClick() {
        float ratio = CameraActivity.screenRatio;
        CameraActivity a;
        a = this.activity;
        a.clearOverlays();
        a.updateUi();
        if (!a.panelVisible) {
            if (a.renderer != null) {
                if (a.renderer.isFrontCamera) {
                    PreferenceManager.getDefaultSharedPreferences(a).getBoolean("new_user_statistics", true);
                } else {
                    PreferenceManager.getDefaultSharedPreferences(a).getBoolean("new_user_statistics", true);
                }
            } else {
                PreferenceManager.getDefaultSharedPreferences(a).getBoolean("new_user_statistics", true);
            }
        }

        // When stopped, a click either starts recording or stops the one in progress. Otherwise it
        // takes a picture, unless it is a rapid repeat on the shutter.
        if (CameraApplication.stopped) {
            // A click while the overlay is shown does nothing.
            if (!CameraApplication.stopped || a.overlayShown) return;
            if (!a.recording) {
                try {
                    // Recording starts only with RECORD_AUDIO granted. Without it, a
                    // permission-denied message is shown and the click ends with recording still
                    // false.
                    if (ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        if (a.isAudioEnabled()) {
                            // The start-recording sound plays only when audio is enabled in the
                            // activity.
                            a.audioController.play(MediaActionSound.START_VIDEO_RECORDING);
                        }
                        if (a.isTimerEnabled()) {
                            a.stopTimer();
                        }
                        // prepareRecording runs before the indicator is shown. recording is set
                        // true only after every step succeeds.
                        a.prepareRecording();
                        a.updateUi();
                        View recordTvTimer = a.recordIndicator;
                        recordTvTimer.setVisibility(View.VISIBLE);
                        // The timer indicator grows to 1.2x over 350 ms, and message 275 is queued
                        // on recordHandler after the same 350 ms, so both happen together.
                        recordTvTimer.animate()
                                .scaleX(1.2f).scaleY(1.2f)
                                .setDuration(350)
                                .start();
                        a.recordHandler.sendEmptyMessageDelayed(275, 350);
                        a.recording = true;
                    } else {
                        CameraActivity.showPermissionDenied();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // With visible set, the recording is stopped. Otherwise only the queued 275 message
            // and the record views are cleared.
            if (CameraApplication.visible) {
                CameraApplication.visible = false;
                TakePhotoButton button = a.shutterButton;
                if (button != null) {
                    // Screens with a height-to-width ratio above 1.9 get the ic_record_s8 icon;
                    // others get ic_record.
                    if (CameraActivity.screenRatio > 1.9d) {
                        button.setImageResource(R.drawable.ic_record_s8);
                    } else {
                        button.setImageResource(R.drawable.ic_record);
                    }
                }
                // Outside 1.2 s to 10 s the stop is handed to a posted task.
                if (System.currentTimeMillis() - a.recordStartTime < 1200 ||
                        System.currentTimeMillis() - a.recordStartTime > 10000) {
                    // The delay is 1900 ms minus the elapsed time: after 500 ms the task runs 1400
                    // ms later. After 12 s the delay is -10100, which Handler treats as due at
                    // once. The Handler binds to the calling thread's looper.
                    new Handler().postDelayed(new CameraTask(this, 15), 1900L - (System.currentTimeMillis() - a.recordStartTime));
                } else {
                    // Between 1.2 s and 10 s the stop runs at once. The sleep timer and capture
                    // reset happen only when a focus manager exists.
                    a.stopRecording();
                    a.resetRecordViews();
                    CameraFocusManager focusManager = a.focusManager;
                    if (focusManager != null) {
                        CameraActivity.startSleepTimer(a);
                        a.resetCaptureState();
                    }
                }
            } else {
                a.recordHandler.removeMessages(275);
                a.resetRecordViews();
                a.resetRecordViews();
            }
            // Cleared on every stop path, so the next click in stopped mode starts a new
            // recording.
            a.recording = false;

        } else if (!RenderUtils.isRapidRepeat(R.id.tpb)) {
            // Taps the isRapidRepeat check rejects for the shutter id are dropped without a
            // picture.
            a.takePicture();

        }

    }

    /**
     * Uses the same stop logic as onRecordButtonClick but posts CameraTask 16. It also clears
     * a.recording.
     */
    public void onRecordButtonRelease() {
        CameraActivity a = this.activity;
        // A long-press burst is stopped first, whatever the recording state.
        if (a.longPressCapture) {
            a.stopBurst();
        }
        // Unlike the click path, no recording check is made here: releasing in stopped mode
        // without an overlay always runs the stop logic.
        if (CameraApplication.stopped && (!a.overlayShown)) {
            if (CameraApplication.visible) {
                CameraApplication.visible = false;
                TakePhotoButton button = a.shutterButton;
                if (button != null) {
                    if (CameraActivity.screenRatio > 1.9d) {
                        button.setImageResource(R.drawable.ic_record_s8);
                    } else {
                        button.setImageResource(R.drawable.ic_record);
                    }
                }
                if (System.currentTimeMillis() - a.recordStartTime < 1200 || System.currentTimeMillis() - a.recordStartTime > 10000) {
                    new Handler().postDelayed(new CameraTask(this, 16), 1900L - (System.currentTimeMillis() - a.recordStartTime));
                } else {
                    a.stopRecording();
                    a.resetRecordViews();
                    CameraFocusManager focusManager = a.focusManager;
                    if (focusManager != null) {
                        CameraActivity.startSleepTimer(a);
                        a.resetCaptureState();
                    }
                }
            } else {
                a.recordHandler.removeMessages(275);
                a.resetRecordViews();
                a.resetRecordViews();
            }
            a.recording = false;
        } else if (!a.panelVisible && !a.flashButton.isSelected() && !a.overlayShown) {
            a.zoomShown = false;
            a.hintCount = 0;
            CameraApplication.enabled = false;
            a.hintText.setText("");
            a.hintText.setVisibility(View.GONE);
        }
    }

    /**
     * focusManager is dereferenced without a check, so it must be non-null.
     */
    public void onZoomChanged(float zoom) {
        CameraActivity a = this.activity;
        CameraController camera = a.focusManager.cameraManager;
        if (camera != null) {
            // The label is built from the focus manager's ratio after setZoom, not from the raw
            // zoom argument, so it shows whatever the manager reports.
            camera.setZoom(zoom);
            StringBuilder formattedZoom = new StringBuilder();
            formattedZoom.append("x ");
            formattedZoom.append(RenderUtils.formatOneDecimal(a.focusManager.getZoomRatio()));
            a.showZoomHint(formattedZoom.toString());
        }
        // Both side indicators are hidden even when no camera is attached.
        a.leftIndicator.setVisibility(View.INVISIBLE);
        a.rightIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the bottom panel against the offset: offset 40 sets leftMargin to -40, shifting it 40
     * px left. The panel's layout params must be FrameLayout params or the cast throws.
     */
    public void setPreviewOffset(int offset) {
        CameraActivity activity = this.activity;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.bottomPanel.getLayoutParams();
        params.leftMargin = -offset;
        activity.bottomPanel.setLayoutParams(params);
    }

    @Override
    public void onListLoaded(List list) {
        // Either branch gives the same result: a non-empty list calls ShutdownHelper.shutdown(),
        // and an empty one finishes the activity.
        switch (mode) {
            case 7:
                if (!list.isEmpty()) {
                    ShutdownHelper.shutdown();
                } else this.activity.finish();
                break;
            default:
                if (!list.isEmpty()) {
                    ShutdownHelper.shutdown();
                } else this.activity.finish();
                break;
        }
    }

    @Override
    public void onResult(String key) {
        // Null keys are ignored. Otherwise a task carrying this object and the key with selector 7
        // runs 500 ms later on the calling thread's looper.
        if (key != null) {
            new Handler().postDelayed(new com.google.android.gms.internal.play_billing.i0_2(this, key, 7, false), 500);
        }
    }

}
