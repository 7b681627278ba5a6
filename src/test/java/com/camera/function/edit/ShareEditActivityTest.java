package com.camera.function.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.selector.MediaFixtures;
import com.cuji.cam.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareEditActivityTest {

    @Test
    public void sharesTheSavedPictureToTheChosenAppAndOffersPrime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cuji cam/Pic_1.jpg");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaFixtures.insert(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved, 1_700_000_000L, "image/jpeg", 0);
        ShareEditActivity share = Robolectric.buildActivity(ShareEditActivity.class, new Intent(app, ShareEditActivity.class)
                .putExtra("extra_output", saved.getPath()).putExtra("enter_from_camera", false)).setup().get();

        share.findViewById(R.id.instagram).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.remove_ad).performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
