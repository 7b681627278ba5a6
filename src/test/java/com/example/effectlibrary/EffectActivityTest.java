/*
 * Drives EffectActivity from a white 120x90 bitmap handed over through a static field: choose
 * Vignette, move a slider, undo, then confirm. The test polls the main looper until the activity's
 * adapter exists and checks that the effect config file was written. It then checks that the
 * chosen row sets the view's effect type and that the slider and undo change the view's strength.
 * Finally it reads the saved PNG's path back from default shared preferences and checks that a
 * corner is darker than the centre.
 */
package com.example.effectlibrary;

import static com.camera.function.main.ui.CameraActivityTest.row;
import static com.camera.function.main.ui.CameraActivityTest.tap;
import static com.camera.function.edit.EditActivityTest.slide;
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
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {

    /** The shuffled list is kept in local_effect_cfg.txt; vignette, a change undone, then save. */
    @Test
    public void vignetteAppliedUndoneAndSaved() throws Exception {
        // The static source is set before buildActivity, so it is in place when setup runs the
        // activity's lifecycle.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        EffectActivity.sourceBitmap = photo;
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class).setup().get();
        // The adapter is awaited by polling, up to 200 rounds 20 ms apart (about 4 s), running
        // queued main-looper work each round; if it never appears the loop just ends and the later
        // lines fail.
        for (int i = 0; i < 200 && activity.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances the looper clock 400 ms so that delayed posts also run before the list is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(new File(activity.getExternalFilesDir(null), "local_effect_cfg.txt").exists());
        // The row is found by name rather than by a fixed index, since the list order is shuffled;
        // indexOf gives -1 if the name is absent.
        int index = activity.effectNames.indexOf("Vignette");
        tap(row(activity.effectList, index));
        assertEquals(12, activity.effectView.effectType);

        // The open button under the picture shows the effect's sliders.
        tap(activity.openButton);
        // Progress 20 on the first slider gives a strength of 16; the undo brings back the 6 the
        // view held before the slide.
        slide(activity.firstSeekBar, 20);
        assertEquals(16, activity.effectView.vignetteStrength);
        tap(activity.findViewById(R.id.IvUndo));
        assertEquals(6, activity.effectView.vignetteStrength);

        tap(activity.findViewById(R.id.ic_confirm));
        // Confirm saves asynchronously: this polls up to 100 x 20 ms until the activity is
        // finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("photoeffect_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "photoeffect.png").getAbsolutePath(), path);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        // In the 120x90 result, pixel (1,1) sits at a corner and (60,45) at the centre; a lower
        // red value at the corner shows the vignette was saved.
        assertTrue(Color.red(saved.getPixel(1, 1)) < Color.red(saved.getPixel(60, 45)));
    }
}
