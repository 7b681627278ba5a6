package com.camera.function.main.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import albumdata.SelectedImageHolder;
import favorite.FavoriteList;

import com.camera.function.edit.EditActivity;
import com.cuji.cam.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {
    private Application app;
    private File first;
    private File second;
    private File video;

    @Before
    public void putMedia() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        FavoriteList.images.clear();
        first = MediaFixtures.putImage(app, "cuji cam", "a.jpg", 1_700_000_000L);
        second = MediaFixtures.putImage(app, "cuji cam", "b.jpg", 1_700_100_000L);
        video = MediaFixtures.putVideo(app, "cuji cam", "v.mp4", 1_700_200_000L, 3000);
        SelectedImageHolder.paths = new ArrayList<>(Arrays.asList(video.getPath(), second.getPath(), first.getPath()));
    }

    private ImageDetailActivity open(int position) {
        Intent intent = new Intent(app, ImageDetailActivity.class)
                .putExtra("select_image_from_where", "select_image_from_gallery").putExtra("select_position", position);
        return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void deleteAsksThenRemovesFileRowAndPage() {
        ImageDetailActivity detail = open(1);
        detail.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_photo), ((TextView) dialog.findViewById(R.id.delete_msg)).getText().toString());
        dialog.findViewById(R.id.delete).performClick();
        assertFalse(second.exists());
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{second.getPath()}, null)) {
            assertEquals(0, rows.getCount());
        }
        assertEquals(Arrays.asList(video.getPath(), first.getPath()), detail.imagePaths);
        assertTrue(detail.imageDeleted);
    }

    @Test
    public void shareFavouriteInfoAndEditWorkOnThePictureShown() {
        ImageDetailActivity detail = open(2);
        detail.findViewById(R.id.share_more).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        detail.lastClickTime = 0;
        detail.favoriteIcon.performClick();
        assertEquals(first.getPath(), FavoriteList.images.get(0).path);
        assertTrue(detail.favorited);

        detail.lastClickTime = 0;
        detail.findViewById(R.id.detail).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.image_title) + ": a", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.path)).getText().toString().endsWith(first.getPath()));

        detail.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getPath(), edit.getStringExtra("file_path"));
    }

    @Test
    public void videoCardOpensThePlayer() {
        ImageDetailActivity detail = open(0);
        detail.sendBroadcast(new Intent("play_video").setPackage(app.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("saved_media_file"));
    }
}
