/*
 * Robolectric tests of the video screen, started with an empty file in the cache folder. One test
 * checks that the first save keeps the file and a second save finishes the screen. The other runs
 * the GIF export, which fails on an empty file, and checks that the screen restores its GIF button
 * and shows no toast. Main-looper time is advanced or idled by hand so that work posted after a
 * delay, and the converter's results, run before the asserts.
 */
package com.camera.function.main.ui;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cuji.cam.camera.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {

    /** Started with its extras, the video is kept by save (the file stays) and a second save closes. */
    @Test
    public void startsWithExtrasAndSaves() throws Exception {
        // An empty file is enough here: the tests check only what the screen does around saving
        // and converting.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_1.mp4");
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class)
                .putExtra("saved_media_file", video.getAbsolutePath())
                .putExtra("video_width", 480).putExtra("video_height", 640);
        ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
        // Moves the main looper's clock 800 ms ahead so delayed posts run; the screen must still
        // be open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(activity.isFinishing());
        tap(activity.findViewById(R.id.save_layout));
        // A 600 ms gap between the two save taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(activity.findViewById(R.id.save_layout));
        assertTrue(activity.isFinishing());
        // The save keeps the file in the cache folder.
        assertTrue(video.exists());
    }

    /** GIF export runs the converter; with no GIF written the button comes back for another try and no "done" shows. */
    @Test
    public void gifExportThatWritesNoGifTakesTheFailurePath() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_2.mp4");
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class)
                .putExtra("saved_media_file", video.getAbsolutePath());
        ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
        tap(activity.findViewById(R.id.gif_layout));
        // Polls at most 500 times, 10 ms apart (about 5 seconds), idling the main looper each
        // round so results posted from the converter are handled, and stops once converting turns
        // false.
        for (int i = 0; i < 500 && activity.converting; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.converting);
        // The converter's temp folder under external storage is created even though no GIF
        // results.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "gif_recorder/temp").isDirectory());
        // No GIF named after the video appears in the DCIM folder.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Cuji Cam/VID_2.gif").exists());
        ImageView gifButton = activity.findViewById(R.id.btn_gif_video);
        assertEquals(View.VISIBLE, gifButton.getVisibility());
        // The button shows its start drawable again and its layout is enabled, so a new attempt
        // can be made.
        assertEquals(R.drawable.bg_gif_video, shadowOf(gifButton.getDrawable()).getCreatedFromResId());
        assertTrue(activity.findViewById(R.id.gif_layout).isEnabled());
        // No toast was shown at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
