/*
 * Checks the contrast round trip between EditActivity and AdjustPhotoActivity on a plain-coloured
 * JPEG. The test reports GL ES 2.0 support and adds the photo to the media fixtures. It then opens
 * the editor, waits for its bitmap and taps adjust to get the intent for the adjust screen. The
 * adjust screen raises contrast and is closed with done, leaving its output path in
 * adjust_result_file_path. Resuming the paused editor must load that result and clear the key.
 */
package com.adjust;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.camera.function.edit.EditActivity;
import com.camera.function.main.selector.MediaFixtures;
import com.cuji.cam.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustPhotoActivityTest {

    @Test
    public void contrastIsKeptOnDoneAndTheEditorTakesItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File photo = new File(app.getExternalFilesDir(null), "IMG_2.jpg");
        Bitmap source = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // A single colour means the checked pixel at (40, 30) does not depend on where it lies.
        source.eraseColor(Color.rgb(100, 110, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MediaFixtures.insert(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, 1_700_000_000L, "image/jpeg", 0);
        ActivityController<EditActivity> editorController = Robolectric.buildActivity(EditActivity.class,
                new Intent(app, EditActivity.class).putExtra("file_path", photo.getPath())).setup();
        EditActivity editor = editorController.get();
        // The editor loads its bitmap off the test thread, so the test waits until fullBitmap is
        // set.
        MediaFixtures.waitFor(() -> editor.fullBitmap != null);
        int before = editor.fullBitmap.getPixel(40, 30);

        tap(editor.adjustButtonLayout);
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(AdjustPhotoActivity.class.getName(), open.getComponent().getClassName());
        // Pausing the editor, as the adjust screen covering it would, is what lets the later
        // resume take the result back.
        editorController.pause();

        AdjustPhotoActivity adjust = Robolectric.buildActivity(AdjustPhotoActivity.class, open).setup().get();
        tap(adjust.findViewById(R.id.adjust_contrast));
        assertEquals(1, adjust.mode);
        assertEquals(View.VISIBLE, adjust.adjustSeekBar.getVisibility());
        SeekBar bar = adjust.adjustSeekBar;
        com.camera.function.edit.EditActivityTest.slide(bar, 90);
        // Moving the bar to 90 must give a contrast value of exactly 40.
        assertEquals(40.0f, adjust.contrastValue, 0.0f);

        tap(adjust.findViewById(R.id.doneBtn));
        assertTrue(adjust.isFinishing());
        String result = PreferenceManager.getDefaultSharedPreferences(app).getString("adjust_result_file_path", null);
        assertNotNull(result);
        // The red channel, 100 in the source, must rise by 40 within 3 in the saved file, which
        // allows for JPEG loss.
        assertEquals(Color.red(before) + 40, Color.red(BitmapFactory.decodeFile(result).getPixel(40, 30)), 3);

        editorController.resume();
        MediaFixtures.waitFor(() -> editor.fullBitmap.getPixel(40, 30) != before);
        assertNotEquals(before, editor.fullBitmap.getPixel(40, 30));
        // Once the result is taken back, the key is cleared so the same result is not applied
        // twice.
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(app).getString("adjust_result_file_path", null));
    }
}
