package com.jalrevik;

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

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stroke from (x0, y0) to (x1, y1) on the view. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static int alphaAt(Bitmap b, float fx, float fy) {
        return Color.alpha(b.getPixel(Math.round(fx * (b.getWidth() - 1)), Math.round(fy * (b.getHeight() - 1))));
    }

    /** Auto cut-out, a manual erase undone, a lasso, then save: cutout.png holds the cut image. */
    @Test
    public void autoLassoEraseUndoAndSave() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class)
                .putExtra("CUTOUT_EXTRA_SOURCE", photo.getAbsolutePath());
        CutOutActivity activity = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        DrawView view = activity.drawView;
        waitFor(() -> view.currentBitmap != null);
        assertNotNull(view.currentBitmap);

        activity.findViewById(R.id.auto_layout).performClick();
        waitFor(() -> view.autoBitmap != null);
        assertEquals(0, alphaAt(view.currentBitmap, 0.02f, 0.02f));
        assertEquals(255, alphaAt(view.currentBitmap, 0.5f, 0.5f));

        activity.findViewById(R.id.manual_layout).performClick();
        float w = view.getWidth(), h = view.getHeight();
        drag(view, w * 0.4f, h * 0.5f, w * 0.6f, h * 0.5f);
        assertEquals(0, alphaAt(view.currentBitmap, 0.5f, 0.5f));
        activity.findViewById(R.id.undo_layout).performClick();
        assertEquals(255, alphaAt(view.currentBitmap, 0.5f, 0.5f));

        activity.findViewById(R.id.lasso_layout).performClick();
        long t = SystemClock.uptimeMillis();
        float[][] corners = {{0.45f, 0.3f}, {0.55f, 0.3f}, {0.55f, 0.7f}, {0.45f, 0.7f}};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.45f, h * 0.3f, 0));
        for (float[] c : corners) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, w * c[0], h * c[1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, w * 0.45f, h * 0.3f, 0));
        activity.findViewById(R.id.lasso_go).performClick();
        waitFor(() -> alphaAt(view.currentBitmap, 0.35f, 0.5f) == 0);
        assertEquals(0, alphaAt(view.currentBitmap, 0.35f, 0.5f));
        assertEquals(255, alphaAt(view.currentBitmap, 0.5f, 0.5f));

        activity.findViewById(R.id.save_btn).performClick();
        waitFor(activity::isFinishing);
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("cutout_result_file_path", null);
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(path));
        assertTrue(saved.getWidth() < w * 0.2f && saved.getHeight() < h * 0.5f);
        assertTrue(activity.isFinishing());
    }
}
