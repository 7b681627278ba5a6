/*
 * Tests BlurActivity's AI and classic blur styles on a drawn photo handed in through its static
 * sourceBitmap. The AI style is applied on another thread, so the test polls until blurredBitmap
 * is set. The classic style is then chosen, its strength bar is set, and commit saves a PNG. The
 * PNG's path is written to blur_result_file_path and the activity finishes.
 */
package com.bramerel.blur;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cuji.cam.camera.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurActivityTest {

    /**
     * On a black photo with a white person off the centre (x 5-25, y 10-50): the AI style keeps
     * the person the segmenter finds sharp over a blurred copy; the classic style's saved PNG is
     * blurred across the person's edge.
     */
    @Test
    public void aiAndClassicBlurApplyAndSave() throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        for (int y = 10; y < 50; y++) {
            for (int x = 5; x < 25; x++) {
                photo.setPixel(x, y, Color.WHITE);
            }
        }
        // The activity reads this static field when it is built, so the photo must be set first.
        BlurActivity.sourceBitmap = photo;
        BlurActivity activity = Robolectric.buildActivity(BlurActivity.class).setup().get();
        // The mode, back and commit buttons show their art on the laid-out screen.
        for (int id : new int[]{R.id.blur_ai, R.id.blur_classic, R.id.back_btn, R.id.btn_commit}) {
            android.widget.ImageView button = activity.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getDrawable() != null);
        }
        tap(activity.findViewById(R.id.blur_ai));
        // Polls up to 100 times at 50 ms while the AI blur runs, idling the main looper so its
        // result is delivered.
        for (int i = 0; i < 100 && activity.blurredBitmap == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(255, Color.red(activity.blurredBitmap.getPixel(6, 30)));
        // Column 26 is one past the person's last white column, 24, and must pick up some white
        // from the blurred copy.
        int outside = Color.red(activity.blurredBitmap.getPixel(26, 30));
        assertTrue("outside the person should be blurred, was " + outside, outside > 10);

        tap(activity.findViewById(R.id.blur_classic));
        com.camera.function.edit.EditActivityTest.slide(activity.secondSeekBar, 60);
        tap(activity.findViewById(R.id.btn_commit));
        String path = null;
        // Polls until commit has saved the file and finished the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        path = PreferenceManager.getDefaultSharedPreferences(activity).getString("blur_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "blur.png").getAbsolutePath(), path);
        Bitmap saved = android.graphics.BitmapFactory.decodeStream(new java.io.FileInputStream(path));
        int edge = Color.red(saved.getPixel(5, 30));
        // Column 5 is the person's first white column; a value strictly between 10 and 245 shows
        // black and white were mixed there.
        assertTrue("edge pixel should be mixed, was " + edge, edge > 10 && edge < 245);
        assertTrue(activity.isFinishing());
    }
}
