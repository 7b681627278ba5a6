/*
 * Tests ClipboardScaleActivity on a 400×200 red photo passed in through its static sourceBitmap.
 * open() builds the activity and idles 400 ms so its views are laid out before any touch. Choosing
 * 1:1 and committing saves clipboardscale.jpg in the files folder, stores its path in a preference
 * and finishes the activity. Back and exit each finish it.
 */
package com.bramerel.clipboard;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static com.camera.function.main.ui.CameraActivityTest.tapInWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
public class ClipboardScaleActivityTest {

    /** The 1:1 canvas around a landscape photo is saved square. */
    @Test
    public void squareCanvasIsSaved() throws Exception {
        ClipboardScaleActivity activity = open();
        tap(activity.findViewById(R.id.crop_1_1));
        // Commit gets its tap at the button's window position, as in the back and exit test.
        tapInWindow(activity.findViewById(R.id.btn_commit));
        // Saving runs off the main thread, so the test polls up to 100 times at 50 ms until the
        // activity finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("clipboard_scale_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "clipboardscale.jpg").getAbsolutePath(), path);
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(path));
        assertTrue(saved.getWidth() > 0);
        // The saved image's width and height may differ by at most one pixel.
        assertEquals(saved.getWidth(), saved.getHeight(), 1);
    }

    static ClipboardScaleActivity open() {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ClipboardScaleActivity.sourceBitmap = photo;
        ClipboardScaleActivity activity = Robolectric.buildActivity(ClipboardScaleActivity.class).setup().get();
        // Idling 400 ms lets the screen lay out and settle before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return activity;
    }

    /** Back and exit, shown at the start of the bar, each leave the screen. */
    @Test
    public void backAndExitLeave() {
        ClipboardScaleActivity activity = open();
        // Back and exit each get a fresh activity, because the first one is already finishing.
        tapInWindow(activity.findViewById(R.id.back_btn));
        assertTrue(activity.isFinishing());
        activity = open();
        tapInWindow(activity.findViewById(R.id.btn_exit));
        assertTrue(activity.isFinishing());
    }
}
