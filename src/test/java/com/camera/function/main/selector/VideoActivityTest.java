/*
 * Robolectric tests of the video player screen, opened the way the app opens it. tapPlayIcon makes
 * the video the only detail page, taps its play icon and returns the intent the detail screen
 * started, which then builds VideoActivity. The first test registers the file with
 * ShadowMediaPlayer so the player can prepare it. It then checks autoplay, pausing with the play
 * button, a resume after pause, replay, share and close. The second deletes the file after the
 * intent is made and expects an error toast on share.
 */
package com.camera.function.main.selector;

import static com.camera.function.main.ui.CameraActivityTest.row;
import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import albumdata.SelectedImageHolder;

import com.cuji.cam.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the detail screen on the file and taps the play icon of its card. */
    private Intent tapPlayIcon(File video) {
        // Replaces the static holder's list so the detail pager has just this one video at
        // position 0.
        SelectedImageHolder.paths = new ArrayList<>(List.of(video.getPath()));
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, new Intent(app, ImageDetailActivity.class)
                .putExtra("select_image_from_where", "select_image_from_gallery").putExtra("select_position", 0)).setup().get();
        // Idling lets the pager lay out its card before its play icon is looked up.
        ShadowLooper.idleMainLooper();
        tap(row(detail.recyclerView, 0).findViewById(R.id.video_icon));
        ShadowLooper.idleMainLooper();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void playIconOpensThePlayerThatPausesReplaysSharesAndCloses() throws Exception {
        MediaFixtures.install();
        File video = MediaFixtures.putVideo(app, "cuji cam", "v.mp4", 1_700_000_000L, 3000);
        // ShadowMediaPlayer prepares only sources it has media info for, here 3000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, tapPlayIcon(video)).setup();
        VideoActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // Playback starts by itself once setup and the posted work have run.
        assertTrue(activity.videoPlayer.isPlaying());

        tap(activity.playButton);
        assertFalse(activity.videoPlayer.isPlaying());
        tap(activity.playButton);
        assertTrue(activity.videoPlayer.isPlaying());
        tap(activity.playButton);
        // The third tap paused playback, yet pausing and resuming the activity restarts it, as the
        // assert after 300 ms shows.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.videoPlayer.isPlaying());
        tap(activity.playButton);
        assertFalse(activity.videoPlayer.isPlaying());

        assertEquals(R.drawable.video_replay, shadowOf(activity.replayButton.getDrawable()).getCreatedFromResId());
        // Keeps the current player so the test can show that replay creates a new one.
        Object before = activity.videoPlayer;
        tap(activity.replayButton);
        assertNotSame(before, activity.videoPlayer);
        assertTrue(activity.videoPlayer.isPlaying());

        tap(activity.shareButton);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The shared video goes out as a FileProvider URI under the app's fileprovider authority,
        // typed video/mp4.
        assertEquals("com.cuji.cam.camera.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        tap(activity.cancelButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileShowsTheErrorOnShare() throws Exception {
        MediaFixtures.install();
        File video = MediaFixtures.putVideo(app, "cuji cam", "gone.mp4", 1_700_000_000L, 3000);
        Intent play = tapPlayIcon(video);
        // The file is removed after the intent is made but before the player screen opens, so the
        // path it receives no longer exists.
        video.delete();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        ShadowLooper.idleMainLooper();
        tap(activity.shareButton);
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
