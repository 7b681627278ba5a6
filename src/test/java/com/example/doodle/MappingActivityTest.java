package com.example.doodle;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.cuji.cam.camera.R;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MappingActivityTest {

    /** A white pen stroke across a black photo, undone and redone, is saved in doodle.png. */
    @Test
    public void penStrokeUndoRedoAndSave() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        MappingActivity.sharedBitmap = photo;
        MappingActivity activity = Robolectric.buildActivity(MappingActivity.class).setup().get();
        tap(activity.findViewById(R.id.P1Btn));
        MyView view = activity.paintView;
        float w = view.getWidth(), h = view.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.5f, h / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.9f, h / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.9f, h / 2, 0));
        assertTrue(view.canUndo());
        tap(activity.findViewById(R.id.IvUndo));
        assertFalse(view.canUndo());
        assertEquals(Color.BLACK, view.getResultBitmap().getPixel(50, 40));
        tap(activity.findViewById(R.id.IvRedo));
        assertTrue(view.canUndo());

        tap(activity.findViewById(R.id.ic_confirm));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("doodle_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "doodle.png").getAbsolutePath(), path);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        assertEquals(Color.WHITE, saved.getPixel(50, 40));
        assertEquals(Color.BLACK, saved.getPixel(50, 5));
        assertTrue(activity.isFinishing());
    }
}
