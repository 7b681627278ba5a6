/*
 * Carries out one step of a camera screen's lifecycle or UI. Each instance does this based on an
 * integer action code fixed at construction and dispatched in run(). Most branches read and write
 * fields of the shared CameraActivity directly, so they depend on running on the thread that owns
 * its views. A few lower their thread's priority and do file, database or camera-probe work
 * instead. Some branches chain more work by posting tasks: resume posts action 25 to apply flash,
 * and action 23 posts a start task after a delay. Pause (21) undoes resume (22) on the orientation
 * listener, focus manager, GL view and canvas refresh task.
 */
package app.camera.ui;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.utils.StatusBarUtils;
import com.camera.function.main.live.OpJobService;
import com.camera.function.main.selector.entry.Image;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CanvasView;
import com.cuji.cam.camera.R;

import app.callback.CameraAsyncTask;
import app.callback.CameraTask;
import app.callback.CastHelper;
import app.camera.focus.CameraFocusManager;
import app.camera.focus.CameraRenderer;
import app.camera.preview.CameraController;
import app.camera.preview.PreviewRunnable;
import app.camera.render.RenderUtils;
import app.effect.EffectPaths;
import app.effect.LocalEffect;
import app.effect.LocalEffects;
import database.FavoriteDbHelper;
import favorite.FavoriteList;
import app.callback.PathUtils;
import stream.IoUtils;
import toast.ToastUtils;
import zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

public final class CameraResumeTask implements Runnable {
    /**
     * Selects the branch in run(); codes 0 through 25 have their own cases, and any other value,
     * negatives included, falls to the default branch of startup work.
     */
    public final int action;
    public final CameraActivity activity;

    /**
     * Stores the activity and action only; nothing runs until run() is called, so the same
     * instance can be posted to a handler or executor and executes its branch each time it runs.
     */
    public CameraResumeTask(CameraActivity cameraActivity, int i) {
        this.action = i;
        this.activity = cameraActivity;
    }

    /**
     * Reopens the camera after the activity returns to the foreground. It re-enables orientation
     * tracking and the focus manager, resumes the GL view, opens the camera for the renderer's
     * current facing and starts the preview. It then restores flash, filters, pro controls and the
     * more-settings list from preferences. A failed open is recorded rather than thrown, so the
     * rest of the UI refresh still runs and only the ready flag shows the failure.
     */
    private final void resumeCamera() {
        String str3;
        String str5;
        boolean openFailed = false;
        if (this.activity.orientationListener != null) {
            this.activity.orientationListener.enable();
        }
        if (this.activity.focusManager != null) {
            this.activity.focusManager.enabled = true;
            final CameraFocusManager cameraFocusManager = this.activity.focusManager;
            GLSurfaceView surfaceView = cameraFocusManager.glView;
            if (surfaceView != null) {
                surfaceView.onResume();
            }
            CameraRenderer cameraRenderer = cameraFocusManager.renderer;
            if (cameraRenderer != null) {
                CameraController cameraController = cameraRenderer.cameraSource;
                try {
                    // Any exception from opening, starting the preview, rotating or broadcasting
                    // lands in the catch below and marks the open as failed; the broadcast is
                    // skipped in that case because it comes after these calls.
                    cameraController.openCamera(cameraRenderer.isFrontCamera);
                    cameraController.startPreview();
                    // The third argument to setRotation is true for the back camera and false for
                    // the front one; the same display orientation is passed either way.
                    if (!cameraRenderer.isFrontCamera) {
                        cameraRenderer.setRotation(cameraController.displayOrientation, cameraRenderer.isFrontCamera, true);
                    } else {
                        cameraRenderer.setRotation(cameraController.displayOrientation, cameraRenderer.isFrontCamera, false);
                    }
                    // setPackage limits delivery of this broadcast to receivers inside the app's
                    // own package.
                    CameraApplication.instance.sendBroadcast(new Intent("show_camera_preview")
                            .setPackage(CameraApplication.instance.getPackageName()));
                } catch (Exception unused) {
                    openFailed = true;
                }
            }
            CanvasView canvasView = cameraFocusManager.canvasView;
            if (canvasView != null) {
                // Runs the canvas refresh task once directly on this thread; the pause branch
                // removes the same task from the canvas handler's queue.
                canvasView.refreshTask.run();
            }
        }
        this.activity.indicatorView.refresh();
        // With flash hardware, the flash mode is not applied here. Action 25 is posted to run
        // after 700 ms, and only if the focus manager reports the current flash mode as an option.
        // Devices without flash lose the flash button instead.
        if (!this.activity.flashDisabled) {
            if (this.activity.hasFlash()) {
                try {
                    if (this.activity.focusManager != null && this.activity.focusManager.hasFocusModeOption(this.activity.flashMode)) {
                        // new Handler() binds to the looper of the thread running resume, so that
                        // thread must have one; the posted task reads the activity's flashMode
                        // when it runs, not when it is posted.
                        new Handler().postDelayed(new CameraResumeTask(this.activity, 25), 700);
                    }
                } catch (Exception unused2) {
                }
            } else {
                this.activity.hideFlashButton();
            }
        }
        CameraActivity.refreshFilters(this.activity);
        // Starts an asynchronous task with code 1 on the activity; resume does not wait for it to
        // finish.
        new CameraAsyncTask(this.activity, 1).execute(new Void[0]);
        if (this.activity.isProMode()) {
            CameraActivity.updateProControls(this.activity);
            this.activity.showProPanel();
            if (this.activity.proHintEnabled && this.activity.proHintView != null) {
                this.activity.proHintView.setVisibility(View.VISIBLE);
            }
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The mirror and shutter-sound booleans become the on/off labels used by the more-settings
        // list, defaulting to mirror on and sound off when the keys are absent.
        if (defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true)) {
            str3 = "mirror_on";
        } else {
            str3 = "mirror_off";
        }
        String string = defaultSharedPreferences.getString("preference_grid", "preference_grid_none");
        String string2 = defaultSharedPreferences.getString("preference_timer", "0");
        if (defaultSharedPreferences.getBoolean("preference_shutter_sound", false)) {
            str5 = "sound_on";
        } else {
            str5 = "sound_off";
        }
        if (this.activity.moreValues != null && this.activity.moreValues.size() > 0) {
            // Writes indices 1, 3, 4 and 5, so the list needs at least six entries. substring(11)
            // drops an 11-character prefix: the default "preference_grid_none" becomes
            // "grid_none", and the default timer "0" becomes "timer_0s".
            this.activity.moreValues.set(1, string.substring(11, string.length()));
            this.activity.moreValues.set(3, "timer_" + string2 + "s");
            this.activity.moreValues.set(4, str5);
            this.activity.moreValues.set(5, str3);
            this.activity.moreAdapter.notifyDataSetChanged();
        }
        // State is restored before the ready flag is set, so the flag is the last thing resume
        // changes.
        CameraActivity.restoreState(this.activity);
        // The global ready flag mirrors the focus manager's state at the end of resume.
        // A missing focus manager or a failed camera open counts as not ready.
        if (openFailed || this.activity.focusManager == null || !this.activity.focusManager.isEnabled()) {
            CameraApplication.cameraReady = false;
        } else {
            CameraApplication.cameraReady = true;
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // Lowers the priority of whichever thread runs this branch to background level
                // before the renderer is released.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    CameraRenderer cameraRenderer = this.activity.renderer;
                    {
                        // Release runs while this thread holds the renderer lock. It therefore
                        // never overlaps a section that holds that lock.
                        if (cameraRenderer != null) {
                            // Waits until the renderer is no longer drawing
                            synchronized (cameraRenderer.lock) {
                                cameraRenderer.release();
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                // Any failure during release is swallowed, so the caller gets no signal about
                // whether the renderer was released.
                return;
            }
            case 1:
                // Hands the follow-up work to the UI thread as CameraTask code 4, passing this
                // task along.
                this.activity.runOnUiThread(new CameraTask(this, 4));
                return;
            // Switches the screen into pro mode. It hides the regular buttons and mode tabs and
            // disables flash for the front camera. It labels each pro control from saved
            // preferences, then fills the scene, white balance, color, ISO and focus lists from
            // the focus manager's supported options.
            case 2: {
                CameraActivity cameraActivity = this.activity;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                cameraActivity.refreshProMode();
                ((TextView) cameraActivity.findViewById(R.id.tv_pro_mode))
                        .setText(cameraActivity.getResources().getString(R.string.pro_mode));
                cameraActivity.beautyButton.setVisibility(View.INVISIBLE);
                cameraActivity.indicatorView.collapse();
                cameraActivity.stickerButton.setVisibility(View.INVISIBLE);
                cameraActivity.galleryButton.setVisibility(View.INVISIBLE);
                cameraActivity.modeTabs.setVisibility(View.GONE);
                cameraActivity.switchButton.setVisibility(View.INVISIBLE);
                CameraRenderer cameraRenderer = cameraActivity.renderer;
                if (cameraRenderer != null && cameraRenderer.isFrontCamera) {
                    // With the front camera, an open flash menu is closed first; then the button
                    // is made unclickable and shows the unavailable icon.
                    if (cameraActivity.flashButton.isSelected()) {
                        cameraActivity.toggleFlashMenu();
                    }
                    cameraActivity.flashButton.setClickable(false);
                    cameraActivity.flashButton.setImageResource(R.drawable.ic_flash_useless);
                }
                String scene = defaultSharedPreferences.getString("preference_scene", "auto");
                String whiteBalance = defaultSharedPreferences.getString("preference_white_balance", "auto");
                String color = defaultSharedPreferences.getString("preference_color", "none");
                String iso = defaultSharedPreferences.getString("preference_iso", "auto");
                String focusMode = defaultSharedPreferences.getString("preference_focus_mode", "focus_mode_auto");
                cameraActivity.sceneText.setText(RenderUtils.toTitleCase(scene));
                cameraActivity.whiteBalanceText.setText(RenderUtils.toTitleCase(whiteBalance));
                // A stored color of "none" is shown as "standard"; other values are title-cased as
                // stored.
                String colorLabel = color.equals("none") ? "standard" : color;
                cameraActivity.colorText.setText(RenderUtils.toTitleCase(colorLabel));
                cameraActivity.isoText.setText(RenderUtils.toTitleCase(iso));
                // The exposure label always resets to "0" on entry, whatever value was used
                // before.
                cameraActivity.exposureText.setText("0");
                // Strips the 11-character "focus_mode_" prefix, so the default "focus_mode_auto"
                // is shown as the title-cased form of "auto".
                cameraActivity.focusText.setText(RenderUtils.toTitleCase(focusMode.substring(11, focusMode.length())));
                try {
                    CameraFocusManager cameraFocusManager = cameraActivity.focusManager;
                    if (cameraFocusManager != null) {
                        List<String> isoValues = cameraFocusManager.isoModes;
                        if (isoValues != null) {
                            // Option lists are filled only while empty, so entering pro mode again
                            // does not append duplicates. The ISO values are copied without the
                            // icon filter the other lists use.
                            if (cameraActivity.isoItems.size() == 0) {
                                for (String value : isoValues) {
                                    cameraActivity.isoItems.add(value);
                                }
                                cameraActivity.isoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null ISO list from the camera, or any exception while copying it,
                            // hides the ISO row.
                            cameraActivity.isoLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception unused) {
                    cameraActivity.isoLayout.setVisibility(View.GONE);
                }
                // From here on a missing focus manager is treated as having no option lists.
                List<String> sceneModes = cameraActivity.focusManager != null ? cameraActivity.focusManager.sceneModes : null;
                if (sceneModes != null) {
                    if (cameraActivity.sceneItems.size() == 0) {
                        for (String value : sceneModes) {
                            // Only modes with an icon in the adapter's map are offered; other
                            // names are dropped silently. If every mode is dropped, the list stays
                            // empty and the row stays visible.
                            if (cameraActivity.sceneAdapter.iconMap.containsKey(value)) {
                                cameraActivity.sceneItems.add(value);
                            }
                        }
                        cameraActivity.sceneAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only a null list hides the scene row; the same rule repeats below for white
                    // balance and color.
                    cameraActivity.sceneLayout.setVisibility(View.GONE);
                }
                List<String> whiteBalances = cameraActivity.focusManager != null ? cameraActivity.focusManager.whiteBalanceModes : null;
                if (whiteBalances != null) {
                    if (cameraActivity.whiteBalanceItems.size() == 0) {
                        for (String value : whiteBalances) {
                            if (cameraActivity.whiteBalanceAdapter.iconMap.containsKey(value)) {
                                cameraActivity.whiteBalanceItems.add(value);
                            }
                        }
                        cameraActivity.whiteBalanceAdapter.notifyDataSetChanged();
                    }
                } else {
                    cameraActivity.whiteBalanceLayout.setVisibility(View.GONE);
                }
                List<String> colorEffects = cameraActivity.focusManager != null ? cameraActivity.focusManager.colorEffects : null;
                if (colorEffects != null) {
                    if (cameraActivity.colorItems.size() == 0) {
                        for (String value : colorEffects) {
                            if (cameraActivity.colorAdapter.iconMap.containsKey(value)) {
                                cameraActivity.colorItems.add(value);
                            }
                        }
                        cameraActivity.colorAdapter.notifyDataSetChanged();
                    }
                } else {
                    cameraActivity.colorLayout.setVisibility(View.GONE);
                }
                CameraRenderer currentRenderer = cameraActivity.renderer;
                if (currentRenderer != null) {
                    // The pro flash row is shown only for the back camera; with no renderer, its
                    // visibility is left as it was.
                    if (currentRenderer.isFrontCamera) {
                        cameraActivity.proFlashLayout.setVisibility(View.GONE);
                    } else {
                        cameraActivity.proFlashLayout.setVisibility(View.VISIBLE);
                    }
                }
                CameraActivity.updateProControls(cameraActivity);
                ArrayList<String> focusModes = cameraActivity.focusManager != null ? cameraActivity.focusManager.focusModeOptions : null;
                // Unlike the other lists, a missing focus list hides no row.
                if (focusModes != null && cameraActivity.focusItems.size() == 0) {
                    for (String value : focusModes) {
                        if (cameraActivity.focusAdapter.iconMap.containsKey(value)) {
                            cameraActivity.focusItems.add(value);
                        }
                    }
                    cameraActivity.focusAdapter.notifyDataSetChanged();
                }
                // Opens the first pro tab and marks pro mode as shown before the guide check; the
                // pro-mode state is then refreshed a second time, now that the lists are filled.
                cameraActivity.selectProTab(0);
                cameraActivity.proModeShown = true;
                if (cameraActivity.shouldShowGuide()) {
                    cameraActivity.guideView.setVisibility(View.VISIBLE);
                }
                cameraActivity.refreshProMode();
                return;
            }
            // Sends message 2 to the UI handler only the first time, guarded by loadingStarted,
            // then posts CameraTask code 6 on the UI thread on every run.
            case 3:
                if (!this.activity.loadingStarted) {
                    Message message = Message.obtain();
                    message.what = 2;
                    this.activity.uiHandler.sendMessage(message);
                    this.activity.loadingStarted = true;
                }
                this.activity.runOnUiThread(new CameraTask(this, 6));
                return;
            // Refreshes the more-settings list and moves the filter helper layout upward with a
            // zero-length animation, so the move takes effect at once.
            case 4:
                this.activity.moreAdapter.notifyDataSetChanged();
                // Screens with a ratio above 1.9 (both ranges here) shift by 2.7 times the bottom
                // bar's height, rounded: a 200-pixel bar gives -540. Ratios of 1.9 or less use a
                // fixed 180 dp instead. The comparison mask is hidden in all three cases.
                if (CameraActivity.screenRatio > 2.05d) {
                    this.activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY((float) (-Math.round(((float) this.activity.bottomLayout.getHeight()) * 2.7f))).setDuration(0).start();
                    return;
                } else if (CameraActivity.screenRatio > 1.9d && CameraActivity.screenRatio <= 2.05d) {
                    this.activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY((float) (-Math.round(((float) this.activity.bottomLayout.getHeight()) * 2.7f))).setDuration(0).start();
                    return;
                } else {
                    this.activity.findViewById(R.id.compare_mask_view).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.filter_auxiliary_layout).animate().translationY(-RenderUtils.dpToPx(this.activity, 180.0f)).setDuration(0).start();
                    return;
                }
            // Sends message 3 to the UI handler; unlike action 3, it has no once-only guard.
            case 5: {
                Message message = Message.obtain();
                message.what = 3;
                this.activity.uiHandler.sendMessage(message);
                return;
            }
            case 6:
                this.activity.hideFilterPanel();
                return;
            // Resets the focus and exposure indicators, then clears the focus areas and redraws
            // the focus UI only when a focus manager exists. Action 9 does exactly the same.
            case 7: {
                CameraActivity cameraActivity = this.activity;
                cameraActivity.resetFocusUi();
                cameraActivity.resetExposureUi();
                CameraFocusManager cameraFocusManager = cameraActivity.focusManager;
                if (cameraFocusManager != null) {
                    cameraFocusManager.clearFocusAreas();
                    cameraActivity.updateFocusUi();
                }
                return;
            }
            case 8:
                this.activity.hideFilterPanel();
                return;
            case 9: {
                CameraActivity cameraActivity = this.activity;
                cameraActivity.resetFocusUi();
                cameraActivity.resetExposureUi();
                CameraFocusManager cameraFocusManager = cameraActivity.focusManager;
                if (cameraFocusManager != null) {
                    cameraFocusManager.clearFocusAreas();
                    cameraActivity.updateFocusUi();
                }
                return;
            }
            // Forces flash off, but only when the focus manager lists "flash_off" among its
            // options and has a camera controller; otherwise nothing happens.
            case 10: {
                CameraActivity cameraActivity = this.activity;
                if (cameraActivity.focusManager != null && cameraActivity.focusManager.hasFocusModeOption("flash_off")) {
                    CameraController cameraController = cameraActivity.focusManager.cameraManager;
                    if (cameraController != null) {
                        cameraController.setFlashMode("flash_off");
                        return;
                    }
                    return;
                }
                return;
            }
            case 11:
                this.activity.cameraStarted = true;
                return;
            // Replaces the periodic background job with id 1010. Any pending job with that id is
            // cancelled first, then a new one is scheduled for OpJobService. Without a
            // JobScheduler service, nothing is done.
            case 12: {
                Context context = this.activity;
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                if (jobScheduler != null) {
                    boolean z = false;
                    List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
                    if (allPendingJobs != null && allPendingJobs.size() > 0) {
                        Iterator<JobInfo> it = allPendingJobs.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                JobInfo next = it.next();
                                if (next != null && next.getId() == 1010) {
                                    z = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (z) {
                            jobScheduler.cancel(1010);
                        }
                    }
                    JobInfo.Builder builder = new JobInfo.Builder(1010, new ComponentName(context, OpJobService.class));
                    // Network type 1 is JobInfo.NETWORK_TYPE_ANY, so the job needs some
                    // connection; the period of 21,600,000 ms is 6 hours. A failure to schedule is
                    // ignored.
                    builder.setRequiredNetworkType(1);
                    builder.setRequiresCharging(false);
                    builder.setPeriodic(21600000);
                    JobInfo build = builder.build();
                    try {
                        jobScheduler.schedule(build);
                    } catch (Exception unused) {
                    }
                    return;
                }
                return;
            }
            // Clears the app's external files directory once. The "clear_data" preference defaults
            // to true and is set to false after the attempt, even if some entries could not be
            // deleted. If the directory is missing, it is created instead and the flag stays true
            // for the next run.
            case 13: {
                Context context2 = this.activity;
                try {
                    // If getExternalFilesDir returns null, getAbsolutePath throws and the catch
                    // below swallows it, leaving the flag untouched.
                    File file = new File(context2.getExternalFilesDir(null).getAbsolutePath());
                    if (file.exists() && file.isDirectory()) {
                        if (PreferenceManager.getDefaultSharedPreferences(context2).getBoolean("clear_data", true)) {
                            File externalFilesDir = context2.getExternalFilesDir(null);
                            if (externalFilesDir != null && externalFilesDir.exists() && externalFilesDir.isDirectory()) {
                                File[] files = externalFilesDir.listFiles();
                                if (files != null && files.length != 0) {
                                    for (File child : files) {
                                        // Stops at the first entry that cannot be removed
                                        if (child.isFile() ? !child.delete() : child.isDirectory() && !PathUtils.delete(child.getPath())) {
                                            break;
                                        }
                                    }
                                }
                            }
                            PreferenceManager.getDefaultSharedPreferences(context2).edit().putBoolean("clear_data", false).apply();
                        }
                    } else {
                        file.mkdirs();
                    }
                } catch (Exception unused3) {
                }
                return;
            }
            // Makes the main control layouts visible again, skipping any that are null; the
            // indicator layout is looked up by id and is not null-checked.
            case 14: {
                View bottomLayout = this.activity.bottomLayout;
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                View topLayout = this.activity.topLayout;
                if (topLayout != null) {
                    topLayout.setVisibility(View.VISIBLE);
                }
                View shutterLayout = this.activity.shutterLayout;
                if (shutterLayout != null) {
                    shutterLayout.setVisibility(View.VISIBLE);
                }
                View switchLayout = this.activity.switchLayout;
                if (switchLayout != null) {
                    switchLayout.setVisibility(View.VISIBLE);
                }
                this.activity.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
                return;
            }
            // Each run, while the countdown is running and below 5, plays a sound and advances the
            // count by one. Starting at 0, five runs show 1, 2, 3, 4 and 5. The next run, or any
            // run after the countdown stops, resets the count to 0, clears countdownCapture and
            // hides the text.
            case 15:
                if (this.activity.countdownRunning && this.activity.countdownSeconds < 5) {
                    this.activity.playCountdownSound();
                    int seconds = this.activity.countdownSeconds + 1;
                    this.activity.countdownSeconds = seconds;
                    this.activity.countdownText.setText(String.valueOf(seconds));
                    this.activity.countdownText.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.activity.countdownSeconds = 0;
                    CameraApplication.countdownCapture = false;
                    this.activity.countdownText.setText("");
                    this.activity.countdownText.setVisibility(View.GONE);
                    return;
                }
            // Takes a photo. It allocates a surface-sized capture bitmap on the renderer, reads
            // the current frame, and passes it through the renderer's flip matrix for the gallery
            // thumbnail. The renderer and focus manager must both be non-null, since neither is
            // checked here.
            case 16: {
                CameraActivity cameraActivity = this.activity;
                CameraRenderer cameraRenderer = cameraActivity.renderer;
                cameraRenderer.captureBitmap = Bitmap.createBitmap(cameraRenderer.surfaceWidth, cameraRenderer.surfaceHeight, Bitmap.Config.ARGB_8888);
                Bitmap bitmap = cameraActivity.renderer.readFrame();
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), cameraActivity.renderer.flipMatrix, true);
                CameraController cameraController = cameraActivity.focusManager.cameraManager;
                try {
                    // PreviewRunnable code 3 is posted only for a normal capture; silent mode and
                    // countdown captures skip it. Code 4 then follows after 120 ms on the decor
                    // view, or takePicture runs at once if the controller has no activity.
                    if (!cameraController.silentCapture && !CameraApplication.countdownCapture) {
                        Activity controllerActivity = cameraController.activity;
                        if (controllerActivity != null) {
                            controllerActivity.runOnUiThread(new PreviewRunnable(cameraController, 3));
                        }
                    }
                    Activity controllerActivity = cameraController.activity;
                    if (controllerActivity != null) {
                        controllerActivity.getWindow().getDecorView().postDelayed(new PreviewRunnable(cameraController, 4), 120);
                    } else {
                        cameraController.takePicture();
                    }
                } catch (Exception unused) {
                }
                // The thumbnail is shown even if the capture steps above threw, because their
                // exceptions are swallowed.
                cameraActivity.showGalleryThumbnail(transformed);
                return;
            }
            case 17:
                // Shows a long toast saying the thumbnail could not be loaded.
                ToastUtils.makeText(this.activity, this.activity.getResources().getString(R.string.fail_get_thumbnail), Toast.LENGTH_LONG).show();
                return;
            // Shows the full-screen view and passes the same color value to both the status bar
            // helper and the window; action 19 does exactly the same.
            case 18:
                this.activity.fullScreenView.setVisibility(View.VISIBLE);
                StatusBarUtils.setBarColor(this.activity, -16777216);
                com.bumptech.glide.c_2.D(this.activity.getWindow(), -16777216);
                return;
            case 19:
                this.activity.fullScreenView.setVisibility(View.VISIBLE);
                StatusBarUtils.setBarColor(this.activity, -16777216);
                com.bumptech.glide.c_2.D(this.activity.getWindow(), -16777216);
                return;
            case 20: {
                // The loading view is hidden only if it exists; a null view is skipped.
                View loadingView = this.activity.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                return;
            }
            // Pauses the camera screen as the counterpart of resume. It saves the preview state,
            // stops orientation tracking, disables the focus manager, pauses the GL view and
            // removes the pending canvas refresh. It then ends any burst, running timer and repeat
            // capture, closes an open ratio or filter panel, and stops video recording.
            case 21: {
                CameraActivity cameraActivity = this.activity;
                CameraActivity.savePreviewState(cameraActivity);
                if (cameraActivity.orientationListener != null) {
                    cameraActivity.orientationListener.disable();
                }
                CameraFocusManager cameraFocusManager = cameraActivity.focusManager;
                if (cameraFocusManager != null) {
                    cameraFocusManager.enabled = false;
                    GLSurfaceView surfaceView = cameraFocusManager.glView;
                    if (surfaceView != null) {
                        surfaceView.onPause();
                    }
                    CanvasView canvasView = cameraFocusManager.canvasView;
                    if (canvasView != null) {
                        canvasView.handler.removeCallbacks(canvasView.refreshTask);
                    }
                }
                if (cameraActivity.burstState == 1) {
                    cameraActivity.stopBurst();
                }
                if (cameraActivity.isTimerRunning()) {
                    cameraActivity.cancelTimer();
                }
                if (cameraActivity.repeatState == 1 && cameraActivity.repeatState == 1) {
                    // The repeat timer task is cancelled and cleared before the state resets to 0,
                    // so later code does not find a cancelled task still stored.
                    TimerTask task = cameraActivity.repeatTask;
                    if (task != null) {
                        task.cancel();
                        cameraActivity.repeatTask = null;
                    }
                    cameraActivity.repeatState = 0;
                }
                if (cameraActivity.ratioButton.isSelected()) {
                    cameraActivity.hideRatioPanel();
                }
                if (cameraActivity.filterButton.isSelected()) {
                    cameraActivity.hideFilterPanel();
                }
                if (cameraActivity.videoMode && cameraActivity.recording) {
                    cameraActivity.stopRecording();
                }
                return;
            }
            case 22:
                resumeCamera();
                return;
            // Records whether the window currently shows a navigation bar, then starts the camera
            // after a delay that depends on the default camera preference.
            case 23: {
                CameraActivity cameraActivity = this.activity;
                ViewGroup decorView = (ViewGroup) cameraActivity.getWindow().getDecorView();
                // Looks for the system navigation bar background among the decor view's children
                boolean hasNavigationBar = false;
                if (decorView != null) {
                    for (int index = 0; index < decorView.getChildCount(); index++) {
                        decorView.getChildAt(index).getContext().getPackageName();
                        // Children without an id (-1) are skipped, since getResourceEntryName
                        // needs a valid resource id; the first match ends the scan.
                        if (decorView.getChildAt(index).getId() != -1 && "navigationBarBackground"
                                .equals(cameraActivity.getResources().getResourceEntryName(decorView.getChildAt(index).getId()))) {
                            hasNavigationBar = true;
                            break;
                        }
                    }
                }
                // Stored in a static field, so it holds the most recent detection result for any
                // code that reads it.
                RenderUtils.hasNavigationBar = hasNavigationBar;
                if (cameraActivity.rootView != null) {
                    if (PreferenceManager.getDefaultSharedPreferences(cameraActivity)
                            .getString("preference_default_camera", "default_rear_camera")
                            .equals("default_rear_camera")) {
                        // The rear default posts CameraStartTask code 0 after 250 ms; any other
                        // stored value posts code 1 after 750 ms. Nothing is posted when the root
                        // view is null.
                        cameraActivity.rootView.postDelayed(new CameraStartTask(this, 0), 250);
                    } else {
                        cameraActivity.rootView.postDelayed(new CameraStartTask(this, 1), 750);
                    }
                }
                return;
            }
            // Applies the activity's current flash mode when the focus manager lists it as an
            // option; resume posts action 25 to land here after its delay.
            case 24:
            case 25: {
                CameraActivity cameraActivity = this.activity;
                if (cameraActivity.focusManager != null && cameraActivity.focusManager.hasFocusModeOption(cameraActivity.flashMode)) {
                    CameraController cameraController = cameraActivity.focusManager.cameraManager;
                    if (cameraController != null) {
                        cameraController.setFlashMode(cameraActivity.flashMode);
                    }
                }
                return;
            }
            // Startup work done at background thread priority; each of its first three parts is
            // gated by its own preference flag, which defaults to true and is cleared once done.
            // Those parts are a camera API support probe, a reset of the filter thumbnail
            // directories, and a refresh of the bundled local effects. It ends by reloading the
            // favorites list from the database.
            default: {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                CameraActivity cameraActivity = this.activity;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(cameraActivity);
                if (defaultSharedPreferences.getBoolean("preference_send_support_camera_api_info", true)) {
                    // The device counts as supported only if it has at least one camera and none
                    // reports a legacy or negative hardware level. With two cameras at FULL (1)
                    // and LEGACY (2), the first leaves supported at 1 and the second sets it to 0,
                    // which ends the loop.
                    int cameraCount = 0;
                    try {
                        cameraCount = ((CameraManager) cameraActivity.getSystemService("camera")).getCameraIdList().length;
                    } catch (Exception unused) {
                    }
                    int supported;
                    if (cameraCount == 0) {
                        supported = 0;
                    } else {
                        supported = 1;
                    }
                    int index = 0;
                    while (true) {
                        // The camera count is queried again on every pass; a failed query yields 0
                        // and ends the loop.
                        int count = 0;
                        try {
                            count = ((CameraManager) cameraActivity.getSystemService("camera")).getCameraIdList().length;
                        } catch (Exception unused) {
                        }
                        if (index >= count || supported == 0) {
                            break;
                        }
                        CameraManager cameraManager = (CameraManager) cameraActivity.getSystemService("camera");
                        try {
                            int level = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[index])
                                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue();
                            // A legacy hardware level marks the camera API as unsupported
                            if (level == 2 ? level != 0 : level < 0) {
                                supported = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            supported = 0;
                        } catch (AssertionError e) {
                            supported = 0;
                        }
                        index++;
                    }
                    // Records the SDK level, manufacturer and model as one comma-separated string,
                    // then clears the flag so the probe runs only once.
                    SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                    if (supported != 0) {
                        RenderUtils.recordType(Build.VERSION.SDK_INT + "," + Build.MANUFACTURER + "," + Build.MODEL);
                    } else {
                        RenderUtils.recordType(Build.VERSION.SDK_INT + "," + Build.MANUFACTURER + "," + Build.MODEL);
                    }
                    editor.putBoolean("preference_send_support_camera_api_info", false);
                    editor.apply();
                }
                File filesDir = cameraActivity.getFilesDir();
                // Deletes the internal thumbs directory and the three effect thumbnail directories
                // once, then clears the flag so later starts keep them.
                if (PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("do_update_filter_thumbs", true)) {
                    File thumbsDir = new File(filesDir, "thumbs");
                    if (thumbsDir.exists() && thumbsDir.isDirectory()) {
                        PathUtils.delete(thumbsDir.getAbsolutePath());
                    }
                    PathUtils.delete(EffectPaths.thumbsDir);
                    PathUtils.delete(EffectPaths.thumbsCacheDir);
                    PathUtils.delete(EffectPaths.thumbsTempDir);
                    PreferenceManager.getDefaultSharedPreferences(cameraActivity).edit()
                            .putBoolean("do_update_filter_thumbs", false).apply();
                }
                // Copies the bundled thumbs.zip asset to a temp file in external storage, passes
                // it with the files directory to the helpers below, and deletes the temp file
                // afterwards. If any step fails, the same sequence is retried with a temp file in
                // internal storage; a second failure is ignored. This runs on every pass through
                // this branch, not only when the flag above was set.
                if (filesDir != null) {
                    try {
                        File file = new File(cameraActivity.getExternalFilesDir(null), "temp");
                        InputStream stream = cameraActivity.getResources().getAssets().open("filter/thumbs/thumbs.zip");
                        com.bumptech.glide.d.r(file.getAbsolutePath(), stream);
                        com.bumptech.glide.c_2.H(file.getAbsolutePath(), filesDir.getAbsolutePath());
                        file.delete();
                    } catch (Exception e) {
                        try {
                            File file = new File(cameraActivity.getFilesDir(), "temp");
                            InputStream stream = cameraActivity.getResources().getAssets().open("filter/thumbs/thumbs.zip");
                            com.bumptech.glide.d.r(file.getAbsolutePath(), stream);
                            com.bumptech.glide.c_2.H(file.getAbsolutePath(), filesDir.getAbsolutePath());
                            file.delete();
                        } catch (Exception e2) {
                        }
                    }
                }
                if (PreferenceManager.getDefaultSharedPreferences(cameraActivity)
                        .getBoolean("need_to_refresh_local_effect", true)) {
                    // Clears the local effect directory, then extracts each bundled effect with a
                    // non-negative sort index from its asset archive. Effects are skipped without
                    // error when the asset cannot be opened, the target file already exists, or
                    // the archive entries cannot be read.
                    PathUtils.delete(EffectPaths.localEffectDir());
                    for (LocalEffect effect : LocalEffects.effects) {
                        if (effect.sortIndex >= 0) {
                            String assetPath = effect.assetPath;
                            String fileName = effect.fileName;
                            AssetManager assets = cameraActivity.getAssets();
                            InputStream stream;
                            try {
                                stream = assets.open(assetPath);
                            } catch (IOException e) {
                                continue;
                            }
                            String targetPath = EffectPaths.localEffectDir() + "/" + fileName;
                            if (new File(targetPath).exists()) {
                                IoUtils.closeQuietly(stream);
                                continue;
                            }
                            File effectDir = new File(EffectPaths.localEffectDir());
                            if (!effectDir.exists()) {
                                effectDir.mkdirs();
                            }
                            HashMap entries;
                            try {
                                // The asset is opened twice: the first stream is consumed while
                                // listing the archive entries and then closed, so extraction needs
                                // a fresh stream from the same path.
                                entries = ZipUtils.readEntries(stream);
                            } catch (IOException e) {
                                entries = null;
                            } finally {
                                IoUtils.closeQuietly(stream);
                            }
                            if (entries == null) {
                                continue;
                            }
                            InputStream extractStream;
                            try {
                                extractStream = assets.open(assetPath);
                            } catch (IOException e) {
                                continue;
                            }
                            try {
                                if (extractStream != null) {
                                    ZipUtils.extract(extractStream, new File(EffectPaths.localEffectDir()), entries);
                                }
                            } catch (IOException e) {
                            } finally {
                                IoUtils.closeQuietly(extractStream);
                            }
                        }
                    }
                    Iterator iterator = LocalEffects.pendingEffects.iterator();
                    if (iterator.hasNext()) {
                        CastHelper.checkCast(iterator.next());
                        throw null;
                    }
                    // The flag is cleared only after every effect has been processed, so an
                    // exception escaping this block leaves the refresh to run again on the next
                    // start.
                    PreferenceManager.getDefaultSharedPreferences(cameraActivity).edit()
                            .putBoolean("need_to_refresh_local_effect", false).apply();
                }
                try {
                    // Rebuilds FavoriteList.images from favorite_table: the list is cleared first,
                    // then one Image with path, time and duration is added per row. A missing
                    // column throws IllegalArgumentException, which is caught and leaves the rows
                    // read so far in the list.
                    Cursor cursor = FavoriteDbHelper.getInstance(cameraActivity).getReadableDatabase()
                            .query("favorite_table", null, null, null, null, null, null, null);
                    FavoriteList.images.clear();
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                            long time = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_time"));
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow("favorite_duration"));
                            Image image = new Image();
                            image.path = path;
                            image.time = time;
                            image.duration = duration;
                            FavoriteList.images.add(image);
                        }
                    }
                    cursor.close();
                } catch (IllegalArgumentException | SQLiteException e) {
                }
                return;
            }
        }
    }
}
