/*
 * Runs message handling for several unrelated screens in one Handler class, choosing the behaviour
 * by a mode fixed at construction. Mode 0 decides a TakePhotoButton long press and starts
 * recording or long-press capture. Mode 1 prepares a CameraRenderer's output file. Mode 4 saves or
 * broadcasts a feedback service reply, and mode 5 updates the feedback screen after a send or a
 * reply fetch. Mode 6 forwards messages to another Handler. Modes with no case here ignore
 * messages.
 */
package com.camera.function.main.ui.module;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import app.camera.ui.CameraActionCallbacks;
import app.camera.focus.CameraRenderer;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;
import com.dramenia.FeedbackGetFeedBackService;
import com.dramenia.FeedbackMainActivity;
import app.feedback.ChatMessage;
import app.feedback.ChatSaveTask;
import subtitle.AppUtils;
import app.camera.render.RenderUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

// Modes 2, 3 and default (utilcode MessengerUtils, ExoPlayer and BookLoading internals) are left out: nothing creates them.
/**
 * Handler shared by several screens; the mode decides what {@link #button} refers to.
 */
public final class TakePhotoHandler extends Handler {
    /**
     * The no-argument super binds to the calling thread's Looper. button stays null, so it must be
     * assigned before a message reaches a mode that reads it.
     */
    public TakePhotoHandler(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Also bound to the constructing thread's Looper. TakePhotoButton creates its handler this way
     * in a field initializer.
     */
    public TakePhotoHandler(Object button, int mode) {
        super();
        this.mode = mode;
        this.button = button;
    }

    /**
     * Mode 1 treats button as a CameraRenderer and runs on the given looper.
     */
    public TakePhotoHandler(CameraRenderer saver, Looper looper) {
        super(looper);
        this.mode = 1;
        this.button = saver;
    }

    /**
     * Chosen once at construction. handleMessage switches on it for every message.
     */
    public final int mode;
    public Object button;

    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
            case 0:
                super.handleMessage(msg);
                float x;
                switch (msg.what) {
                    case 0:
                        // The x comes from the touch-down event stored in the message. Staying
                        // within 20 px of downX, a fixed distance rather than the touch slop,
                        // counts as a long press. For example, downX 500 and x 515 gives 15, so it
                        // qualifies.
                        x = ((MotionEvent) msg.obj).getX();
                        TakePhotoButton takePhotoButton = (TakePhotoButton) button;
                        if(Math.abs(x - takePhotoButton.downX) <= 20){
                            takePhotoButton.longPressed = true;
                            if(takePhotoButton.longClickListener != null){
                                CameraActivity activity = ((CameraActionCallbacks) takePhotoButton.longClickListener).activity;
                                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics", true);
                                // Long-press recording needs the setting on and no capture in
                                // progress. Without the audio permission it only requests it;
                                // otherwise it clears menus and panels and starts the record ring
                                // animation.
                                if (CameraApplication.longPressRecord && !activity.isCapturing) {
                                    try {
                                        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                                            activity.requestAudioPermission();
                                        } else {
                                            if (activity.isMenuOpen()) {
                                                activity.popupMenu.dismiss();
                                            }
                                            if (activity.isPanelShowing()) {
                                                CameraActivity.hidePanel(activity);
                                            }
                                            activity.hideControls();
                                            activity.prepareRecording();
                                            activity.recordRing.setVisibility(View.VISIBLE);
                                            activity.recordRing.animate().scaleX(1.2F).scaleY(1.2F).setDuration(350L).start();
                                            // Posted with the same 350 ms as the ring animation,
                                            // so message 275 arrives as the ring finishes growing.
                                            activity.recordHandler.sendEmptyMessageDelayed(275, 350L);
                                        }
                                    } catch (Exception e) {
                                        // A failure is only printed. longPressed stays true, so
                                        // the release still goes through onRecordButtonRelease.
                                        e.printStackTrace();
                                    }
                                } else if (!activity.videoMode && !activity.modeToggle.isSelected() && !activity.isCapturing) {
                                    activity.longPressCapture = true;
                                    activity.hideControls();
                                    CameraApplication.longPressShot = true;
                                    activity.captureHandler.sendEmptyMessage(0);
                                }
                            }
                        }
                        break;
                }
                break;
            case 1: {
                CameraRenderer saver = (CameraRenderer) button;
                CameraActivity activity = saver.activity;
                if (activity != null) {
                    try {
                        // From API 29 the file comes from the preset tempPath. Older versions
                        // create it through activity.mediaRepository. On IOException, outputFile is
                        // cleared.
                        if (Build.VERSION.SDK_INT >= 29) {
                            saver.outputFile = new File(saver.tempPath);
                        } else {
                            saver.outputFile = activity.mediaRepository.getFileInDir(RenderUtils.createPhotoFileName());
                        }
                    } catch (IOException e) {
                        saver.outputFile = null;
                        e.printStackTrace();
                    }
                    if (msg.what == 1) {
                        byte[] data = (byte[]) msg.obj;
                    }
                }
                break;
            }
            case 4: {
                int what = msg.what;
                FeedbackGetFeedBackService service = (FeedbackGetFeedBackService) button;
                // Message 1 with a reply saves the chat on a new thread that is given this
                // handler, and message 1 with an empty reply stops the service. Message 2
                // broadcasts a non-empty reply.
                if (what != 1) {
                    if (what == 2) {
                        Intent intent = new Intent(FeedbackGetFeedBackService.ACTION_UPDATE);
                        String data = service.reply;
                        if (data != null && !data.equals("")) {
                            intent.putExtra("data", service.reply);
                            // Setting the package limits the broadcast to receivers in the
                            // service's own app.
                            intent.setPackage(service.getPackageName());
                            service.sendBroadcast(intent);
                        }
                    }
                } else if (!TextUtils.isEmpty(service.reply)) {
                    new Thread(new ChatSaveTask(this, 0)).start();
                } else {
                    service.stopSelf();
                }
                break;
            }
            case 5: {
                int what = msg.what;
                FeedbackMainActivity activity = (FeedbackMainActivity) button;
                // Message 100 handles a successful send, 200 a failed one, and 300 newly fetched
                // replies. Any other value only reaches super.handleMessage.
                if (what != 100) {
                    if (what != 200) {
                        if (what == 300) {
                            String replies = activity.token;
                            if (replies != null && !replies.equals("")) {
                                // Parsed replies are appended to pendingMessages. The adapter is
                                // refreshed even when the token is empty.
                                activity.pendingMessages.addAll(AppUtils.parseMessages(activity.token));
                            }
                            activity.adapter.notifyDataSetChanged();
                        }
                    } else {
                        activity.progressDialog.cancel();
                        com.bumptech.glide.c_2.w(activity, activity.getResources().getString(R.string.feedback_fail), 0).show();
                        // After a failure the typed content is cached under content_cache, and
                        // after a success that cache is cleared. commit writes synchronously on
                        // this thread.
                        activity.preferencesEditor.putString("content_cache", activity.content);
                        activity.preferencesEditor.commit();
                    }
                } else {
                    activity.progressDialog.cancel();
                    activity.feedbackTypeGroup.clearCheck();
                    com.bumptech.glide.c_2.w(activity, activity.getResources().getString(R.string.feedback_succeed), 0).show();
                    // The timestamp uses the device's default locale and time zone.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    activity.chatMessage = new ChatMessage();
                    activity.chatMessage.time = format.format(new Date());
                    ChatMessage message = activity.chatMessage;
                    message.content = activity.content;
                    message.type = 0;
                    // The new message is inserted at index 0, so it comes first in
                    // pendingMessages.
                    activity.pendingMessages.add(0, message);
                    activity.preferencesEditor.putString("content_cache", "");
                    activity.preferencesEditor.commit();
                    activity.messageInput.setText("");
                    activity.addImageText.setText(activity.getResources().getString(R.string.feedback_add_image));
                    activity.imageDeleteView.setVisibility(View.GONE);
                    activity.imagePreview.setVisibility(View.VISIBLE);
                    activity.addImageLayout.setClickable(true);
                    activity.adapter.notifyDataSetChanged();
                }
                super.handleMessage(msg);
                break;
            }
            // The message is forwarded to the wrapped Handler. A BadTokenException, raised when a
            // window is added with a token that is no longer valid, is dropped so this handler
            // keeps running.
            case 6:
                try {
                    ((Handler) button).handleMessage(msg);
                } catch (WindowManager.BadTokenException e) {
                }
                break;
        }
    }
}
