/*
 * Robolectric tests of the screen shown after a save. open writes an 800x600 JPEG into DCIM,
 * registers it with the media fixtures, and starts ShareEditActivity on its path with
 * enter_from_camera set to false. One test taps a share target and the remove-ad button and checks
 * the intents that get started. The other opens the full-screen viewer from the thumbnail and
 * drives its zoomable view with touches sent through the window. It checks double-tap zoom, fling
 * and tap-to-close by mapping points through the image matrix.
 */
package com.camera.function.edit;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.base.common.imageanim.PicViewActivity;
import com.base.common.imageanim.PinchImageView;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.selector.MediaFixtures;
import com.camera.function.main.ui.CameraActivityTest;
import com.cuji.cam.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareEditActivityTest {

    /** The share screen of a saved 800x600 picture. */
    private static ShareEditActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cuji cam/Pic_1.jpg");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaFixtures.insert(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved, 1_700_000_000L, "image/jpeg", 0);
        return Robolectric.buildActivity(ShareEditActivity.class, new Intent(app, ShareEditActivity.class)
                .putExtra("extra_output", saved.getPath()).putExtra("enter_from_camera", false)).setup().get();
    }

    @Test
    public void sharesTheSavedPictureToTheChosenAppAndOffersPrime() throws Exception {
        ShareEditActivity share = open();
        // The share must be wrapped in a chooser whose inner ACTION_SEND is pinned to one package
        // and carries the picture as EXTRA_STREAM.
        CameraActivityTest.tapInWindow(share.findViewById(R.id.instagram));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        CameraActivityTest.tapInWindow(share.findViewById(R.id.remove_ad));
        // The remove-ad button must start PrimeActivity.
        assertEquals(PrimeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger through the window on the picture view, from one point of it to another over the given ms. */
    private static void touch(PinchImageView pic, float fromX, float fromY, float toX, float toY, long millis) {
        int[] at = new int[2];
        pic.getLocationInWindow(at);
        View window = pic.getRootView();
        // Every event shares one down time, and later events carry times offset from it.
        long start = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + fromY, 0));
        // Moves are sent only when x changes, so equal start and end x make a tap. The ten moves
        // fall at millis*i/11, so the last one (10/11 of millis) still comes before the up at
        // millis.
        for (int i = 1; i <= 10 && fromX != toX; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + millis * i / 11, MotionEvent.ACTION_MOVE,
                    at[0] + fromX + (toX - fromX) * i / 10, at[1] + fromY + (toY - fromY) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePictureOpensWhereADoubleTapZoomsToTheTapAFlingMovesItAndATapCloses() throws Exception {
        ShareEditActivity share = open();
        tap(share.profileImage);
        // The started intent is used to build the viewer by hand, since Robolectric does not
        // launch it.
        PicViewActivity view = Robolectric.buildActivity(PicViewActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        PinchImageView pic = view.imageView;
        EditActivityTest.waitFor(() -> pic.getDrawable() != null);
        // The extra looper time lets the viewer's first layout settle before its matrix is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // The picture point under the finger comes to the view's centre, larger.
        float x = pic.getWidth() * 0.3f, y = pic.getHeight() * 0.4f;
        // The inverse maps the screen point back to picture coordinates, so the same picture point
        // can be followed after the zoom.
        Matrix before = new Matrix(pic.getImageMatrix());
        Matrix inverse = new Matrix();
        before.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Two taps 100 ms apart form a double tap, and the following 400 ms lets the zoom
        // animation finish.
        touch(pic, x, y, x, y, 40);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(pic, x, y, x, y, 40);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Matrix zoomed = new Matrix(pic.getImageMatrix());
        // mapRadius(1) measures scale, which must now be more than twice the starting scale.
        assertTrue(zoomed.mapRadius(1) > 2 * before.mapRadius(1));
        zoomed.mapPoints(point);
        // The followed picture point must land within a pixel of the view's centre.
        assertEquals(pic.getWidth() / 2f, point[0], 1);
        assertEquals(pic.getHeight() / 2f, point[1], 1);

        // A fling to the left carries the picture on to the left after the finger is up.
        touch(pic, pic.getWidth() * 0.7f, y, pic.getWidth() * 0.4f, y, 100);
        float[] left = {0, 0};
        pic.getImageMatrix().mapPoints(left);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        float[] after = {0, 0};
        pic.getImageMatrix().mapPoints(after);
        // Two more seconds of looper time must carry the origin over 50 pixels further left, while
        // y moves by less than half a pixel.
        assertTrue(after[0] + 50 < left[0]);
        assertEquals(left[1], after[1], 0.5f);

        // A single tap, followed by a second of looper time, must finish the viewer.
        touch(pic, x, y, x, y, 40);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.isFinishing());
    }
}
