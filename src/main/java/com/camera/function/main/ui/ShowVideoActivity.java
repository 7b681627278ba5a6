/*
 * Shows a just-recorded video in a looping preview and offers to save it, share it or turn it into
 * a GIF. The player is rebuilt on resume and whenever it calls back with state 5 or f; the surface
 * callbacks hand it the SurfaceView's surface, and a(int, int, float) sizes the frame. A
 * background thread fills the per-app share flags, a bottom share sheet is slid in and out with
 * translationY animations, and GifConvertTask runs two FFmpeg passes off the main thread. The
 * saveDone and converting flags decide what back and cancel do: leaving before saving deletes the
 * recorded file and its media store row, and leaving during a conversion is refused.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.common.AppInfo;
import com.base.common.util.ShareAppUtil;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.util.AnimationUtil;
import com.camera.function.main.util.DensityUtil;
import com.camera.function.main.util.MediaSaver;
import com.cuji.cam.camera.R;
import com.example.hm.gifrecoder.FFmpegJni;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.util.PlayerControl;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Besides the surface callback, the activity implements the player interface whose methods b, f
 * and a appear below; startPlayer passes this activity to each new player it builds.
 */
public class ShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        com.google.android.exoplayer.c.b.b_2 {
    // for large resolution video scale, preview width
    private int maxPreviewWidth;
    // preview height for 480x640 video
    private int gifHeight;
    // output path of the converted gif
    private String gifPath;
    private int videoWidth;
    private int videoHeight;
    /**
     * Kept so onDestroy can cancel a conversion still in progress; a fresh task is created on
     * every GIF tap.
     */
    GifConvertTask gifTask;
    // video player
    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private com.google.android.exoplayer.c.b player;
    PlayerControl playerControl;
    private Uri videoUri;
    /**
     * Computed once in onCreate from videoUri and reused by every startPlayer call, so rebuilding
     * the player never recomputes it.
     */
    private int contentType;
    // saved video path
    String savedMediaPath;
    private ImageView gifButton;
    ImageView saveButton;
    private RotateLoading gifProgress;
    RotateLoading saveProgress;
    FrameLayout saveLayout;
    FrameLayout gifLayout;
    /**
     * Set on the first save tap and never cleared. While false, back and cancel delete the
     * recorded file; once true, a second save tap just closes the screen.
     */
    boolean saveDone;
    /**
     * True from the GIF tap until onPostExecute resets it; while true the back key shows a tip and
     * refuses to leave.
     */
    boolean converting;
    private FrameLayout shareLayout;
    private View maskView;
    private FrameLayout cancelLayout;
    private LinearLayout rootView;
    private LinearLayout decorateToolLayout;
    private LinearLayout instagramShare, twitterShare, whatsappShare, facebookShare, linkedinShare, moreShare, downButton;
    LinearLayout snackbarLayout;

    /**
     * Written by the background thread started in onCreate and read by the share click handlers.
     * They start false and are only ever set to true, so a tap that lands before the scan finishes
     * reports the app as missing.
     */
    boolean hasFacebook;
    boolean hasInstagram;
    boolean hasTwitter;
    boolean hasWhatsapp;
    boolean hasLinkedin;

    /**
     * Created on the main thread with the activity, so messages run there. Only what == 0 is
     * handled: the save click posts it 500 ms after starting the save, and it swaps the spinner
     * back for the done icon and re-enables the layout so the next tap closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (saveProgress != null) {
                    saveProgress.stop();
                }
                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setImageResource(R.drawable.bg_save_video_done);
                }
                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };

    /**
     * Converts the saved video to a GIF off the main thread; onPreExecute and onPostExecute run on
     * the main thread and swap the GIF button for a spinner and back.
     */
    final class GifConvertTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return convertToGif();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Every path of convertToGif returns a Boolean, so the cast holds; the value is
            // unboxed in the check below.
            Boolean success = (Boolean) result;
            super.onPostExecute(success);
            converting = false;
            if (success) {
                // On success gifLayout stays disabled, so the same video is not converted a second
                // time from this screen.
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgress.stop();
                Toast.makeText(ShowVideoActivity.this, getResources().getString(R.string.video_to_gif_done), Toast.LENGTH_SHORT).show();
                // Registers the finished GIF with the media scanner so gallery apps can list it.
                MediaScannerConnection.scanFile(ShowVideoActivity.this, new String[]{gifPath}, null, null);
            } else {
                // Failure restores the original GIF icon and re-enables the layout so the user can
                // try again.
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.bg_gif_video);
                gifProgress.stop();
                gifLayout.setEnabled(true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            gifButton.setVisibility(View.GONE);
            gifProgress.start();
        }

        private Boolean convertToGif() {
            try {
                FFmpegJni jni = new FFmpegJni();
                // Copies of the activity fields, read on the background thread.
                String videoPath = savedMediaPath;
                String gifPath = ShowVideoActivity.this.gifPath;
                // Frames are scaled to half of the screen width. For example, 1080 gives 540 px wide. The
                // check below skips both passes when this is 0 or less.
                int screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / 2;

                if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(gifPath) && screenWidth > 0) {
                    // Scratch folder for the palette image; it is separate from gifPath, which
                    // points into the DCIM folder built in onCreate.
                    String tempFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "gif_recorder" + File.separator + "temp";
                    FFmpegJni.createFolder(tempFolder);
                    String palettePath = tempFolder + "/palette.jpeg";

                    // Both passes use the same filter chain, so the palette is computed from
                    // exactly the frames that are later encoded. With a 540 px width this yields
                    // "fps=5,scale=540:-1:flags=lanczos"; -1 lets ffmpeg keep the aspect ratio for
                    // the height.
                    String args = "fps=5,scale=" + screenWidth + ":-1:flags=lanczos";

                    // 获取调色板
                    // -v loglevel 打印调试信息，即指定输出信息的冗余度，默认是info 级别。
                    // -i input_url 输入文件
                    // 这里的参数设置意思是 设置输出的视频帧缩放为 width , 高度随宽度自适应，并设置算法为lanczos 调色板输出gif
                    String[] commands1 = {"ffmpeg", "-v", "warning",
                            "-i", videoPath,
                            "-vf", args + ",palettegen",
                            "-y", palettePath};
                    // Must finish before the second pass, which reads palettePath as its second
                    // input ("[1:v]"). "-y" overwrites a palette left by an earlier run. ffmpeg
                    // returns 0 when it succeeds.
                    if (jni.exctFFmpeg(commands1) != 0) {
                        return Boolean.FALSE;
                    }

                    // ffmpeg -v warning -i input.mp4 -i palette.png -lavfi “scale=800:-1:flags= lanczos [x]; [x][1:v] paletteuse” -y output.gif 转换为gif动图
                    String[] commands2 = {"ffmpeg", "-v", "warning",
                            "-i", videoPath,
                            "-i", palettePath,
                            "-lavfi", args + " [x]; [x][1:v] paletteuse",
                            "-y", gifPath};
                    // The filter graph scales input 0 and labels it [x], then paletteuse maps
                    // those frames onto the colors of input 1, the palette image. Success means
                    // exit code 0 from the second pass.
                    return jni.exctFFmpeg(commands2) == 0;
                }

                // Reached when either path is empty or the computed width is not positive; no
                // ffmpeg pass runs.
                return Boolean.FALSE;
            } catch (Exception ignored) {
                return Boolean.FALSE;
            } catch (Error ignored) {
                return Boolean.FALSE;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "enter_videopriview");
        setContentView(R.layout.activity_show_video);
        // The caller must supply this extra; new File(null) below would throw
        // NullPointerException.
        this.savedMediaPath = getIntent().getStringExtra("saved_media_file");

        File f = new File(savedMediaPath);
        String videoName = f.getName();
        // Example: "VID_1.mp4" becomes "VID_1.gif". Every occurrence of "mp4" in the name is
        // replaced, not only the extension.
        videoName = videoName.replace("mp4", "gif");

        StringBuilder sb = new StringBuilder();
        String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +
                File.separator + "Cuji Cam";
        File directory = new File(folderPath);
        // The DCIM subfolder is created before any GIF is written into it.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        gifPath = sb.append(folderPath).append("/").append(videoName).toString();

        // Both default to 0 when the extras are absent, which sends the aspect-ratio callback down
        // its general branch that uses the player's reported size.
        videoWidth = getIntent().getIntExtra("video_width", 0);
        videoHeight = getIntent().getIntExtra("video_height", 0);
        // setup video player
        videoUri = Uri.parse(savedMediaPath);
        contentType = com.google.android.exoplayer.c.e.a(videoUri);
        videoFrame = (AspectRatioFrameLayout)findViewById(R.id.video_frame);
        surfaceView = (SurfaceView)findViewById(R.id.surface_view);
        // Registers this activity for the surface lifecycle so the current player can be given the
        // surface once it exists.
        surfaceView.getHolder().addCallback(this);

        maskView = findViewById(R.id.mask_view);

        rootView = (LinearLayout) findViewById(R.id.root_view);
        decorateToolLayout = (LinearLayout) findViewById(R.id.rl_frag_decorate_tool);
        AnimationUtil.startAnimation(decorateToolLayout, this, R.anim.fadein);
        cancelLayout = (FrameLayout)findViewById(R.id.cancel_layout);
        saveLayout = (FrameLayout)findViewById(R.id.save_layout);
        shareLayout = (FrameLayout)findViewById(R.id.share_layout);
        gifLayout = (FrameLayout)findViewById(R.id.gif_layout);
        saveButton = (ImageView)findViewById(R.id.btn_frag_save_video) ;
        gifButton = (ImageView)findViewById(R.id.btn_gif_video);
        saveProgress = (RotateLoading)findViewById(R.id.progress_bar);
        gifProgress = (RotateLoading)findViewById(R.id.gif_progress_bar);

        // Both layouts are later disabled while work runs; setEnabled(false) on them stops further
        // clicks until they are re-enabled.
        saveLayout.setClickable(true);
        gifLayout.setClickable(true);

        snackbarLayout = (LinearLayout)findViewById(R.id.my_snackbar);
        instagramShare = (LinearLayout)findViewById(R.id.share_instagram);
        twitterShare = (LinearLayout)findViewById(R.id.share_twitter);
        whatsappShare = (LinearLayout)findViewById(R.id.share_whatsapp);
        facebookShare = (LinearLayout)findViewById(R.id.share_facebook);
        linkedinShare = (LinearLayout)findViewById(R.id.share_linkedin);
        moreShare = (LinearLayout)findViewById(R.id.share_more);
        downButton = (LinearLayout)findViewById(R.id.down_btn);

        // Made visible and slid down by its own height, then set to GONE when the animation ends,
        // so the share sheet starts hidden and the share button can slide it back up.
        snackbarLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
        animator.setDuration(20);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                snackbarLayout.setVisibility(View.GONE);
            }
        });

        // The app scan runs off the main thread; it only writes the has* flags, which the share
        // handlers read later.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // 判断哪些App应用已经安装在手机上
                if (ShareAppUtil.installedApps != null && ShareAppUtil.installedApps.size() > 0) {
                    ShareAppUtil.installedApps.clear();
                }
                ShareAppUtil.installedApps = ShareAppUtil.queryInstalledApps(getApplicationContext());
                if (ShareAppUtil.installedApps.size() > 0) {
                    for (AppInfo appInfo : ShareAppUtil.installedApps) {
                        // Matching uses contains, so any package whose name includes the given
                        // string also sets the flag.
                        if (appInfo.packageName.contains("com.facebook.katana")) {
                            hasFacebook = true;
                        }
                        if (appInfo.packageName.contains("com.instagram.android")) {
                            hasInstagram = true;
                        }
                        if (appInfo.packageName.contains("com.twitter.android")) {
                            hasTwitter = true;
                        }
                        if (appInfo.packageName.contains("com.whatsapp")) {
                            hasWhatsapp = true;
                        }
                        if (appInfo.packageName.contains("com.linkedin.android")) {
                            hasLinkedin = true;
                        }
                    }
                }

            }
        }).start();

        // Each of the first five share buttons follows this pattern: log an event, then either
        // send an ACTION_SEND intent limited to one package or show a not-installed toast. If the
        // file is missing, the intent is still sent, with only the subject and empty text.
        facebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "facebook");
                if (hasFacebook) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(savedMediaPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            Uri contentUri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.cuji.cam.camera.fileprovider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    // Restricting the intent to one package makes the chooser offer only that app.
                    intent.setPackage("com.facebook.katana");
                    // FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share"));
                } else {
                    Toast.makeText(ShowVideoActivity.this, "You have not installed this app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow as the first share button, limited to this package and gated by hasInstagram.
        instagramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "instagram");
                if (hasInstagram) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(savedMediaPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            Uri contentUri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.cuji.cam.camera.fileprovider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage("com.instagram.android");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share"));
                } else {
                    Toast.makeText(ShowVideoActivity.this, "You have not installed this app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow as the first share button, limited to this package and gated by hasTwitter.
        twitterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "twitter");
                if (hasTwitter) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(savedMediaPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            Uri contentUri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.cuji.cam.camera.fileprovider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage("com.twitter.android");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share"));
                } else {
                    Toast.makeText(ShowVideoActivity.this, "You have not installed this app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow as the first share button, limited to this package and gated by hasWhatsapp.
        whatsappShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "whatsapp");
                if (hasWhatsapp) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(savedMediaPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            Uri contentUri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.cuji.cam.camera.fileprovider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage("com.whatsapp");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share"));
                } else {
                    Toast.makeText(ShowVideoActivity.this, "You have not installed this app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow as the first share button, limited to this package and gated by hasLinkedin.
        linkedinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ShowVideoActivity.this, "savepage_click_share_para", "linkedin");
                if (hasLinkedin) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(savedMediaPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            Uri contentUri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.cuji.cam.camera.fileprovider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage("com.linkedin.android");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share"));
                } else {
                    Toast.makeText(ShowVideoActivity.this, "You have not installed this app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Generic share: no package is set, so the chooser lists every app that accepts video/mp4.
        // Unlike the buttons above, it sends only when the file exists and shows an error toast
        // otherwise.
        moreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_click_share");
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(savedMediaPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("video/mp4");
                            Uri contentUri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.cuji.cam.camera.fileprovider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            intent.setType("video/mp4");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Grants the receiving app access to the content URI for this share.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } else {
                        Toast.makeText(ShowVideoActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any failure while building or starting the intent is only printed; the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
        });

        // Slides the share sheet down by its own height over 350 ms and hides it at the end; the
        // same hiding animation is used by the root tap and the back key.
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                animator.setDuration(350L);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        // A tap on the root view hides the share sheet only when it is showing; otherwise the tap
        // does nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                    animator.setDuration(350L);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Cancel discards an unsaved recording, pauses playback and closes with the exit
        // animation. Unlike back, it does not check converting.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!saveDone) {
                    deleteSavedVideo();
                }
                if (playerControl != null) {
                    playerControl.pause();
                }
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                // The new-user event is sent while the preference is absent or true, since
                // getBoolean defaults to true here.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ShowVideoActivity.this);
                boolean isNewUserDay = sharedPreferences.getBoolean("new_user_statistics", true);
                if (isNewUserDay) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "newuser_operation_para", "video-preview-back");
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_click_share");
                snackbarLayout.setVisibility(View.VISIBLE);
                // Slides the sheet up from its own height to 0, the reverse of the hiding
                // animation.
                ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", snackbarLayout.getHeight(), 0);
                animator.setDuration(350L);
                animator.start();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ShowVideoActivity.this);
                boolean isNewUserDay = sharedPreferences.getBoolean("new_user_statistics", true);
                if (isNewUserDay) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "newuser_operation_para", "video-preview-share");
                }
            }
        });

        gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // On x86 ABIs the conversion is refused before any task is created.
                boolean isX86 = Build.CPU_ABI.contains("x86");
                if (isX86) {
                    Toast.makeText(ShowVideoActivity.this, "Sorry, the device does not support", Toast.LENGTH_SHORT).show();
                    return;
                }
                gifTask = new GifConvertTask();
                // onPostExecute is delivered on the main thread only after this handler returns,
                // so the flag and disabled state set below always come before onPostExecute resets
                // them.
                gifTask.execute();
                gifLayout.setEnabled(false);
                converting = true;
                MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_turn_gif");
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ShowVideoActivity.this);
                boolean isNewUserDay = sharedPreferences.getBoolean("new_user_statistics", true);
                if (isNewUserDay) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "newuser_operation_para", "video-preview-gif");
                }
            }
        });

        // The first tap starts the save; the next tap, once the layout is re-enabled, just pauses
        // playback and closes.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (saveDone) {
                    if (playerControl != null) {
                        playerControl.pause();
                    }
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    return;
                }
                saveLayout.setEnabled(false);
                MobclickAgent.onEvent(ShowVideoActivity.this, "shortvideo_click_save");
                // Set before the save call, so even if the save fails, back and cancel no longer
                // delete the file.
                saveDone = true;
                saveButton.setVisibility(View.GONE);
                MediaSaver.saveVideo(getApplicationContext(), savedMediaPath);
                saveProgress.start();
                // The spinner runs for a fixed 500 ms; this delay, not a signal from MediaSaver,
                // decides when the done icon appears.
                handler.sendEmptyMessageDelayed(0, 500L);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ShowVideoActivity.this);
                boolean isNewUserDay = sharedPreferences.getBoolean("new_user_statistics", true);
                if (isNewUserDay) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "newuser_operation_para", "video-preview-save");
                }
            }
        });

        // Example: 260 dp at a density of 3 gives 780 px, and at 1.5 gives 390 px; the 480x640
        // branch of the size callback compares against this.
        maxPreviewWidth = Math.round(DensityUtil.dpToPx(this, 260f));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isNewUserDay = sharedPreferences.getBoolean("new_user_statistics", true);

        if (isNewUserDay) {
            MobclickAgent.onEvent(this, "newuser_operation_para", "enter-video-preview");
        }
    }

    /**
     * startPlayer may run before the surface exists; this passes the new surface to the current
     * player, if any.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.a(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.c();
        }
    }

    // player state callback
    @Override
    public final void b(int playbackState) {
        // States 1 to 3 and any other value are ignored.
        switch (playbackState) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                // The video frame is shown and the window background is removed.
                if (videoFrame != null) {
                    videoFrame.setVisibility(View.VISIBLE);
                }
                getWindow().setBackgroundDrawable(null);
                break;
            case 5:
                // State 5 rebuilds the player from scratch, the same as f below.
                releasePlayer();
                startPlayer();
                break;
            default:
                break;
        }
    }

    // restart the player
    @Override
    public final void f() {
        // Releasing first means the old player is torn down before startPlayer overwrites the
        // reference.
        releasePlayer();
        startPlayer();
    }

    // video size callback: fits the preview frame's aspect ratio
    @Override
    public final void a(int width, int height, float pixelWidthHeightRatio) {
        // Chooses the frame's aspect ratio from the recorded size when both extras are non-zero,
        // otherwise from the size the player reports. Every branch falls back to 1.0 rather than
        // dividing by zero.
        if (videoFrame != null) {
            float displayAspectRatio;
            if (this.videoWidth != 0 && this.videoHeight != 0) {
                // Example with pixel ratio 1: if maxPreviewWidth is 780, 480 < 780 gives 480/640 =
                // 0.75. If it is 390, gifHeight = 390*4/3 = 520 and 390/520 is again 0.75.
                if (this.videoWidth == 480 && this.videoHeight == 640) {
                    if (this.videoWidth < this.maxPreviewWidth) {
                        if (this.videoHeight != 0) {
                            displayAspectRatio = (float)this.videoWidth * pixelWidthHeightRatio / (float)this.videoHeight;
                        } else {
                            displayAspectRatio = 1.0F;
                        }
                    } else {
                        // Integer math, so the 4/3 height is truncated before the division below.
                        this.gifHeight = this.maxPreviewWidth * 4 / 3;
                        if (this.gifHeight != 0) {
                            displayAspectRatio = (float)this.maxPreviewWidth * pixelWidthHeightRatio / (float)this.gifHeight;
                        } else {
                            displayAspectRatio = 1.0F;
                        }
                    }
                    videoFrame.setAspectRatio(displayAspectRatio);
                } else if (this.videoWidth == 1440 && this.videoHeight == 1440) {
                    if (this.videoWidth < this.maxPreviewWidth) {
                        if (this.videoWidth != 0) {
                            // Width divided by width, so for 1440x1440 both branches reduce to
                            // pixelWidthHeightRatio, a square frame when that ratio is 1.
                            displayAspectRatio = (float)this.videoWidth * pixelWidthHeightRatio / (float)this.videoWidth;
                        } else {
                            displayAspectRatio = 1.0F;
                        }
                    } else if (this.maxPreviewWidth != 0) {
                        displayAspectRatio = (float)this.maxPreviewWidth * pixelWidthHeightRatio / (float)this.maxPreviewWidth;
                    } else {
                        displayAspectRatio = 1.0F;
                    }
                    videoFrame.setAspectRatio(displayAspectRatio);
                } else {
                    if (height != 0) {
                        // Example: 1920x1080 with ratio 1 gives about 1.78.
                        displayAspectRatio = (float)width * pixelWidthHeightRatio / (float)height;
                    } else {
                        displayAspectRatio = 1.0F;
                    }
                    videoFrame.setAspectRatio(displayAspectRatio);
                }
            } else {
                if (height != 0) {
                    displayAspectRatio = (float)width * pixelWidthHeightRatio / (float)height;
                } else {
                    displayAspectRatio = 1.0F;
                }
                videoFrame.setAspectRatio(displayAspectRatio);
            }
            // The mask is removed after the first size report.
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowVideoActivity");
        MobclickAgent.onPause(this);
        // Posted to the decor view, so the pause runs on a later main-thread pass through the
        // current playerControl.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public final void run() {
                if (playerControl != null) {
                    playerControl.pause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowVideoActivity");
        MobclickAgent.onResume(this);
        // Rebuilds the player on every resume, then once more 200 ms later; the local Handler
        // below shadows the handler field.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public final void run() {
                releasePlayer();
                startPlayer();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy clears videoUri, so no player is built after the screen is gone.
                        if (videoUri == null) {
                            return;
                        }
                        releasePlayer();
                        startPlayer();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Order matters: videoUri is cleared after the release, so the delayed restart from
        // onResume that may still be queued returns without building a new player.
        super.onDestroy();
        releasePlayer();
        videoUri = null;
        playerControl = null;
        if (gifTask != null) {
            // cancel(true) may interrupt the background thread, and AsyncTask then calls
            // onCancelled instead of onPostExecute, so the GIF button is not restored.
            gifTask.cancel(true);
        }
    }

    private void startPlayer() {
        // Always builds a new player from contentType and videoUri; callers run releasePlayer
        // first so no earlier instance is left behind unreleased.
        player = new com.google.android.exoplayer.c.b(com.google.android.exoplayer.c.e.a(this, contentType, videoUri));
        // Registers this activity with the new player; the calls that follow are made in this
        // fixed order on each rebuild.
        player.a(this);
        player.g();
        player.d();
        player.a(surfaceView.getHolder().getSurface());
        player.f();
        // playerControl is replaced on every rebuild, so pause calls always reach the current
        // player.
        playerControl = player.a;
    }

    /**
     * Safe to call repeatedly: nulling player makes later calls no-ops until startPlayer runs
     * again.
     */
    private void releasePlayer() {
        if (player != null) {
            player.h();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Back closes the share sheet first, then refuses to leave
        // during a conversion, and otherwise leaves like cancel; it is consumed in every case.
        if (keyCode == 4) {
            if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                animator.setDuration(350);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                if (converting) {
                    Toast.makeText(ShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip), Toast.LENGTH_SHORT).show();
                    // Returning true here keeps the activity open until the conversion ends.
                    return true;
                }
                // An unsaved recording is deleted before the screen closes.
                if (!saveDone) {
                    deleteSavedVideo();
                }
                if (playerControl != null) {
                    playerControl.pause();
                }
                finish();
                this.overridePendingTransition(0, R.anim.activity_out);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ShowVideoActivity.this);
                boolean isNewUserDay = sharedPreferences.getBoolean("new_user_statistics", true);
                if (isNewUserDay) {
                    MobclickAgent.onEvent(ShowVideoActivity.this, "newuser_operation_para", "video-preview-back");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the recorded file together with its media store row. Nothing happens when the file
     * is already gone.
     */
    final void deleteSavedVideo() {
        File savedMediaFile = new File(savedMediaPath);
        Cursor cursor = null;
        // The class lock serializes deletions across every instance of this activity.
        synchronized (ShowVideoActivity.class) {
            try {
                if (savedMediaFile.exists()) {
                    String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                    // No selection is passed, so every external video row is read and matched in
                    // Java below.
                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // The row must hold exactly the same path string as the file; the
                            // first match is deleted by its _ID and the loop stops.
                            if (filePath != null && filePath.equals(savedMediaFile.getPath())) {
                                String beginDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + MediaStore.Video.Media._ID + "=" + String.valueOf(beginDate), null);
                                break;
                            }
                        }
                        cursor.close();
                    }
                    // The scan is started before the file is deleted; constructing the client
                    // connects to the scanner by itself.
                    MediaScanClient mediaScanClient = new MediaScanClient(getApplicationContext(), savedMediaFile.getPath());
                    savedMediaFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the cursor is closed here, since the close inside the try may have
                // been skipped.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Scans one path through a dedicated scanner connection: the constructor connects, the
     * connected callback starts the scan, and the completion callback disconnects.
     */
    static final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private String savedFilePath;
        private MediaScannerConnection mediaScanner;

        public MediaScanClient(Context context, String path) {
            this.savedFilePath = path;
            this.mediaScanner = new MediaScannerConnection(context, this);
            this.mediaScanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // The scan can only be requested once the connection is up, so it waits for this
            // callback.
            this.mediaScanner.scanFile(this.savedFilePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            // Disconnects after the single scan, so each client serves exactly one path.
            this.mediaScanner.disconnect();
        }
    }

}
