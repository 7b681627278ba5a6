package app.gallery.click;

import android.os.Handler;

import com.camera.function.main.selector.VideoActivity;
import com.cuji.cam.camera.R;

import app.camera.focus.TaskRunner;

public final class VideoStateRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        switch(mode)
        {
        // Mode 0 pauses playback and shows the video_pause icon.
        case 0: // '\0'
            VideoActivity videoactivity = activity;
            if(videoactivity.videoPlayer != null)
                videoactivity.videoPlayer.pause();
            if(videoactivity.playButton != null)
                videoactivity.playButton.setImageResource(R.drawable.video_pause);
            return;

        // Other modes rebuild the player, which plays again, clear playbackStarted and set autoPlay.
        // After 200 ms they run a TaskRunner with mode 18, on a Handler bound to the calling thread's
        // Looper.
        default:
            int i = VideoActivity.defaultFlag;
            VideoActivity videoactivity1 = activity;
            videoactivity1.releasePlayer();
            activity.preparePlayer();
            activity.playbackStarted = false;
            activity.autoPlay = true;
            if(activity.playButton != null)
                activity.playButton.setImageResource(R.drawable.video_play);
            (new Handler()).postDelayed(new TaskRunner(this, 18), 200L);
            return;
        }
    }

    public final int mode;

    public final VideoActivity activity;

    public VideoStateRunnable(VideoActivity videoactivity, int i)
    {
        mode = i;
        activity = videoactivity;
    }
}
