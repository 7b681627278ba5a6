package com.camera.function.main.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsPausesAndSharesTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        File video = MediaFixtures.putVideo(app, "cuji cam", "v.mp4", 1_700_000_000L, 3000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("saved_media_file", video.getPath())).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.videoPlayer.isPlaying());

        activity.playButton.performClick();
        assertFalse(activity.videoPlayer.isPlaying());
        activity.playButton.performClick();
        assertTrue(activity.videoPlayer.isPlaying());

        activity.shareButton.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        assertEquals("com.cuji.cam.camera.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        activity.cancelButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
