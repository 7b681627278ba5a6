/*
 * Runs VagueActivity through the same vignette flow as EffectActivityTest, but through its Basics
 * list. The source bitmap goes in through EffectActivity's static field, which this activity reads
 * too. After the load completes, the test checks that the cover view is hidden, then chooses row 1
 * and checks the effect type and the slider label. It makes two slider moves, undoes one, and
 * checks the restored strength and slider position. It then confirms and checks the saved PNG's
 * size and shading, and that a finish broadcast was sent.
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
import android.view.View;

import com.cuji.cam.camera.R;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VagueActivityTest {

    /** Vignette from the Basics row, two slider changes, one undone, then save. */
    @Test
    public void vignetteEditedUndoneAndSaved() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // The source goes on EffectActivity, not on VagueActivity: the two screens share this
        // static.
        EffectActivity.sourceBitmap = photo;
        VagueActivity activity = Robolectric.buildActivity(VagueActivity.class).setup().get();
        // Polls up to 200 x 20 ms for bbAdapter, then runs 400 ms of delayed looper work.
        for (int i = 0; i < 200 && activity.bbAdapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The cover view being GONE marks that loading has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.cover_view).getVisibility());

        tap(row(activity.bbRecycler, 1));
        assertEquals(12, activity.vagueView.effectType);
        assertEquals("Strength", activity.firstLabel.getText().toString());
        // The open button under the picture shows the effect's sliders.
        tap(activity.openIcon);
        slide(activity.firstSeekBar, 20);
        // Traced: progress 20 gives strength 16, then progress 0 gives 20.
        slide(activity.firstSeekBar, 0);
        assertEquals(20, activity.vagueView.vignetteStrength);
        tap(activity.findViewById(R.id.IvUndo));
        // The undo reverts only the second slide: the strength goes back to 16, the value from the
        // first slide.
        assertEquals(16, activity.vagueView.vignetteStrength);
        // The undo also puts the slider back to progress 20, not just the view's value.
        assertEquals(20, activity.firstSeekBar.getProgress());

        tap(activity.findViewById(R.id.ic_confirm));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("photoeffect_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "photoeffect.png").getAbsolutePath(), path);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        // A width of 120 equals the source's width, so the result is saved at the photo's own
        // size.
        assertEquals(120, saved.getWidth());
        assertTrue(Color.red(saved.getPixel(1, 1)) < Color.red(saved.getPixel(60, 45)));
        // get(0) is the first broadcast sent in the test; it throws if none was sent.
        assertEquals("finish_photoeffect_view", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
