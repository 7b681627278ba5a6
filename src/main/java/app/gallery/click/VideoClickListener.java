/*
 * Handles the video screen's buttons, with mode choosing the action: 0 pauses and closes the
 * screen, 1 shares the video file, 2 toggles playback, and any other mode rebuilds the player.
 * Mode 2 and the default work on VideoActivity's playbackStarted and autoPlay flags and set the
 * play button image, skipping a null player or button.
 */
package app.gallery.click;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.camera.function.main.selector.VideoActivity;
import com.cuji.cam.camera.R;

import toast.ToastUtils;

import java.io.File;

public final class VideoClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        switch(mode)
        {
        case 0: // '\0'
            if(activity.videoPlayer != null)
                activity.videoPlayer.pause();
            activity.finish();
            activity.overridePendingTransition(0, R.anim.activity_out);
            return;

        case 1: // '\001'
            try
            {
                try
                {
                    Intent intent = new Intent("android.intent.action.SEND");
                    File file = new File(activity.videoPath);
                    // Sharing needs an existing regular file; otherwise execution falls through to
                    // the error toast.
                    if(file.exists() && file.isFile())
                    {
                        // From API 24 a FileProvider content URI is shared, since plain file URIs
                        // cannot be passed to other apps there; earlier versions use the file URI.
                        if(Build.VERSION.SDK_INT >= 24)
                        {
                            intent.setType("video/mp4");
                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, "com.cuji.cam.camera.fileprovider", file));
                        } else
                        {
                            intent.setType("video/mp4");
                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        }
                        intent.putExtra("android.intent.extra.SUBJECT", "Share");
                        intent.putExtra("android.intent.extra.TEXT", "");
                        intent.setFlags(0x10000000);
                        intent.addFlags(3);
                        activity.startActivity(Intent.createChooser(intent, "Share"));
                        return;
                    }
                }
                catch(Resources.NotFoundException | IllegalArgumentException exception)
                {
                    // getUriForFile throws IllegalArgumentException when the path is outside the
                    // provider's configured roots; that case ends the click without a toast.
                    return;
                }
                ToastUtils.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
            catch(Exception exception1) { }
            return;

        case 2: // '\002'
            // There are three states: a started playback rebuilds the player and clears
            // playbackStarted; otherwise autoPlay decides between pausing (autoPlay becomes false)
            // and starting (autoPlay becomes true).
            if(activity.playbackStarted)
            {
                activity.playbackStarted = false;
                activity.releasePlayer();
                activity.preparePlayer();
                if(activity.playButton != null)
                    activity.playButton.setImageResource(R.drawable.video_play);
            } else
            if(activity.autoPlay)
            {
                activity.autoPlay = false;
                if(activity.videoPlayer != null)
                    activity.videoPlayer.pause();
                if(activity.playButton != null)
                    activity.playButton.setImageResource(R.drawable.video_pause);
            } else
            {
                activity.autoPlay = true;
                if(activity.videoPlayer != null)
                    activity.videoPlayer.start();
                if(activity.playButton != null)
                    activity.playButton.setImageResource(R.drawable.video_play);
            }
            return;

        default:
            // Runs the same rebuild as the playbackStarted case of mode 2, but unconditionally.
            VideoActivity videoactivity = activity;
            videoactivity.playbackStarted = false;
            videoactivity.releasePlayer();
            activity.preparePlayer();
            if(activity.playButton != null)
                activity.playButton.setImageResource(R.drawable.video_play);
            return;
        }
    }

    public final int mode;

    public final VideoActivity activity;

    /**
     * mode is fixed at construction and picks the branch taken in onClick.
     */
    public VideoClickListener(VideoActivity videoactivity, int i)
    {
        mode = i;
        activity = videoactivity;
    }
}
