package com.camera.function.main.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cuji.cam.camera.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {

    /** Started with its extras, the video is kept by save (the file stays) and a second save closes. */
    @Test
    public void startsWithExtrasAndSaves() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_1.mp4");
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class)
                .putExtra("saved_media_file", video.getAbsolutePath())
                .putExtra("video_width", 480).putExtra("video_height", 640);
        ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.save_layout).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(video.exists());
    }
}
