package com.example.doodle;

import static com.camera.function.main.ui.CameraActivityTest.drag;
import static com.camera.function.main.ui.CameraActivityTest.row;
import static com.camera.function.main.ui.CameraActivityTest.tap;
import static com.camera.function.main.ui.CameraActivityTest.tapInWindow;
import static com.camera.function.main.ui.CameraActivityTest.tapOnStrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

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
        MappingActivity activity = open();
        tap(activity.findViewById(R.id.P1Btn));
        MyView view = activity.paintView;
        stroke(view, 0.5f);
        assertTrue(view.canUndo());
        tap(activity.findViewById(R.id.IvUndo));
        assertFalse(view.canUndo());
        assertEquals(Color.BLACK, view.getResultBitmap().getPixel(50, 40));
        tap(activity.findViewById(R.id.IvRedo));
        assertTrue(view.canUndo());

        // confirm shows at the start of the strip, reached without scrolling it
        tapInWindow(activity.findViewById(R.id.ic_confirm));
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

    /** A finger across the drawing at a fraction of its height, at its place in the window. */
    static void stroke(MyView view, float height) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        drag(view.getRootView(), at[1] + view.getHeight() * height, at[0] + view.getWidth() * 0.1f, at[0] + view.getWidth() * 0.9f);
    }

    /** On a fresh screen, the paint button and a swatch paint that colour; after the Pattern tab the pen paints its pattern. */
    @Test
    public void chosenColourPaintsAndPatternTabPaintsPattern() {
        MappingActivity activity = open(Color.WHITE);
        tapOnStrip(activity.findViewById(R.id.IvPaint));
        tapOnStrip(row(activity.findViewById(R.id.RvColorBtn), 3));
        MyView view = activity.paintView;
        // The 100 x 80 photo fills the view's width about its centre: a tenth of the view's height is this many rows
        int rows = view.getHeight() * 10 / view.getWidth();
        stroke(view, 0.4f);
        assertEquals(Color.rgb(0xcc, 0xcc, 0xcc), view.getResultBitmap().getPixel(50, 40 - rows));
        tapOnStrip(activity.findViewById(R.id.SCPaint));
        stroke(view, 0.6f);
        int pattern = view.getResultBitmap().getPixel(50, 40 + rows);
        assertTrue(pattern != Color.WHITE && pattern != Color.rgb(0xcc, 0xcc, 0xcc));
    }

    static MappingActivity open() {
        return open(Color.BLACK);
    }

    static MappingActivity open(int colour) {
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        MappingActivity.sharedBitmap = photo;
        return Robolectric.buildActivity(MappingActivity.class).setup().get();
    }

    /** Each brush button, swiped into view along the strip, shows the bar under it alone; P1 alone leaves it unlocked. */
    @Test
    public void eachBrushButtonMarksItsBrush() {
        MappingActivity activity = open();
        int[] buttons = {R.id.P1Btn, R.id.P3Btn, R.id.P4Btn, R.id.P5Btn, R.id.P6Btn, R.id.P7Btn, R.id.P8Btn, R.id.P9Btn,
                R.id.P10Btn, R.id.P11Btn, R.id.P12Btn, R.id.P13Btn, R.id.P14Btn};
        int[] bars = {R.id.P1BtnBG, R.id.P3BtnBG, R.id.P4BtnBG, R.id.P5BtnBG, R.id.P6BtnBG, R.id.P7BtnBG, R.id.P8BtnBG, R.id.P9BtnBG,
                R.id.P10BtnBG, R.id.P11BtnBG, R.id.P12BtnBG, R.id.P13BtnBG, R.id.P14BtnBG};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            tapOnStrip(button);
            for (int j = 0; j < bars.length; j++) {
                assertEquals(i == j, activity.findViewById(bars[j]).isShown());
            }
            assertEquals(i > 0, activity.locked);
        }
    }

    /** Back and close, at the start of the strip, each leave the screen. */
    @Test
    public void backAndCloseLeave() {
        MappingActivity activity = open();
        tapInWindow(activity.findViewById(R.id.back_btn));
        assertTrue(activity.isFinishing());
        activity = open();
        tapInWindow(activity.findViewById(R.id.ic_close));
        assertTrue(activity.isFinishing());
    }
}
