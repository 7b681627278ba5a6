/*
 * Robolectric tests of the crop-and-rotate screen with native graphics. Each test passes a picture
 * in through the static sourceBitmap field, builds the activity, drives its buttons by taps and
 * reads back the file that committing writes. open and commit bracket every test that saves, and
 * the main looper must be idled after taps so posted work runs. The tests check turning and
 * mirroring by sampling quadrant colours, check the custom size dialog's output size, and check
 * that an empty width leaves that dialog open.
 */
package com.bramerel.cropandrotate;

import static com.camera.function.main.ui.CameraActivityTest.tap;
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
public class CropAndRotateActivityTest {

    /**
     * The bitmap travels through a static field, so it must be assigned before setup creates the
     * activity. The 400 ms idle lets delayed posts from the first layout run before any tap.
     */
    private static CropAndRotateActivity open(Bitmap photo) {
        CropAndRotateActivity.sourceBitmap = photo;
        CropAndRotateActivity activity = Robolectric.buildActivity(CropAndRotateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return activity;
    }

    /** Taps commit and reads the saved file named by croprotate_result_file_path. */
    private static Bitmap commit(CropAndRotateActivity activity) throws InterruptedException {
        tap(activity.findViewById(R.id.btn_commit));
        // Commit finishes the activity only after saving completes, so this polls up to 100 times
        // at 50 ms, about five seconds. It idles the main looper on each pass so that posted
        // completions run. The loop ends quietly on timeout, and the preference check below then
        // fails.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("croprotate_result_file_path", null);
        // The result path is read from default shared preferences and must name croprotate.jpg in
        // the app's files directory.
        assertEquals(new File(activity.getFilesDir(), "croprotate.jpg").getAbsolutePath(), path);
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void turnAndMirrorThenCommitSavesTheTurnedPicture() throws Exception {
        // Quadrants: red top left, blue top right, green bottom left, yellow bottom right.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The index is 0 or 1 for the left or right half, plus 0 or 2 for the top or bottom half.
        // For example, x=250 and y=200 give 1+2=3, which is yellow.
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                photo.setPixel(x, y, colours[(x < 200 ? 0 : 1) + (y < 150 ? 0 : 2)]);
            }
        }
        CropAndRotateActivity activity = open(photo);
        tap(activity.findViewById(R.id.rotate_ccw));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A quarter turn swaps the sides, so 400x300 becomes 300x400.
        assertEquals(300, activity.workingBitmap.getWidth());
        assertEquals(400, activity.workingBitmap.getHeight());
        tap(activity.findViewById(R.id.horizontal_mirror));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = commit(activity);
        // The width may differ by one, as the delta of 1 allows.
        assertEquals(300, saved.getWidth(), 1);
        assertEquals(400, saved.getHeight());
        // Turned left, then mirrored: yellow top left, blue top right, green bottom left, red
        // bottom right.
        int[] expected = {Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED};
        // Each point is the centre of one quadrant of the 300x400 result: x 75 and 225 split the
        // two 150-wide halves, and y 100 and 300 split the two 200-high halves.
        int[][] points = {{75, 100}, {225, 100}, {75, 300}, {225, 300}};
        for (int i = 0; i < 4; i++) {
            int pixel = saved.getPixel(points[i][0], points[i][1]);
            // A tolerance of 40 per channel leaves room for colour loss in the saved file.
            assertEquals(Color.red(expected[i]), Color.red(pixel), 40);
            assertEquals(Color.green(expected[i]), Color.green(pixel), 40);
            assertEquals(Color.blue(expected[i]), Color.blue(pixel), 40);
        }
    }

    @Test
    public void customSizeDialogSetsTheSavedSize() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        CropAndRotateActivity activity = open(photo);
        // The button must actually be on screen, not just present in the layout, before it is
        // tapped.
        assertTrue(activity.findViewById(R.id.custom_size).isShown());
        tap(activity.findViewById(R.id.custom_size));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.widget.EditText) dialog.findViewById(R.id.width_text)).setText("200");
        ((android.widget.EditText) dialog.findViewById(R.id.height_text)).setText("150");
        tap(dialog.findViewById(R.id.yes_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Bitmap saved = commit(activity);
        assertEquals(200, saved.getWidth());
        // A size of 200x150 keeps the 4:3 shape of the 400x300 source, and the height may differ
        // by one.
        assertEquals(150, saved.getHeight(), 1);
        // The point (100, 75) is the centre of the 200x150 result, and its blue must stay within 8
        // of full 255.
        assertEquals(255, Color.blue(saved.getPixel(100, 75)), 8);
    }

    @Test
    public void customSizeOkWithAnEmptyWidthKeepsTheDialogOpen() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        CropAndRotateActivity activity = open(photo);
        tap(activity.findViewById(R.id.custom_size));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.width_text)).setText("");
        // An empty width must be refused, so the dialog is still showing after OK.
        tap(dialog.findViewById(R.id.yes_text));
        assertTrue(dialog.isShowing());
    }
}
