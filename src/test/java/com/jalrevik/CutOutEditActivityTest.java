/*
 * Tests CutOutEditActivity, which takes its input from the static fields originalBitmap and
 * cachedBitmap. A blue 200x160 picture is used twice. With no cached cut-out, the screen shows the
 * picture, and an erase along row 80 is undone. With a copy cached, the test erases, undoes,
 * redoes and saves, then checks the saved PNG's size and the erased pixel. It reuses the touch,
 * alpha and wait helpers from CutOutActivityTest.
 */
package com.jalrevik;

import static com.jalrevik.CutOutActivityTest.alphaAt;
import static com.jalrevik.CutOutActivityTest.touch;
import static com.jalrevik.CutOutActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CameraActivityTest;
import com.cuji.cam.camera.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutEditActivityTest {

    /**
     * The cut-out opens in manual erase at the picture's own size; an erase, its undo and redo,
     * then save. Without a cached cut-out it opens on the picture.
     */
    @Test
    public void eraseUndoRedoAndSave() throws Exception {
        Bitmap original = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLUE);
        CutOutEditActivity.originalBitmap = original;
        // Cleared explicitly so the first activity opens on the picture, not on a cut-out.
        CutOutEditActivity.cachedBitmap = null;
        CutOutEditActivity empty = Robolectric.buildActivity(CutOutEditActivity.class).setup().get();
        // Runs 600 ms of looper work so the bitmap is loaded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(200, empty.drawView.currentBitmap.getWidth());
        // Two points give DOWN at x 0, a MOVE to x 199 and UP there, all on row 80, so (100,80)
        // lies mid-stroke.
        touch(empty, empty.drawView, new float[]{0, 80}, new float[]{199, 80});
        assertEquals(0, alphaAt(empty.drawView.currentBitmap, 100, 80));
        CameraActivityTest.tapOnStrip(empty.findViewById(R.id.undo_layout));
        assertEquals(255, alphaAt(empty.drawView.currentBitmap, 100, 80));

        // A separate mutable copy of the picture is cached, so this run takes the cached-cut-out
        // path.
        CutOutEditActivity.cachedBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        CutOutEditActivity activity = Robolectric.buildActivity(CutOutEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DrawView view = activity.drawView;
        assertEquals(160, view.currentBitmap.getHeight());
        // Three points: DOWN at x 0, MOVE to 100 and to 199, then UP at 199, along row 80.
        touch(activity, view, new float[]{0, 80}, new float[]{100, 80}, new float[]{199, 80});
        assertEquals(0, alphaAt(view.currentBitmap, 100, 80));
        // (100,10) lies 70 rows above the stroke and stays opaque, so the erase is confined near
        // the stroke.
        assertEquals(255, alphaAt(view.currentBitmap, 100, 10));
        CameraActivityTest.tapOnStrip(activity.findViewById(R.id.undo_layout));
        assertEquals(255, alphaAt(view.currentBitmap, 100, 80));
        // Redo reapplies the erase that undo removed.
        CameraActivityTest.tapOnStrip(activity.findViewById(R.id.redo_layout));
        assertEquals(0, alphaAt(view.currentBitmap, 100, 80));

        CameraActivityTest.tapOnStrip(activity.findViewById(R.id.save_btn));
        // Saving is asynchronous, so this waits until the activity is finishing, then reads the
        // path from preferences.
        waitFor(activity::isFinishing);
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("cutout_result_file_path", null);
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(path));
        // The saved PNG keeps the full 200x160 size and its transparency at the erased pixel.
        assertEquals(200, saved.getWidth());
        assertEquals(160, saved.getHeight());
        assertEquals(0, alphaAt(saved, 100, 80));
        assertTrue(activity.isFinishing());
    }
}
