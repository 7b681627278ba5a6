/*
 * Tests CutOutActivity end to end on a generated photo file, and provides helpers that
 * CutOutEditActivityTest reuses. waitFor polls the looper, and onScreen maps a photo pixel to
 * window coordinates. touch sends a whole gesture through the decor view at photo points, and
 * alphaAt reads a pixel's alpha. The test runs the auto cut, a manual erase and its undo, a lasso,
 * and a save. Each step is judged by the alpha at chosen photo pixels of drawView.currentBitmap,
 * and finally by the size and content of the saved cut-out.
 */
package com.jalrevik;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cuji.cam.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutActivityTest {

    /**
     * Up to 200 rounds of idle then 25 ms sleep (about 5 s); it stops once done holds but never
     * fails on timeout, leaving that to the caller's asserts.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs any work posted by the step that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where photo pixel (px, py) shows in the window: the photo is fitted into the view, centred. */
    static float[] onScreen(DrawView view, float px, float py) {
        Bitmap b = view.currentBitmap;
        // Fit scale is the smaller of the two ratios, so the whole photo fits. Example: a 600x600
        // view and a 300x400 photo give min(2, 1.5) = 1.5, so the photo spans 450x600.
        float scale = Math.min(view.getWidth() / (float) b.getWidth(), view.getHeight() / (float) b.getHeight());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window position, plus the centring offset, plus the scaled pixel. In the example above,
        // the x offset is (600-450)/2 = 75, so photo x 40 lands at 75 + 60 = 135 past the view's
        // left edge.
        return new float[]{at[0] + (view.getWidth() - b.getWidth() * scale) / 2 + px * scale,
                at[1] + (view.getHeight() - b.getHeight() * scale) / 2 + py * scale};
    }

    /** A touch through the window along photo points {x, y}, ...: down, moves, up. */
    static void touch(android.app.Activity activity, DrawView view, float[]... points) {
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Runs points.length + 1 times, and Math.min clamps the last index. Index 0 is DOWN at the
        // first point, middle indexes are MOVEs, and the extra pass is UP at the last point. One
        // point gives DOWN then UP at the same spot; an empty array indexes -1 and throws.
        for (int i = 0; i <= points.length; i++) {
            float[] at = onScreen(view, points[Math.min(i, points.length - 1)][0], points[Math.min(i, points.length - 1)][1]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event shares down time t and is 1 ms after the previous one. Dispatching to the
            // decor view lets hit-testing route it as a real touch.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, at[0], at[1], 0));
        }
    }

    static int alphaAt(Bitmap b, int x, int y) {
        // 0 means the pixel is cut away; 255 means it is kept fully opaque.
        return Color.alpha(b.getPixel(x, y));
    }

    /**
     * A 300x400 photo, green with a red block off the centre (x 30-130, y 200-360): auto keeps the
     * block, a manual erase is undone, a lasso keeps its left part, and cutout.png holds that part
     * at the photo's own scale.
     */
    @Test
    public void autoLassoEraseUndoAndSave() throws Exception {
        // The photo reaches the activity as a PNG in the cache dir, whose path goes in the
        // CUTOUT_EXTRA_SOURCE extra.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        // The red block spans x 30..129 and y 200..359 of the 300x400 green photo.
        for (int x = 30; x < 130; x++) {
            for (int y = 200; y < 360; y++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class)
                .putExtra("CUTOUT_EXTRA_SOURCE", photo.getAbsolutePath());
        CutOutActivity activity = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        DrawView view = activity.drawView;
        waitFor(() -> view.currentBitmap != null);
        assertEquals(300, view.currentBitmap.getWidth());
        assertEquals(400, view.currentBitmap.getHeight());

        // After auto, (200,100) is green background and becomes transparent, while (80,280),
        // inside the block, stays opaque.
        tap(activity.findViewById(R.id.auto_layout));
        waitFor(() -> view.autoBitmap != null);
        assertEquals(0, alphaAt(view.currentBitmap, 200, 100));
        assertEquals(255, alphaAt(view.currentBitmap, 80, 280));

        tap(activity.findViewById(R.id.manual_layout));
        // The stroke runs along y 280 from x 40 to 120 across the block; it clears (80,280) but
        // not (80,220), 60 rows above.
        touch(activity, view, new float[]{40, 280}, new float[]{80, 280}, new float[]{120, 280});
        assertEquals(0, alphaAt(view.currentBitmap, 80, 280));
        assertEquals(255, alphaAt(view.currentBitmap, 80, 220));
        // Undo restores the erased pixel at (80,280).
        tap(activity.findViewById(R.id.undo_layout));
        assertEquals(255, alphaAt(view.currentBitmap, 80, 280));

        tap(activity.findViewById(R.id.lasso_layout));
        // A rectangle x 10..90, y 180..380, closed back at its start, that takes in only the
        // block's left part, x 30..89.
        touch(activity, view, new float[]{10, 180}, new float[]{90, 180}, new float[]{90, 380}, new float[]{10, 380}, new float[]{10, 180});
        tap(activity.findViewById(R.id.lasso_go));
        // The lasso is applied asynchronously: wait until (110,280), in the block but outside the
        // lasso, is cleared; (60,280), inside, must stay.
        waitFor(() -> alphaAt(view.currentBitmap, 110, 280) == 0);
        assertEquals(0, alphaAt(view.currentBitmap, 110, 280));
        assertEquals(255, alphaAt(view.currentBitmap, 60, 280));

        tap(activity.findViewById(R.id.save_btn));
        waitFor(activity::isFinishing);
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("cutout_result_file_path", null);
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(path));
        // The block's part inside the lasso, x 30-90 and y 200-360, in the photo's pixels.
        assertEquals(60, saved.getWidth(), 3);
        assertEquals(160, saved.getHeight());
        // If the crop starts at the block's corner (30,200), saved (20,80) is photo (50,280),
        // inside the red block.
        assertEquals(Color.RED, saved.getPixel(20, 80));
        assertTrue(activity.isFinishing());
    }
}
