package com.jalrevik;

import static com.jalrevik.CutOutActivityTest.alphaAt;
import static com.jalrevik.CutOutActivityTest.drag;
import static com.jalrevik.CutOutActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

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

    /** The cut-out opens in manual erase; an erase, its undo and redo, then save. */
    @Test
    public void eraseUndoRedoAndSave() throws Exception {
        Bitmap original = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLUE);
        CutOutEditActivity.originalBitmap = original;
        CutOutEditActivity.cachedBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        CutOutEditActivity activity = Robolectric.buildActivity(CutOutEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DrawView view = activity.drawView;
        float w = view.getWidth(), h = view.getHeight();
        drag(view, 0, h * 0.5f, w, h * 0.5f);
        assertEquals(0, alphaAt(view.currentBitmap, 0.5f, 0.5f));
        activity.findViewById(R.id.undo_layout).performClick();
        assertEquals(255, alphaAt(view.currentBitmap, 0.5f, 0.5f));
        activity.findViewById(R.id.redo_layout).performClick();
        assertEquals(0, alphaAt(view.currentBitmap, 0.5f, 0.5f));

        activity.findViewById(R.id.save_btn).performClick();
        waitFor(activity::isFinishing);
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("cutout_result_file_path", null);
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(path));
        assertEquals(0, alphaAt(saved, 0.5f, 0.5f));
        assertTrue(activity.isFinishing());
    }
}
