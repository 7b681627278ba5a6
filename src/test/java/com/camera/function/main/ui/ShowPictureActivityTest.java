/*
 * Robolectric test of the picture screen opened on a fixture image. It checks, in order, the info
 * dialog, sharing through a chooser, closing the share bar, starting the editor with the file
 * path, and deleting, which removes the file and its MediaStore row and finishes the screen. Each
 * step taps a layout field of the activity through CameraActivityTest.tap.
 */
package com.camera.function.main.ui;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.camera.function.edit.EditActivity;
import com.camera.function.main.selector.MediaFixtures;
import com.cuji.cam.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShowPictureActivityTest {

    @Test
    public void showsTheSavedPictureWithInfoShareEditAndDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        File photo = MediaFixtures.putImage(app, "cuji cam", "IMG_1.jpg", 1_700_000_000L);
        // The image path is passed in the saved_image_file extra.
        ShowPictureActivity screen = Robolectric.buildActivity(ShowPictureActivity.class,
                new Intent(app, ShowPictureActivity.class).putExtra("saved_image_file", photo.getPath())).setup().get();
        // The picture loads off the main thread, so the test waits until the image view has a
        // drawable.
        MediaFixtures.waitFor(() -> screen.mainImage.getDrawable() != null);
        assertNotNull(screen.mainImage.getDrawable());

        tap(screen.detailLayout);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.image_title) + ": IMG_1", ((TextView) info.findViewById(R.id.title)).getText().toString());
        // The dialog lines combine a string resource, ": " and the value, for example the file
        // name without its extension and the fixture's width of 40.
        assertEquals(app.getString(R.string.image_width) + ": 40", ((TextView) info.findViewById(R.id.width)).getText().toString());

        info.dismiss();
        // Share opens the bar of share targets; its down button closes it again.
        tap(screen.shareLayout);
        tap(screen.moreLayout);
        // The started intent is a chooser, and the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT, carrying the image in EXTRA_STREAM.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The down button hides the share bar again; idling lets the hide finish before the
        // visibility check.
        tap(screen.downloadLayout);
        CameraActivityTest.idle(1);
        assertFalse(screen.snackbarLayout.isShown());

        tap(screen.editLayout);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getPath(), edit.getStringExtra("file_path"));

        tap(screen.deleteLayout);
        // Deleting needs confirmation through the delete button in the dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        assertFalse(photo.exists());
        // CaptureModesTest.rows lists the image rows in MediaStore; none may be left after the
        // delete.
        assertEquals(0, CaptureModesTest.rows(app).size());
        assertTrue(screen.isFinishing());
    }
}
