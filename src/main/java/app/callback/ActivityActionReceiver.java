/*
 * Delivers the app's internal broadcasts to the screen that registered the receiver. The
 * constructor stores an owner object and a mode. onReceive switches on that mode, casts the owner
 * to the matching activity class and compares the intent action with the strings that screen
 * handles. Modes 0 and 1 serve the editor and camera screens, 3 to 7 the billing, photo-adjust,
 * feedback, one-pixel and gallery screens, and any other value the image-detail screen. Some
 * branches send follow-up broadcasts limited to the app's own package; for example, the detail
 * screen's "gallery_show_ad" is handled by a mode-7 receiver, so one receiver's action can drive
 * another.
 */
package app.callback;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.camera.ui.AnimatorEndListener;
import app.feedback.ChatMessage;
import toast.ToastUtils;

import com.adjust.AdjustPhotoActivity;
import com.camera.function.edit.EditActivity;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.live.OpActivity;
import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.ImageDetailActivity;
import com.camera.function.main.selector.VideoActivity;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;
import com.dramenia.FeedbackGetFeedBackService;
import com.dramenia.FeedbackMainActivity;

import subtitle.AppUtils;

import java.util.ArrayList;

/**
 * One instance serves one registering screen, and mode and target are final, so a receiver must be
 * built with the mode that matches its target's class, or the cast in onReceive throws
 * ClassCastException.
 */
public final class ActivityActionReceiver extends BroadcastReceiver {
    // Selects which kind of owner this receiver serves
    public final int mode;
    /**
     * The owning screen, held as Object and cast per mode in onReceive; the receiver keeps a
     * strong reference to it for as long as the receiver object lives.
     */
    public final Object target;

    /**
     * The pair is not checked here; a target whose class does not match the mode fails only when
     * the first broadcast reaches a cast.
     */
    public ActivityActionReceiver(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * Each branch handles at most one action and then returns, so one call never triggers two
     * handlers. An action a mode does not list reaches a plain return without effect.
     */
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Only mode 4 uses this; it is assigned inside that branch's condition so the absorb view
        // is read once and null-checked in the same expression.
        View view;
        Object obj = this.target;
        switch (this.mode) {
            // On "receiver_finish" the editor closes; overridePendingTransition is called right
            // after finish() so activity_out replaces the default closing transition.
            case 0:
                if (intent != null) {
                    String action = intent.getAction();
                    if (action != null && action.equals("receiver_finish")) {
                        EditActivity editActivity = (EditActivity) obj;
                        editActivity.finish();
                        editActivity.overridePendingTransition(0, R.anim.activity_out);
                        return;
                    }
                    return;
                }
                return;
            // Mode 1 serves the camera screen. The owner is cast once, before the first match, so
            // every later branch uses the same cameraActivity.
            case 1:
                if (intent != null) {
                    String action2 = intent.getAction();
                    intent.getStringExtra("path");
                    boolean equals = action2.equals("close_gallery_animation");
                    CameraActivity cameraActivity = (CameraActivity) obj;
                    if (equals) {
                        cameraActivity.closeGalleryAnimation(false);
                        return;
                    }
                    if (!action2.equals("show_online_sticker")) {
                        if (action2.equals("restart_main_activity")) {
                            // A new camera activity is launched from the application context; the
                            // current instance is not finished by this branch.
                            Intent intent2 = new Intent(CameraApplication.instance, CameraActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is built from
                            // the application context.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cameraActivity.startActivity(intent2);
                            return;
                        }
                        // Each view is null-checked on its own, so the disabled view is still
                        // shown when the flash button is null.
                        if (action2.equals("is_not_support_flash")) {
                            View view2 = cameraActivity.flashButton;
                            if (view2 != null) {
                                // The flash button keeps its layout space while the disabled view
                                // takes its place.
                                view2.setVisibility(View.INVISIBLE);
                            }
                            View view3 = cameraActivity.flashDisabledView;
                            if (view3 != null) {
                                view3.setVisibility(View.VISIBLE);
                                return;
                            }
                            return;
                        }
                        if (action2.equals("reset_enter_production_activity_count")) {
                            float f = CameraActivity.screenAspectRatio;
                            return;
                        }
                        // The frame adapter rebinds all its items so frames that finished
                        // downloading appear in the list.
                        if ("all_download_successful".equals(action2)) {
                            cameraActivity.frameAdapter.notifyDataSetChanged();
                            return;
                        }
                        // The effect view and badge are both hidden first; the badge is then shown
                        // again if a scene or a filter effect is still set, so it ends visible
                        // whenever either flag is true. CameraApplication.ready is cleared last in
                        // every case.
                        if (action2.equals("remove_scenes_effect_when_not_full_mode")) {
                            cameraActivity.removeScenesEffect();
                            cameraActivity.sceneEffectView.setVisibility(View.INVISIBLE);
                            cameraActivity.sceneEffectBadge.setVisibility(View.INVISIBLE);
                            if (cameraActivity.hasSceneEffect || cameraActivity.hasFilterEffect) {
                                cameraActivity.sceneEffectBadge.setVisibility(View.VISIBLE);
                            }
                            CameraApplication.ready = false;
                            return;
                        }
                        if (action2.equals("start_sleep_timer")) {
                            CameraActivity.startSleepTimer(cameraActivity);
                            return;
                        }
                        if (action2.equals("stop_sleep_timer")) {
                            CameraActivity.stopSleepTimer(cameraActivity);
                            return;
                        }
                        // Only screens with an aspect ratio above 1.9 post CameraTask mode 5 after
                        // 400 ms on a Handler bound to the current thread's Looper; a ratio of 2.0
                        // posts it, while 16:9 (about 1.78) does nothing.
                        if (action2.equals("show_camera_preview")) {
                            if (CameraActivity.screenAspectRatio > 1.9d) {
                                new Handler().postDelayed(new CameraTask(this, 5), 400L);
                                return;
                            }
                            return;
                        }
                        if (action2.equals("show_review_picture")) {
                            try {
                                intent.getStringExtra("review_picture_data");
                                cameraActivity.getClass();
                                return;
                            } catch (Exception unused) {
                                return;
                            }
                        }
                        if (action2.equals("show_frame_review_picture")) {
                            try {
                                intent.getStringExtra("review_picture_data");
                                cameraActivity.getClass();
                                return;
                            } catch (Exception unused2) {
                                return;
                            }
                        }
                        // Exposure is shown only when its seek layout is already visible and the
                        // camera is idle: not capturing, timer not running, no camera switch in
                        // progress and no menu open. A RuntimeException from these checks or from
                        // showExposure is printed and dropped.
                        if (action2.equals("show_camera_exposure")) {
                            if (cameraActivity.exposureSeekLayout.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            try {
                                if (cameraActivity.isCapturing || cameraActivity.isTimerRunning() || cameraActivity.focusManager.cameraManager.switchingCamera || cameraActivity.isMenuOpen()) {
                                    return;
                                }
                                CameraActivity.showExposure(cameraActivity);
                                return;
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Leaving collage mode hides the collage view, clears the flag and sets
                        // the focus manager's collage flag to 0; with collage mode already off
                        // nothing changes, so a repeated broadcast has no effect.
                        if (action2.equals("cancel_collage_mode")) {
                            if (cameraActivity.collageMode) {
                                cameraActivity.collageView.setVisibility(View.GONE);
                                cameraActivity.collageMode = false;
                                cameraActivity.focusManager.setCollageFlag(0);
                                return;
                            }
                            return;
                        }
                        if (action2.equals("vignette_setting")) {
                            float f2 = CameraActivity.screenAspectRatio;
                            cameraActivity.applyVignetteSetting();
                            return;
                        }
                        // Only "show_prime_view" enters here; "show_ad" is excluded and falls
                        // through every later check to the final return.
                        if (!action2.equals("show_ad") && action2.equals("show_prime_view")) {
                            // Ignore repeated requests within one second
                            if (System.currentTimeMillis() - cameraActivity.lastActionTime > 1000) {
                                try {
                                    cameraActivity.startActivity(new Intent(cameraActivity, PrimeActivity.class));
                                    cameraActivity.overridePendingTransition(R.anim.activity_in, 0);
                                } catch (Exception unused3) {
                                }
                                // The timestamp is written even when the launch throws, so a
                                // failed attempt still blocks retries for one second.
                                cameraActivity.lastActionTime = System.currentTimeMillis();
                                return;
                            }
                            return;
                        }
                        // This shares lastActionTime with the prime branch, so opening either
                        // screen blocks both for one second; a feedback request 500 ms after the
                        // prime screen opened is dropped.
                        if (action2.equals("enter_feedback")) {
                            if (System.currentTimeMillis() - cameraActivity.lastActionTime > 1000) {
                                Intent intent3 = new Intent(cameraActivity, FeedbackMainActivity.class);
                                // setFlags replaces any earlier flags and addFlags then adds
                                // NEW_TASK, so both CLEAR_TOP and NEW_TASK apply to the launch.
                                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                cameraActivity.startActivity(intent3);
                                cameraActivity.overridePendingTransition(R.anim.activity_in, 0);
                                cameraActivity.lastActionTime = System.currentTimeMillis();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Kind 2 was Glide's own connectivity receiver, merged into this class by the
                // shrinker; the Glide library registers and runs its own, and nothing here
                // creates a kind-2 receiver.
                return;
            // Mode 3 serves the billing screen; a failure broadcast shows a long toast, and any
            // exception from building or showing it is swallowed so it does not leave onReceive.
            case 3:
                if (intent != null) {
                    String action3 = intent.getAction();
                    if (action3.equals("receive_prime_failed")) {
                        try {
                            ToastUtils.makeText((PrimeActivity) obj, "Billing is not available in your device", Toast.LENGTH_LONG).show();
                        } catch (Exception unused4) {
                        }
                        return;
                    }
                    action3.equals("receive_prime_succee");
                    return;
                }
                return;
            case 4:
                // The absorb view stops taking layout space. A null view is left alone.
                if (intent != null && intent.getAction().equals("hide_absorb_color_view") && (view = ((AdjustPhotoActivity) obj).absorbColorView) != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            // Mode 5 merges messages from the feedback service: a missing or empty "data" extra is
            // ignored, parsed messages are inserted and the adapter is refreshed.
            case 5:
                if (TextUtils.equals(intent.getAction(), FeedbackGetFeedBackService.ACTION_UPDATE)) {
                    String stringExtra2 = intent.getStringExtra("data");
                    if (TextUtils.isEmpty(stringExtra2)) {
                        return;
                    }
                    FeedbackMainActivity feedbackMainActivity = (FeedbackMainActivity) obj;
                    // addAll at index 0 puts the new batch before every message already held, so
                    // earlier messages stay after it in their old order.
                    feedbackMainActivity.pendingMessages.addAll(0, AppUtils.parseMessagesWithDate(stringExtra2));
                    if (!feedbackMainActivity.pendingMessages.isEmpty()) {
                        // Store the newest message time
                        long j = 0;
                        ArrayList arrayList = feedbackMainActivity.pendingMessages;
                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            long j2 = ((ChatMessage) arrayList.get(i)).timestamp;
                            if (j < j2) {
                                j = j2;
                            }
                        }
                        // commit() writes synchronously on the calling thread, so the stored time
                        // is saved before the adapter refresh.
                        feedbackMainActivity.preferencesEditor.putLong("time", j).commit();
                    }
                    feedbackMainActivity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Mode 6 finishes the one-pixel screen once: an activity already finishing is skipped,
            // and any Exception or Error thrown by finish() is swallowed.
            case 6:
                if (intent == null) {
                    return;
                }
                String action4 = intent.getAction();
                if (action4 != null && action4.equals("finish_onepixel_activity")) {
                    Activity opActivity = (OpActivity) obj;
                    if (opActivity.isFinishing()) {
                        return;
                    }
                    try {
                        opActivity.finish();
                        return;
                    } catch (Exception | Error unused5) {
                        return;
                    }
                }
                return;
            // Mode 7 serves the gallery screen.
            case 7:
                if (intent != null) {
                    String action5 = intent.getAction();
                    boolean equals2 = action5.equals("finish_activity");
                    GalleryActivity galleryActivity = (GalleryActivity) obj;
                    if (equals2) {
                        // The "show_ad" broadcast is limited to this app's package, so only its
                        // own receivers get it; it is sent before the gallery finishes.
                        galleryActivity.sendBroadcast(new Intent("show_ad").setPackage(galleryActivity.getPackageName()));
                        galleryActivity.finish();
                        galleryActivity.overridePendingTransition(0, R.anim.activity_out);
                        return;
                    }
                    if (action5.equals("reload_image_from_sdcard")) {
                        int i2 = GalleryActivity.loadCount;
                        galleryActivity.reloadImages();
                        return;
                    }
                    // Both lists get full opacity, each null-checked on its own, so a missing
                    // folder list does not stop the grid from being restored.
                    if (action5.equals("show_folder_image")) {
                        View view3 = galleryActivity.folderListView;
                        if (view3 != null) {
                            view3.setAlpha(1.0f);
                        }
                        View view4 = galleryActivity.recyclerView;
                        if (view4 != null) {
                            view4.setAlpha(1.0f);
                            return;
                        }
                        return;
                    }
                    if (action5.equals("gallery_show_ad")) {
                        // Counter cycles 0..2
                        SharedPreferences sharedPreferences = galleryActivity.getSharedPreferences("preferences_8", 0);
                        int i3 = sharedPreferences.getInt("num_8", 0);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // From a stored 2 the counter returns to 0; from 0 or 1 it becomes 1 or 2.
                        // apply() saves the value in the background.
                        if (i3 >= 2) {
                            edit.putInt("num_8", 0);
                            edit.apply();
                            return;
                        } else {
                            edit.putInt("num_8", i3 + 1);
                            edit.apply();
                            return;
                        }
                    }
                    // Unlike "finish_activity", this closes the gallery without sending "show_ad".
                    if (action5.equals("receiver_finish")) {
                        galleryActivity.finish();
                        galleryActivity.overridePendingTransition(0, R.anim.activity_out);
                        return;
                    }
                    return;
                }
                return;
            // Any mode outside 0 to 7 treats the target as the image-detail screen.
            default:
                if (intent != null) {
                    String action6 = intent.getAction();
                    boolean equals3 = action6.equals("finish_production_activity");
                    ImageDetailActivity imageDetailActivity = (ImageDetailActivity) obj;
                    // The detail screen sends "gallery_show_ad" to its own package before
                    // finishing, so a mode-7 gallery receiver advances its num_8 counter.
                    if (equals3) {
                        imageDetailActivity.sendBroadcast(new Intent("gallery_show_ad").setPackage(imageDetailActivity.getPackageName()));
                        imageDetailActivity.finish();
                        return;
                    }
                    // These two actions switch the detail list's scrolling on or off through its
                    // scrollEnabled field.
                    if (action6.equals("image_double_tab_enable")) {
                        imageDetailActivity.recyclerView.scrollEnabled = true;
                        return;
                    }
                    if (action6.equals("image_double_tab_disable")) {
                        imageDetailActivity.recyclerView.scrollEnabled = false;
                        return;
                    }
                    // The snap helper's current page is bounds-checked against imagePaths, so a
                    // position of -1 or one past the end does nothing; any exception during the
                    // lookup or launch is swallowed.
                    if (action6.equals("play_video")) {
                        try {
                            int position = imageDetailActivity.snapHelper.currentPosition;
                            if (position >= 0 && position < imageDetailActivity.imagePaths.size()) {
                                imageDetailActivity.currentImagePath = imageDetailActivity.imagePaths.get(position);
                                // Only paths containing ".mp4" open the video screen.
                                if (imageDetailActivity.currentImagePath.contains(".mp4")) {
                                    // The path travels in the "saved_media_file" extra; CLEAR_TOP
                                    // brings a video screen already in the task forward instead of
                                    // stacking another.
                                    Intent intent4 = new Intent(imageDetailActivity, VideoActivity.class);
                                    intent4.putExtra("saved_media_file", imageDetailActivity.currentImagePath);
                                    intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    imageDetailActivity.startActivity(intent4);
                                    imageDetailActivity.overridePendingTransition(R.anim.activity_in, 0);
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception unused6) {
                            return;
                        }
                    }
                    // Closes the same way as "finish_production_activity", including the
                    // "gallery_show_ad" broadcast.
                    if (action6.equals("receiver_finish")) {
                        imageDetailActivity.sendBroadcast(new Intent("gallery_show_ad").setPackage(imageDetailActivity.getPackageName()));
                        imageDetailActivity.finish();
                        return;
                    } else {
                        if (!action6.equals("dismiss_share_anima")) {
                            return;
                        }
                        // Only a share panel that exists and is visible is animated; otherwise the
                        // broadcast is ignored.
                        View view5 = imageDetailActivity.mySnackbar;
                        if (view5 == null || view5.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        // Slide the share panel down out of view
                        View view6 = imageDetailActivity.mySnackbar;
                        // translationY runs from 0 to the panel's height, so a 200 px panel moves
                        // 200 px down over 300 ms; the AnimatorEndListener of mode 11 is attached
                        // after start().
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view6, "translationY", 0.0f, view6.getHeight());
                        ofFloat.setDuration(300L);
                        ofFloat.start();
                        ofFloat.addListener(new AnimatorEndListener(this, 11));
                        return;
                    }
                }
                return;
        }
    }
}
