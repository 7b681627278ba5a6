package com.camera.function.main.ui.module;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.BaseBundle;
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
import com.camera.function.main.loading.BookLoading;
import com.camera.function.main.selector.VideoActivity;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.common.code.util.MessengerUtils$ServerService;
import com.cuji.cam.camera.R;
import com.dramenia.FeedbackGetFeedBackService;
import com.dramenia.FeedbackMainActivity;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaFormat;
import app.feedback.ChatMessage;
import app.feedback.ChatSaveTask;
import messaging.MessengerRegistry;
import subtitle.AppUtils;
import app.camera.render.RenderUtils;
import playback.PlayerImpl;
import player.PlayerListener;
import player.VideoPlayer;
import support.CallbackUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Handler shared by several screens; the mode decides what {@link #button} refers to.
 */
public final class TakePhotoHandler extends Handler {
    public TakePhotoHandler(int mode) {
        super();
        this.mode = mode;
    }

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

    public final int mode;
    public Object button;

    /**
     * Each mode casts button to a different type. Pairing a mode with the wrong object throws
     * ClassCastException.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
            case 0:
                super.handleMessage(msg);
                float x;
                switch (msg.what) {
                    case 0:
                        x = ((MotionEvent) msg.obj).getX();
                        TakePhotoButton takePhotoButton = (TakePhotoButton) button;
                        // The press counts as long only if the stored event's x is within 20 px of
                        // downX.
                        if(Math.abs(x - takePhotoButton.downX) <= 20){
                            takePhotoButton.longPressed = true;
                            if(takePhotoButton.longClickListener != null){
                                CameraActivity activity = ((CameraActionCallbacks) takePhotoButton.longClickListener).activity;
                                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics", true);
                                // With long-press recording on and no capture running, the hold
                                // starts video. Without the audio permission it only requests the
                                // permission and records nothing.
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
                                            // Controls are hidden before recording is prepared.
                                            // Message 275 is posted to match the 350 ms ring
                                            // animation.
                                            activity.hideControls();
                                            activity.prepareRecording();
                                            activity.recordRing.setVisibility(View.VISIBLE);
                                            activity.recordRing.animate().scaleX(1.2F).scaleY(1.2F).setDuration(350L).start();
                                            activity.recordHandler.sendEmptyMessageDelayed(275, 350L);
                                        }
                                    } catch (Exception e) {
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
                        // From API 29 the file comes from the preset outputPath. Older versions
                        // create it through activity.mediaRepository. On IOException, outputFile keeps its
                        // previous value.
                        if (Build.VERSION.SDK_INT >= 29) {
                            saver.outputFile = new File(saver.outputPath);
                        } else {
                            saver.outputFile = activity.mediaRepository.getFileInDir(RenderUtils.createPhotoFileName());
                        }
                    } catch (IOException e) {
                    }
                    if (msg.what == 1) {
                        byte[] data = (byte[]) msg.obj;
                    }
                }
                break;
            }
            case 2: {
                int what = msg.what;
                MessengerUtils$ServerService service = (MessengerUtils$ServerService) button;
                // what 0 registers msg.replyTo under arg1, and 1 removes that client. 2 passes the
                // message to the service, then calls the subscriber registered under its
                // MESSENGER_UTILS key. Anything else goes to Handler's default.
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            super.handleMessage(msg);
                        } else {
                            int ignored = MessengerUtils$ServerService.h;
                            service.a(msg);
                            BaseBundle data = msg.getData();
                            if (data != null) {
                                String key = data.getString("MESSENGER_UTILS");
                                if (key != null) {
                                    CallbackUtils.call(MessengerRegistry.subscribers.get(key));
                                }
                            }
                        }
                    } else {
                        service.e_2.remove(Integer.valueOf(msg.arg1));
                    }
                } else {
                    service.e_2.put(msg.arg1, msg.replyTo);
                }
                break;
            }
            case 3: {
                PlayerImpl player = (PlayerImpl) button;
                player.getClass();
                int what = msg.what;
                CopyOnWriteArraySet listeners = player.listeners;
                // what 1 copies track formats and state, 2 updates the state, 3 counts down
                // pendingCount and 4 reports a playback error. Only 1 and 2 call reportState.
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what == 4) {
                                ExoPlaybackException error = (ExoPlaybackException) msg.obj;
                                // On error every player is set to state 1. Each of its listeners
                                // must be a VideoActivity, which is reset and redrawn.
                                for (VideoPlayer videoPlayer : (CopyOnWriteArraySet<VideoPlayer>) listeners) {
                                    videoPlayer.state = 1;
                                    for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) videoPlayer.listeners) {
                                        VideoActivity activity = (VideoActivity) listener;
                                        activity.resetPlayer();
                                        activity.refreshViews();
                                    }
                                }
                            }
                        } else if (--player.pendingCount == 0) {
                            for (VideoPlayer videoPlayer : (CopyOnWriteArraySet<VideoPlayer>) listeners) {
                                videoPlayer.getClass();
                            }
                        }
                    } else {
                        player.playbackState = msg.arg1;
                        for (VideoPlayer videoPlayer : (CopyOnWriteArraySet<VideoPlayer>) listeners) {
                            videoPlayer.reportState();
                        }
                    }
                } else {
                    Object obj = msg.obj;
                    MediaFormat[][] trackFormats = player.trackFormats;
                    // obj must be an array at least trackFormats.length long, or arraycopy throws.
                    System.arraycopy(obj, 0, trackFormats, 0, trackFormats.length);
                    player.playbackState = msg.arg1;
                    for (VideoPlayer videoPlayer : (CopyOnWriteArraySet<VideoPlayer>) listeners) {
                        videoPlayer.reportState();
                    }
                }
                break;
            }
            case 4: {
                int what = msg.what;
                FeedbackGetFeedBackService service = (FeedbackGetFeedBackService) button;
                // what 1 starts a FeedbackTask thread when feedback data exists and stops the
                // service otherwise. what 2 broadcasts non-empty data to this package only.
                if (what != 1) {
                    if (what == 2) {
                        Intent intent = new Intent(FeedbackGetFeedBackService.ACTION_UPDATE);
                        String data = service.reply;
                        if (data != null && !data.equals("")) {
                            intent.putExtra("data", service.reply);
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
                // 100 handles a successful send, 200 a failed one and 300 loaded replies.
                if (what != 100) {
                    if (what != 200) {
                        if (what == 300) {
                            String replies = activity.token;
                            if (replies != null && !replies.equals("")) {
                                activity.pendingMessages.addAll(AppUtils.parseMessages(activity.token));
                            }
                            // The adapter is notified even when there were no replies to add.
                            activity.adapter.notifyDataSetChanged();
                        }
                    } else {
                        activity.progressDialog.cancel();
                        com.bumptech.glide.c_2.w(activity, activity.getResources().getString(R.string.feedback_fail), 0).show();
                        // On failure the unsent content stays in content_cache. The success branch
                        // clears it.
                        activity.preferencesEditor.putString("content_cache", activity.content);
                        activity.preferencesEditor.commit();
                    }
                } else {
                    activity.progressDialog.cancel();
                    activity.feedbackTypeGroup.clearCheck();
                    com.bumptech.glide.c_2.w(activity, activity.getResources().getString(R.string.feedback_succeed), 0).show();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    activity.chatMessage = new ChatMessage();
                    activity.chatMessage.time = format.format(new Date());
                    ChatMessage message = activity.chatMessage;
                    message.content = activity.content;
                    message.type = 0;
                    // The sent message goes to the top of the list.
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
            case 6:
                // Passes the message to the wrapped handler. A BadTokenException, raised when a
                // window's token is no longer valid, is dropped.
                try {
                    ((Handler) button).handleMessage(msg);
                } catch (WindowManager.BadTokenException e) {
                }
                break;
            default: {
                super.handleMessage(msg);
                // The BookLoading is held weakly. Once it has been collected, no message is
                // reposted and the loop ends.
                BookLoading loading = (BookLoading) ((WeakReference) button).get();
                if (loading != null) {
                    BookLoading.animatePage((View) loading.pages.get(4), 200L);
                    BookLoading.animatePage((View) loading.pages.get(4), 1200L);
                    BookLoading.animatePage((View) loading.pages.get(3), 1400L);
                    // Pages 4 down to 0 are staggered 100 ms apart from 3000 ms: i = 4 starts at
                    // 3000 ms and i = 0 at 3400 ms.
                    for (int i = 4; i >= 0; i--) {
                        BookLoading.animatePage((View) loading.pages.get(i), (4 - i) * 200 / 2 + 3000L);
                    }
                    // The whole sequence repeats every 5000 ms.
                    sendMessageDelayed(obtainMessage(), 5000L);
                }
                break;
            }
        }
    }
}
