package com.bramerel.cropandrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cuji.cam.camera.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAndRotateActivityTest {

    @Test
    public void rotateThenCommitSavesTheCrop() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        CropAndRotateActivity.sourceBitmap = photo;
        CropAndRotateActivity activity = Robolectric.buildActivity(CropAndRotateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        activity.findViewById(R.id.rotate_ccw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, activity.workingBitmap.getWidth());
        assertEquals(400, activity.workingBitmap.getHeight());
        activity.findViewById(R.id.btn_commit).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("croprotate_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "croprotate.jpg").getAbsolutePath(), path);
        assertTrue(new File(path).length() > 0);
    }
}
