/*
 * Runs many small camera, editor and media jobs through one Runnable, picking the job by the
 * integer kind given at construction and casting target to whatever type that kind expects. Jobs
 * chain by wrapping each other: a task often posts a new CameraTask whose target is itself, so
 * later kinds reach the first object by unwrapping target several levels. The camera-switch flow
 * goes from kind 21 to 20 on the UI thread, then 19 through the renderer queue, then 18, or 17 via
 * a DelayedRetryTask whose owner is the kind 19 task. Kind 22 registers a finished video with
 * MediaStore and schedules a rescan, kinds 0 to 2 refresh the edit screen, and any kind without
 * its own case redraws a CanvasView every 100 ms.
 */
package app.callback;

import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.focus.CameraFocusManager;
import app.camera.preview.CameraController;
import app.camera.render.ElapsedTimer;
import app.camera.render.MediaScanListener;
import app.camera.render.RenderUtils;
import app.camera.ui.ActivityActionTask;
import app.camera.ui.AnimationEndDispatcher;
import app.camera.ui.AnimatorEndListener;
import app.camera.ui.CameraActionCallbacks;
import app.camera.ui.CameraClickListener;
import app.camera.ui.CameraControlClickListener;
import app.camera.ui.CameraResumeTask;
import app.camera.ui.CollageRunnable;
import app.camera.ui.ControllerCallbackTask;
import app.camera.ui.ControllerToggleTask;
import app.camera.ui.DelayedRetryTask;
import app.camera.ui.MediaScanTask;
import app.camera.ui.ExposureCompensationTask;
import app.singleton.MediaRepository;
import app.singleton.MediaUtils;

import com.base.common.utils.CameraDialogUtils;
import com.camera.function.edit.EditActivity;
import com.camera.function.edit.ShareEditActivity;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CanvasView;
import com.cuji.cam.camera.R;
import com.google.android.gms.internal.play_billing.i0_2;

/**
 * Holds only the kind and its target, so one instance can be posted more than once; the default
 * kind relies on this by reposting itself.
 */
public final class CameraTask implements Runnable {
    /**
     * Selects the branch of run: 0 to 28 have their own jobs, and every other value, negatives
     * included, falls to the CanvasView redraw.
     */
    public final int kind;

    /**
     * Context object for the job; its runtime type differs per kind, and a mismatch only shows up
     * as a ClassCastException when run casts it.
     */
    public final Object target;

    /**
     * Stores both values unchanged; nothing ties the object to the kind until run casts it.
     */
    public CameraTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Handles kind 22, where target is an i0_2 whose owner is a CameraActionCallbacks and whose
     * arg is the saved video path. It registers the file with MediaStore, starts a
     * CameraAsyncTask, checks the newest media entry for a thumbnail, and ends by turning the
     * calling thread into a looper thread that runs a delayed scan.
     */
    private final void insertVideoRecord() {
        i0_2 owner = (i0_2) this.target;

        Context context = ((CameraActionCallbacks) owner.owner).activity.getApplicationContext();
        String videoFilePath = (String) owner.arg;
        try {
            // A null or empty path, or a null context, skips the insert, but everything after the
            // try block still runs.
            if (!TextUtils.isEmpty(videoFilePath) && context != null) {
                ContentValues contentValues = new ContentValues(2);
                String str = "video/";

                // The MIME subtype comes from the path's extension: an extension of webm gives
                // video/webm, and an empty result falls back to video/mp4.
                String name = RenderUtils.getFileExtension(videoFilePath);
                if (!TextUtils.isEmpty(name)) {
                    str = str + name;
                } else {
                    str = str + "mp4";
                }

                // The two keys are the MediaStore MIME type and file path columns, which is why
                // the ContentValues capacity is 2.
                contentValues.put("mime_type", str);
                contentValues.put("_data", videoFilePath);
                // Any exception from the insert or the listener is swallowed, so a failed insert
                // still lets the async task, thumbnail check and rescan below run.
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                // The instance is not stored; only its construction is used.
                new MediaScanListener(context, videoFilePath, 0);
            }
        } catch (Exception unused) {
        }

        CameraActivity cameraActivity = ((CameraActionCallbacks) owner.owner).activity;

        // Started with no arguments after the insert attempt, whether or not that attempt
        // succeeded.
        CameraAsyncTask animatedPopupView = new CameraAsyncTask(cameraActivity, 1);
        animatedPopupView.execute(new Void[0]);

        CameraActivity hostActivity = ((CameraActionCallbacks) owner.owner).activity;
        MediaRepository mediaRepository = hostActivity.mediaRepository;

        // Both queries run every time, and the branches below handle either result being null.
        ElapsedTimer newest = null;
        ElapsedTimer latestPrimary = mediaRepository.queryLatestMedia(false);
        ElapsedTimer latestSecondary = mediaRepository.queryLatestMedia(true);

        // Keep whichever entry exists, or the newer one when both do.
        if (latestPrimary != null && latestSecondary == null) {
            newest = latestPrimary;
        } else if (latestPrimary != null || latestSecondary == null) {
            if (!(latestPrimary == null || latestSecondary == null)) {
                // When both exist the larger startTime wins and a tie keeps latestPrimary, so 1200
                // against 1200 picks latestPrimary. When both are null, newest stays null.
                newest = latestPrimary.startTime >= latestSecondary.startTime ? latestPrimary : latestSecondary;
            }
        } else {
            newest = latestSecondary;
        }

        KeyguardManager keyguardManager = (KeyguardManager) hostActivity.getSystemService(Context.KEYGUARD_SERVICE);

        // A missing KeyguardManager counts as not locked.
        boolean inKeyguardRestrictedInputMode = keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
        // The thumbnail check is skipped when there is no newest entry, no content resolver, or
        // the keyguard restricts input.
        if (!(newest == null || hostActivity.getContentResolver() == null || inKeyguardRestrictedInputMode)) {
            try {
                // Only a running entry is checked: its accumulated value is passed as the video id
                // with thumbnail kind 1, and a null thumbnail makes the activity run
                // CameraResumeTask kind 17 on the UI thread.
                if (newest.running && MediaStore.Video.Thumbnails.getThumbnail(hostActivity.getContentResolver(), newest.accumulated, 1, null) == null) {
                    hostActivity.runOnUiThread(new CameraResumeTask(hostActivity, 17));
                }
            } catch (NoClassDefFoundError e) {
                // Only NoClassDefFoundError is caught here; other exceptions from getThumbnail
                // leave run.
                e.printStackTrace();
            }
        }

        // A null path starts no looper and the method returns; an empty but non-null path still
        // reaches the scan.
        if (videoFilePath != null) {
            // Looper.prepare throws if this thread already has a looper, so kind 22 must run on a
            // thread that has none.
            Looper.prepare();

            // The no-argument Handler binds to the looper just prepared on this thread.
            Handler handler = new Handler();
            // The MediaScanTask fires 3500 ms after the MediaStore insert attempt.
            handler.postDelayed(new MediaScanTask(hostActivity, videoFilePath, 0), 3500);

            // Looper.loop blocks until the looper is quit, which keeps the thread alive to deliver
            // the delayed scan; run does not return before then.
            Looper.loop();
        }
    }

    /**
     * Every case returns straight after its job and none falls through; each case casts target to
     * the type its kind expects.
     */
    @Override
    public final void run() {

        switch (this.kind) {
            case 0 :
                // Kind 0: target is an i0_2 whose owner is the EditActivity.
                i0_2 adjustRunnable = (i0_2) this.target;
                // With editMode -1 the stored matrixValues are left as they are; otherwise the
                // current transform of scaleRotateView is captured before reloadImage runs.
                if (((EditActivity) adjustRunnable.owner).editMode != -1) {
                    ((EditActivity) adjustRunnable.owner).matrixValues = ((EditActivity) adjustRunnable.owner).scaleRotateView.getMatrixValue();
                }
                EditActivity.reloadImage((EditActivity) adjustRunnable.owner);

                return;

            case 1 :
                // Kind 2 creates kind 1 with itself as target, so target.target is the EditTask.
                CameraTask wrapper = (CameraTask) this.target;
                // Any failure, such as a null view or a null frameCategory, stops the remaining
                // steps silently, so the loading view may stay visible.
                try {

                    // The rectangle is read from mainImageView after kind 2 has set its bitmap and
                    // waited 300 ms.
                    RectF rectF = ((EditTask) wrapper.target).activity.mainImageView.getBitmapRect();

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((EditTask) wrapper.target).activity.scaleRotateView.getLayoutParams();

                    // A classic frame shrinks the view by 10 dp on each axis: a 1000 by 800 px
                    // rect with dpToPx(10) returning 30 gives 970 by 770. Other categories match
                    // the rect exactly, while the bitmap is always scaled to the full rect width.
                    if (((EditTask) wrapper.target).activity.frameCategory.equals("classic")) {
                        layoutParams.width = ((int) rectF.width()) - MediaUtils.dpToPx(10);
                        layoutParams.height = ((int) rectF.height()) - MediaUtils.dpToPx(10);
                    } else {
                        layoutParams.width = (int) rectF.width();
                        layoutParams.height = (int) rectF.height();
                    }
                    ((EditTask) wrapper.target).activity.scaleRotateView.setLayoutParams(layoutParams);
                    ((EditTask) wrapper.target).activity.scaleRotateView.setVisibility(View.VISIBLE);

                    ((EditTask) wrapper.target).activity.scaleRotateView.setScaledBitmap(
                            ((EditTask) wrapper.target).activity.cachedBitmap, (int) rectF.width()
                    );

                    ((EditTask) wrapper.target).activity.scaleRotateView.setMatrixValue(
                            ((EditTask) wrapper.target).activity.matrixValues
                    );
                    ((EditTask) wrapper.target).activity.loadingView.stopAnimation();
                    ((EditTask) wrapper.target).activity.loadingView.setVisibility(View.GONE);
                } catch (Exception e) {
                }

                return;

            case 2 :
                // Kind 2: with an active editMode it shows cachedPreview first and defers setup of
                // the transform view to kind 1. With editMode -1 it hides the transform view at
                // once and shows the plain cachedBitmap.
                EditTask editTask = (EditTask) this.target;
                if (editTask.activity.editMode != -1) {

                    if (editTask.activity.mainImageView != null) {

                        editTask.activity.mainImageView.setImageBitmap(
                                (editTask.activity.cachedPreview));
                        editTask.activity.mainImageView.setVisibility(View.VISIBLE);
                    }
                    // Posted on the decor view so it runs on the UI thread 300 ms later, with this
                    // task as kind 1's target.
                    editTask.activity.getWindow().getDecorView().postDelayed(new CameraTask(this, 1), 300);

                } else {
                    // Exceptions are swallowed here, so a null view silently stops the remaining
                    // hide and show steps.
                    try {
                        editTask.activity.loadingView.stopAnimation();
                        editTask.activity.loadingView.setVisibility(View.GONE);
                        editTask.activity.scaleRotateView.setVisibility(View.GONE);
                        editTask.activity.mainImageView.setImageBitmap(editTask.activity.cachedBitmap);
                        editTask.activity.mainImageView.setVisibility(View.VISIBLE);
                    } catch (Exception unused4) {
                    }
                }

                return;

            case 3 :
                // Kind 3 uses the ShareEditActivity as context for the default preferences. The
                // rate dialog appears the first time enter_counts equals 2, which also clears
                // first_rate; after that it appears whenever the count equals 10. Either way the
                // count goes back to 0. Any other count leaves the preferences unchanged, because
                // this task only reads and resets the counter.
                ShareEditActivity shareEditActivity = (ShareEditActivity) this.target;
                if (PreferenceManager.getDefaultSharedPreferences(shareEditActivity).getBoolean("first_rate", true)) {
                    if (PreferenceManager.getDefaultSharedPreferences(shareEditActivity).getInt("enter_counts", 0) == 2) {
                        CameraDialogUtils.showMixRateDialog(shareEditActivity, false);
                        PreferenceManager.getDefaultSharedPreferences(shareEditActivity).edit().putInt("enter_counts", 0).apply();
                        PreferenceManager.getDefaultSharedPreferences(shareEditActivity).edit().putBoolean("first_rate", false).apply();
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(shareEditActivity).getInt("enter_counts", 0) == 10) {
                    CameraDialogUtils.showMixRateDialog(shareEditActivity, false);
                    PreferenceManager.getDefaultSharedPreferences(shareEditActivity).edit().putInt("enter_counts", 0).apply();
                }

                return;

            case 4 :
                // Kind 4: with flashLocked the layout is refreshed, the indicator hidden and the
                // controls refreshed; without it only the layout is refreshed.
                CameraResumeTask cameraResumeTask = (CameraResumeTask) this.target;
                if (cameraResumeTask.activity.flashLocked) {
                    cameraResumeTask.activity.updatePreviewLayout();
                    cameraResumeTask.activity.indicatorView.setVisibility(View.INVISIBLE);
                    cameraResumeTask.activity.refreshControls();
                } else {
                    cameraResumeTask.activity.updatePreviewLayout();
                }

                return;

            // Kind 5: target is an ActivityActionReceiver whose target is the CameraActivity, and
            // the job hides mask_view.
            case 5 :
                ((CameraActivity) ((ActivityActionReceiver) this.target).target).findViewById(R.id.mask_view).setVisibility(View.GONE);

                return;

            case 6 :
                // Kind 6: alpha is set to 1 before the view is shown, so hintView appears fully
                // opaque whatever alpha it had.
                CameraResumeTask cameraResumeTask1 = (CameraResumeTask) this.target;
                cameraResumeTask1.activity.hintView.setAlpha(1.0f);
                cameraResumeTask1.activity.hintView.setVisibility(View.VISIBLE);

                return;

            case 7 :
                // Kind 7 cycles the aspect ratio: mode 0 goes to 1x1 and mode 1, mode 1 goes to fs
                // and mode 2, and mode 2 goes to 4x3 and mode 0. Each step also sets
                // MediaUtils.retryCount to 3, 4 or 2, swaps the ratio icon and background, and
                // records a preference_ratio code of 3, 4 or 2.
                CameraControlClickListener cameraControlClickListener = (CameraControlClickListener) this.target;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cameraControlClickListener.activity);
                SharedPreferences.Editor editor = sp.edit();

                // Starts from the stored code, default 2, so a ratioMode outside 0 to 2 writes the
                // same code back and sizes the overlays from it.
                String defaultValue = sp.getString("preference_ratio", "2");

                // Only one branch of the else-if chain runs per call, even though each branch
                // changes ratioMode.
                if (CameraActivity.ratioMode == 1) {
                    MediaUtils.retryCount = 4;
                    cameraControlClickListener.activity.setAspectRatio("fs");
                    cameraControlClickListener.activity.updatePreviewLayout();

                    // In this task only the full-screen step clears these two application flags.
                    CameraApplication.pending = false;
                    CameraApplication.stopped = false;

                    cameraControlClickListener.activity.ratioBackground.setBackgroundResource(R.drawable.background_16_9x);
                    cameraControlClickListener.activity.ratioIcon.setImageResource(R.drawable.ic_ratio_9_6);
                    cameraControlClickListener.activity.topBar.setBackgroundResource(R.color.transparent);

                    CameraActivity.ratioMode = 2;
                    defaultValue = "4";

                } else if (CameraActivity.ratioMode == 0) {
                    // initialized takes the value of focusManager.isEnabled at the moment of
                    // switching to 1x1.
                    if (!cameraControlClickListener.activity.focusManager.isEnabled()) {
                        CameraApplication.initialized = false;
                    } else {
                        CameraApplication.initialized = true;
                    }

                    MediaUtils.retryCount = 3;
                    cameraControlClickListener.activity.setAspectRatio("1x1");
                    cameraControlClickListener.activity.updatePreviewLayout();
                    cameraControlClickListener.activity.ratioBackground.setBackgroundResource(R.drawable.background_1x);
                    cameraControlClickListener.activity.ratioIcon.setImageResource(R.drawable.ic_ratio_1_1);
                    cameraControlClickListener.activity.topBar.setBackgroundResource(R.color.top_bar_black);
                    CameraActivity.ratioMode = 1;
                    defaultValue = "3";

                } else if (CameraActivity.ratioMode == 2) {
                    MediaUtils.retryCount = 2;
                    cameraControlClickListener.activity.setAspectRatio("4x3");
                    cameraControlClickListener.activity.updatePreviewLayout();
                    cameraControlClickListener.activity.ratioIcon.setImageResource(R.drawable.ic_ratio_3_4);
                    cameraControlClickListener.activity.ratioBackground.setBackgroundResource(R.drawable.background_3x);
                    cameraControlClickListener.activity.topBar.setBackgroundResource(R.color.top_bar_black);
                    CameraActivity.ratioMode = 0;
                    // Only the 4x3 step makes this call, passing the window and a fixed int.
                    com.bumptech.glide.c_2.D(cameraControlClickListener.activity.getWindow(), -13947604);
                    defaultValue = "2";
                }

                editor.putString("preference_ratio", defaultValue);
                editor.apply();

                // Both preferences are stored as strings and parsed below into indexes for
                // lighterResIds and particleResIds, with defaults 16 and 9. A non-numeric value
                // throws NumberFormatException, and an index past the array length throws
                // ArrayIndexOutOfBoundsException.
                String picture1 = sp.getString("preference_lighter", "16");
                String picture2 = sp.getString("preference_particle", "9");

                // Overlay sizes come from the full display width and height in pixels.
                int iw = cameraControlClickListener.activity.getResources().getDisplayMetrics().widthPixels;
                int ih = cameraControlClickListener.activity.getResources().getDisplayMetrics().heightPixels;

                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) cameraControlClickListener.activity.lighterView.getLayoutParams();
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) cameraControlClickListener.activity.lighterContainer.getLayoutParams();
                // Code 4 fills the screen with no top margin, code 3 is a square of screen width,
                // and code 2 is the screen width by 4/3 of that width. Codes 3 and 2 sit 35 dp
                // below the top. Any other code leaves both layout params as they were.
                if (defaultValue.equals("4")) {
                    layoutParams1.height = ih;
                    layoutParams1.width = iw;

                    layoutParams2.height = ih;
                    layoutParams2.width = iw;
                    layoutParams2.topMargin = 0;
                } else {
                    if (defaultValue.equals("3")) {
                        layoutParams1.height = iw;
                        layoutParams1.width = iw;

                        layoutParams2.height = iw;
                        layoutParams2.width = iw;
                        layoutParams2.topMargin = MediaUtils.dpToPx(35);
                    } else {
                        if (defaultValue.equals("2")) {
                            // The product is taken in int and the division in float: a 1080 px
                            // width gives exactly 1440, and 1081 gives 1441.33, which rounds to
                            // 1441.
                            float h = 4 * iw;
                            float H = h / 3;

                            layoutParams1.height = Math.round(H);
                            layoutParams1.width = iw;

                            layoutParams2.height = Math.round(H);
                            layoutParams2.width = iw;
                            layoutParams2.topMargin = MediaUtils.dpToPx(35);
                        }
                    }
                }

                cameraControlClickListener.activity.lighterView.setLayoutParams(layoutParams1);
                cameraControlClickListener.activity.lighterContainer.setLayoutParams(layoutParams2);

                // Decoded again from resources on every ratio change and assigned to
                // lighterBitmap.
                cameraControlClickListener.activity.lighterBitmap =
                        BitmapFactory.decodeResource(cameraControlClickListener.activity.getResources(),
                                cameraControlClickListener.activity.lighterResIds[Integer.parseInt(picture1)]);

                cameraControlClickListener.activity.lighterContainer.setVisibility(View.VISIBLE);
                cameraControlClickListener.activity.lighterView.setImageBitmap(cameraControlClickListener.activity.lighterBitmap);

                // dustImage gets layoutParams1, the same object given to lighterView, so both
                // views share one params instance.
                cameraControlClickListener.activity.dustImage.setLayoutParams(layoutParams1);
                cameraControlClickListener.activity.particleBitmap =
                        BitmapFactory.decodeResource(cameraControlClickListener.activity.getResources(),
                                cameraControlClickListener.activity.particleResIds[Integer.parseInt(picture2)]);

                cameraControlClickListener.activity.dustImage.setImageBitmap(cameraControlClickListener.activity.particleBitmap);

                return;

            case 8 :
                // Kind 8 hides menuView and then refreshes the menu.
                CameraControlClickListener cc = (CameraControlClickListener) this.target;
                cc.activity.menuView.setVisibility(View.GONE);
                cc.activity.refreshMenu();

                return;

            case 9 :
                // Kind 9: the gallery button scales in only when galleryItem exists. The end
                // listener is AnimationEndDispatcher kind 0, with this task as owner.
                ActivityActionTask activityActionTask = (ActivityActionTask) this.target;
                if (activityActionTask.activity.galleryItem != null) {

                    Animation animation = AnimationUtils.loadAnimation(
                            activityActionTask.activity, R.anim.anim_gallery_scale_in);

                    activityActionTask.activity.galleryButton.startAnimation(animation);
                    // The listener is attached after startAnimation; a view animation begins on
                    // the next drawn frame, so the end callback still reaches it.
                    animation.setAnimationListener(new AnimationEndDispatcher(this, 0));
                }

                return;

            case 10 :
                // Kind 10 acts only while delayTimer is set: it zeroes delaySeconds and hides
                // delayView and delayText, checking each for null. The timer object itself is not
                // changed here.
                ActivityActionTask activityActionTask2 = (ActivityActionTask) this.target;
                if (activityActionTask2.activity.delayTimer != null) {
                    activityActionTask2.activity.delaySeconds = 0;
                    View view2 = activityActionTask2.activity.delayView;
                    if (view2 != null) {
                        view2.setVisibility(View.INVISIBLE);
                    }
                    View view3 = activityActionTask2.activity.delayText;
                    if (view3 != null) {
                        view3.setVisibility(View.INVISIBLE);
                    }
                }

                return;

            case 11 :
                ActivityActionTask activityActionTask3 = (ActivityActionTask) this.target;
                // Kind 11 restarts the preview only when a preview surface exists.
                if (activityActionTask3.activity.previewSurface != null) {

                    activityActionTask3.activity.restartPreview();
                }

                return;

            case 12 :
                // Kinds 12 and 13 run the same steps on different targets. CollageRunnable reaches
                // the activity through owner, while CameraActionCallbacks holds it directly. They
                // differ only in the AnimatorEndListener kind, 0 or 1.
                CollageRunnable collageRunnable = (CollageRunnable) this.target;

                collageRunnable.owner.activity.dismissPanels();
                collageRunnable.owner.activity.refreshControls();
                collageRunnable.owner.activity.findViewById(R.id.mask_view).setVisibility(View.GONE);
                // Pro mode is revealed only when retryCount equals 5; kind 7 only sets it to 2, 3
                // or 4.
                if (MediaUtils.retryCount == 5) {
                    CameraActivity.showProMode(collageRunnable.owner.activity);
                    ((RelativeLayout) collageRunnable.owner.activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                    // The height is read at this moment, so a panel not yet laid out reports 0 and
                    // the slide covers no distance.
                    float height = (float) collageRunnable.owner.activity.proModePanel.getHeight();
                    // Without fadeInProMode the panel slides from its own height up to 0 over 500
                    // ms and the indicator is hidden. With it, the overlay fades from alpha 0 to 1
                    // over 300 ms and the listener runs when the fade finishes.
                    if (!collageRunnable.owner.activity.fadeInProMode) {
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(collageRunnable.owner.activity.proModePanel, "translationY", new float[]{height, 0.0f});
                        ofFloat.setDuration(500);
                        ofFloat.start();
                        collageRunnable.owner.activity.indicatorView.setVisibility(View.GONE);
                    } else {
                        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(collageRunnable.owner.activity.proModeOverlay, "alpha", new float[]{0.0f, 1.0f});
                        ofFloat2.setDuration(300);
                        ofFloat2.start();
                        // The listener is added after start and still gets the end callback,
                        // because the animation ends on a later frame.
                        ofFloat2.addListener(new AnimatorEndListener(this, 0));
                    }
                }

                return;

            case 13 :
                // Same job as kind 12, using the CameraActionCallbacks activity and listener kind
                // 1.
                CameraActionCallbacks cameraActionCallbacks = (CameraActionCallbacks) this.target;

                cameraActionCallbacks.activity.dismissPanels();
                cameraActionCallbacks.activity.refreshControls();
                cameraActionCallbacks.activity.findViewById(R.id.mask_view).setVisibility(View.GONE);
                if (MediaUtils.retryCount == 5) {
                    CameraActivity.showProMode(cameraActionCallbacks.activity);
                    ((RelativeLayout) cameraActionCallbacks.activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                    float height2 = (float) cameraActionCallbacks.activity.proModePanel.getHeight();
                    if (!cameraActionCallbacks.activity.fadeInProMode) {
                        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(cameraActionCallbacks.activity.proModePanel, "translationY", new float[]{height2, 0.0f});
                        ofFloat3.setDuration(500);
                        ofFloat3.start();
                        cameraActionCallbacks.activity.indicatorView.setVisibility(View.GONE);
                    } else {
                        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(cameraActionCallbacks.activity.proModeOverlay, "alpha", new float[]{0.0f, 1.0f});
                        ofFloat4.setDuration(300);
                        ofFloat4.start();
                        ofFloat4.addListener(new AnimatorEndListener(this, 1));
                    }

                }

                return;

            case 14 :
                // Kind 14 rotates the controls only when a layout manager exists.
                CameraClickListener cameraClickListener = (CameraClickListener) this.target;
                if (cameraClickListener.activity.layoutManager != null) {

                    cameraClickListener.activity.layoutManager.rotateControls();
                }

                return;

            case 15 :

                // Kinds 15 and 16 do the same thing. They stop recording and close menus and
                // panels. Then, only when a focus manager exists, they start the sleep timer
                // before resuming capture.
                CameraActionCallbacks cac = (CameraActionCallbacks) this.target;

                cac.activity.stopRecording();
                cac.activity.dismissMenus();
                cac.activity.dismissPanels();
                if (cac.activity.focusManager != null) {
                    CameraActivity.startSleepTimer(cac.activity);
                    cac.activity.resumeCapture();
                }

                return;

            case 16 :

                CameraActionCallbacks cameraActionCallbacks2 = (CameraActionCallbacks) this.target;

                cameraActionCallbacks2.activity.stopRecording();
                cameraActionCallbacks2.activity.dismissMenus();
                cameraActionCallbacks2.activity.dismissPanels();
                if (cameraActionCallbacks2.activity.focusManager != null) {
                    CameraActivity.startSleepTimer(cameraActionCallbacks2.activity);
                    cameraActionCallbacks2.activity.resumeCapture();
                }

                return;

            case 17 : {
                // Kind 17: target is a DelayedRetryTask whose owner is the kind 19 task. That
                // task's target is kind 20, whose target is kind 21, whose target is the i0_2
                // holding the ExposureCompensationTask.
                DelayedRetryTask delayedRetryTask = (DelayedRetryTask) this.target;
                CameraActivity switchActivity = ((ExposureCompensationTask) ((i0_2) ((CameraTask) ((CameraTask) delayedRetryTask.owner.target).target).target).owner).activity;

                // focusManager must be non-null here; only its cameraManager is checked.
                CameraController camera = switchActivity.focusManager.cameraManager;
                if (camera != null) {
                    camera.updateRenderSize();
                }
                // The preview is laid out again and the switch mask removed before photo settings
                // are applied, which happens only outside video mode.
                switchActivity.layoutManager.layoutPreview();
                switchActivity.switchMask.setVisibility(View.GONE);
                if (!switchActivity.isVideoMode()) {
                    switchActivity.applyPhotoSettings();
                }

                // On the front camera food mode is turned off, and foodModeSuspended records
                // whether it had been on. On the back camera a suspended food mode is turned back
                // on; otherwise the menu entry shows food_off.
                if (switchActivity.renderer.isFrontCamera) {
                    if (switchActivity.isFoodModeOn()) {
                        switchActivity.disableFoodMode();
                        switchActivity.foodModeSuspended = true;
                    } else {
                        switchActivity.foodModeSuspended = false;
                    }
                    // moreValues must hold at least 10 entries. Index 9 is overwritten with a
                    // food-mode state string.
                    switchActivity.moreValues.set(9, "food_useless");
                    switchActivity.moreAdapter.notifyDataSetChanged();
                } else {
                    // The enableFoodMode path leaves moreValues alone; only the food_off path
                    // rewrites index 9 and notifies the adapter.
                    if (switchActivity.foodModeSuspended) {
                        switchActivity.enableFoodMode();
                    } else {
                        switchActivity.moreValues.set(9, "food_off");
                        switchActivity.moreAdapter.notifyDataSetChanged();
                    }
                }

                // Round and line modes are checked separately. In each, the ring is hidden and a
                // ControllerToggleTask with kind 0 or 1 is posted 200 ms later on this thread's
                // looper.
                if (switchActivity.isRoundFocusMode()) {
                    CameraFocusManager reticle = switchActivity.focusManager;

                    if (reticle != null) {
                        reticle.showRoundFocusRing(false);

                        new Handler().postDelayed(new ControllerToggleTask(this, 0), 200);
                    }
                }
                if (switchActivity.isLineFocusMode()) {
                    CameraFocusManager reticle = switchActivity.focusManager;

                    if (reticle != null) {
                        reticle.showLineFocusRing(false);

                        new Handler().postDelayed(new ControllerToggleTask(this, 1), 200);
                    }
                }

                // Runs last, after the focus-ring tasks are posted but before they fire.
                CameraActivity.onCameraSwitched(switchActivity);
                return;
            }

            case 18 : {
                // Kind 18 repeats kind 17's steps, but its target is the kind 19 task itself
                // rather than a DelayedRetryTask, and it posts ControllerCallbackTask instead of
                // ControllerToggleTask.
                CameraTask wrapper2 = (CameraTask) this.target;
                CameraActivity switchActivity = ((ExposureCompensationTask) ((i0_2) ((CameraTask) ((CameraTask) wrapper2.target).target).target).owner).activity;

                CameraController camera2 = switchActivity.focusManager.cameraManager;
                if (camera2 != null) {
                    camera2.updateRenderSize();
                }
                switchActivity.layoutManager.layoutPreview();
                switchActivity.switchMask.setVisibility(View.GONE);
                if (!switchActivity.isVideoMode()) {
                    switchActivity.applyPhotoSettings();
                }

                // The food-mode handling is skipped entirely when there is no renderer.
                if (switchActivity.renderer != null) {

                    if (switchActivity.renderer.isFrontCamera) {
                        if (switchActivity.isFoodModeOn()) {
                            switchActivity.disableFoodMode();
                            switchActivity.foodModeSuspended = true;
                        } else {
                            switchActivity.foodModeSuspended = false;
                        }
                        switchActivity.moreValues.set(9, "food_useless");
                        switchActivity.moreAdapter.notifyDataSetChanged();
                    } else {
                        if (switchActivity.foodModeSuspended) {
                            switchActivity.enableFoodMode();
                        } else {
                            switchActivity.moreValues.set(9, "food_off");
                            switchActivity.moreAdapter.notifyDataSetChanged();
                        }
                    }
                }

                if (switchActivity.isRoundFocusMode()) {
                    CameraFocusManager reticle = switchActivity.focusManager;

                    if (reticle != null) {
                        reticle.showRoundFocusRing(false);

                        new Handler().postDelayed(new ControllerCallbackTask(this, 0), 200);
                    }
                }
                if (switchActivity.isLineFocusMode()) {
                    CameraFocusManager reticle = switchActivity.focusManager;

                    if (reticle != null) {
                        reticle.showLineFocusRing(false);

                        new Handler().postDelayed(new ControllerCallbackTask(this, 1), 200);
                    }
                }

                CameraActivity.onCameraSwitched(switchActivity);
                return;
            }

            case 19 : {
                // Kind 19: target is the kind 20 task queued to the renderer, and the activity
                // comes from the i0_2 two levels further down.
                long timeMillis = System.currentTimeMillis();
                CameraActivity switchActivity = ((ExposureCompensationTask) ((i0_2) ((CameraTask) ((CameraTask) this.target).target).target).owner).activity;
                // Elapsed time is measured from the activity's switchStartTime, and both outcomes
                // are posted to the UI thread.
                long timeElapsed = timeMillis - switchActivity.switchStartTime;

                // Finish the switch only after at least one second has passed.
                if (timeElapsed < 1000) {
                    // Under one second the measured time goes to a DelayedRetryTask, so 400 ms
                    // elapsed passes 400. At 1000 ms or more, kind 18 runs with this task as its
                    // target.
                    switchActivity.runOnUiThread(
                            new DelayedRetryTask(this, timeElapsed)
                    );
                } else {
                    switchActivity.runOnUiThread(
                            new CameraTask(this, 18)
                    );
                }
                return;
            }

            case 20 : {
                // Kind 20 runs on the UI thread, posted by kind 21; its target is the kind 21
                // task, whose target is the i0_2.
                CameraTask wrapper3 = (CameraTask) this.target;
                CameraActivity switchActivity = ((ExposureCompensationTask) ((i0_2) wrapper3.target).owner).activity;

                // On the back camera the main flash button is enabled and shown, and the front
                // flash hidden. On the front camera, or with no renderer, the main button is
                // disabled and hidden and the front flash is shown unselected. In video mode that
                // front flash is disabled with ic_flash_useless; otherwise it is enabled and
                // flashMode becomes front_flash_off.
                if (switchActivity.renderer != null && !switchActivity.renderer.isFrontCamera) {
                    if (switchActivity.flashButton != null) {
                        switchActivity.flashButton.setClickable(true);
                        switchActivity.flashButton.setVisibility(View.VISIBLE);
                    }
                    if (switchActivity.frontFlashButton != null) {
                        switchActivity.frontFlashButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (switchActivity.flashButton != null) {
                        switchActivity.flashButton.setClickable(false);
                        switchActivity.flashButton.setVisibility(View.INVISIBLE);
                    }
                    if (switchActivity.frontFlashButton != null) {
                        switchActivity.frontFlashButton.setSelected(false);
                        switchActivity.frontFlashButton.setVisibility(View.VISIBLE);
                        if (switchActivity.isVideoMode()) {
                            switchActivity.frontFlashButton.setClickable(false);
                            switchActivity.frontFlashButton.setImageResource(R.drawable.ic_flash_useless);
                        } else {
                            switchActivity.frontFlashButton.setClickable(true);
                            switchActivity.frontFlashButton.setImageResource(R.drawable.ic_flash_off);
                            switchActivity.flashMode = "front_flash_off";
                        }
                    }
                }
                // flashLocked overrides the state set above and disables the main button even on
                // the back camera.
                if (switchActivity.flashLocked) {
                    if (switchActivity.flashButton != null) {
                        switchActivity.flashButton.setImageResource(R.drawable.ic_flash_useless);
                        switchActivity.flashButton.setClickable(false);
                    }
                } else {
                    switchActivity.updateFlashIcon();
                }
                switchActivity.refreshTopBar();
                // In video mode the video settings are applied, and backCameraView is shown only
                // on the back camera.
                if (switchActivity.isVideoMode()) {
                    CameraActivity.applyVideoSettings(switchActivity);
                    switchActivity.updateRecordButton();
                    if (switchActivity.renderer.isFrontCamera) {
                        switchActivity.backCameraView.setVisibility(View.GONE);
                    } else {
                        switchActivity.backCameraView.setVisibility(View.VISIBLE);
                    }
                }
                if (!switchActivity.isVideoMode()) {
                    AppCompatActivity appCompatActivity = switchActivity;
                    TextView modeView = appCompatActivity.findViewById(R.id.tv_camera_mode);
                    // Only in photo mode, an i0_2 runnable built with 5 is posted to the mode
                    // label 500 ms later.
                    modeView.postDelayed(new i0_2(appCompatActivity, modeView, 5, false), 500);
                }
                // Queues kind 19 on the renderer with command 5 and this task as target, which
                // continues the switch chain.
                switchActivity.renderer.queueCommand(5, new CameraTask(this, 19), null);

                return;
            }

            // Kind 21 starts the chain: target is the i0_2 whose owner is the
            // ExposureCompensationTask, and the work moves to the UI thread as kind 20.
            case 21 :
                ((ExposureCompensationTask) ((i0_2) this.target).owner).activity.runOnUiThread(new CameraTask(this, 20));

                return;

            case 22 :
                // Kind 22 delegates to insertVideoRecord, which can block this thread inside
                // Looper.loop.
                insertVideoRecord();

                return;

            case 23 :
                // Kinds 23 to 28 share one body: while countdownTimer is set, countdownSeconds is
                // zeroed and countdownView hidden, so countdownView must be non-null whenever a
                // timer exists.
                ActivityActionTask activityActionTask4 = (ActivityActionTask) this.target;
                if (activityActionTask4.activity.countdownTimer != null) {
                    activityActionTask4.activity.countdownSeconds = 0;
                    activityActionTask4.activity.countdownView.setVisibility(View.INVISIBLE);
                }

                return;

            case 24 :
                ActivityActionTask activityActionTask5 = (ActivityActionTask) this.target;

                if (activityActionTask5.activity.countdownTimer != null) {

                    activityActionTask5.activity.countdownSeconds = 0;
                    activityActionTask5.activity.countdownView.setVisibility(View.INVISIBLE);
                }

                return;

            case 25 :
                ActivityActionTask activityActionTask6 = (ActivityActionTask) this.target;

                if (activityActionTask6.activity.countdownTimer != null) {

                    activityActionTask6.activity.countdownSeconds = 0;
                    activityActionTask6.activity.countdownView.setVisibility(View.INVISIBLE);
                }

                return;

            case 26 :
                ActivityActionTask activityActionTask7 = (ActivityActionTask) this.target;
                if (activityActionTask7.activity.countdownTimer != null) {

                    activityActionTask7.activity.countdownSeconds = 0;
                    activityActionTask7.activity.countdownView.setVisibility(View.INVISIBLE);
                }

                return;

            case 27 :
                ActivityActionTask activityActionTask8 = (ActivityActionTask) this.target;
                if (activityActionTask8.activity.countdownTimer != null) {

                    activityActionTask8.activity.countdownSeconds = 0;
                    activityActionTask8.activity.countdownView.setVisibility(View.INVISIBLE);
                }

                return;

            case 28 :
                ActivityActionTask activityActionTask9 = (ActivityActionTask) this.target;
                if (activityActionTask9.activity.countdownTimer != null) {

                    activityActionTask9.activity.countdownSeconds = 0;
                    activityActionTask9.activity.countdownView.setVisibility(View.INVISIBLE);
                }

                return;

            default :
                // Any other kind treats target as a CanvasView: it redraws the view and reposts
                // this same task 100 ms later. The loop ends only when the task is removed from
                // canvasView.handler.
                CanvasView canvasView = (CanvasView) this.target;
                canvasView.invalidate();
                canvasView.handler.postDelayed(this, 100);

                return;
        }
    }
}
