/*
 * Drives the camera screen's sticker strip through the helpers in CameraActivityTest and presses
 * the shutter with CaptureModesTest.tap. One test places a sticker and finds its pixels both on
 * the StickerView and in the saved temp.jpg, then clears it. The other two exercise the tab strip:
 * selecting a tab, a download that fails, and a download served by a local FileServer from a zip
 * in a temp directory. Native graphics mode gives real pixel values, which the colour checks need.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.sticker.StickerView;
import com.cuji.cam.camera.R;

import app.host.FileServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The sticker strip: a chosen sticker shows over the preview and is drawn into the shutter's photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraStickerTest {

    /**
     * The loose thresholds allow for JPEG compression drift, so a pixel of (230, 20, 15) still
     * counts as red.
     */
    static boolean red(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void chosenStickerIsShownAndSavedInThePhotoUntilCleared() {
        // registerCameras is another class's @Before method, so JUnit does not run it here. It
        // also resets RenderUtils.lastTapTime, so the first tap is not dropped as a repeat.
        new CameraActivityTest().registerCameras();
        // No dust or light-leak overlay on the saved photo
        CameraActivityTest.prefs().edit().putString("preference_lighter", "0").putString("preference_particle", "0").apply();
        CameraActivity activity = CameraActivityTest.start();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // Sizing the renderer to the sticker view makes the saved photo the view's width, so view
        // coordinates from the sticker frame can be used directly on the photo.
        activity.renderer.onSurfaceChanged(null, stickerView.getWidth(), stickerView.getHeight());

        CameraActivityTest.tap(activity.stickerButton);
        assertEquals(View.VISIBLE, activity.stickerLayout.getVisibility());
        CameraActivityTest.idle(1);
        RecyclerView list = (RecyclerView) activity.stickerList;
        // Item 1 is the red disc (assets sticker/stamp/sticker_1.png)
        CameraActivityTest.tap(CameraActivityTest.row(list, 1));
        // One sticker is placed, and its entry is fetched with get(1). Its frame gives the spot to
        // sample.
        assertEquals(1, stickerView.getBank().size());
        RectF frame = stickerView.getBank().get(1).frame;
        // Drawing the view into an offscreen bitmap captures what the screen would show over the
        // preview.
        Bitmap screen = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(screen));
        assertTrue(red(screen.getPixel((int) frame.centerX(), (int) frame.centerY())));

        CaptureModesTest.tap(activity);
        CameraActivityTest.idle(1);
        // The GL thread does not run: the frame capture it was handed runs here
        activity.renderer.runCommands(activity.renderer.runnableQueue);
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "temp.jpg").getPath());
        assertEquals(stickerView.getWidth(), saved.getWidth());
        assertTrue(red(saved.getPixel((int) frame.centerX(), (int) frame.centerY())));
        // The corner stays non-red because the sticker covers only its frame, and the preferences
        // above turned off the overlays.
        assertFalse(red(saved.getPixel(2, 2)));

        // The two taps leave the strip showing again; tap asserts that its target is shown before
        // the row can be used.
        CameraActivityTest.tap(activity.stickerButton);
        CameraActivityTest.tap(activity.stickerButton);
        // Row 0 clears the stickers, and both the bank and hasStickers then report none.
        CameraActivityTest.tap(CameraActivityTest.row(list, 0));
        assertTrue(stickerView.getBank().isEmpty());
        assertFalse(activity.hasStickers());
    }

    @Test
    public void stickerTabsSelectAndAHiddenPackAddressFailsItsDownload() {
        new CameraActivityTest().registerCameras();
        CameraActivity activity = CameraActivityTest.start();
        CameraActivityTest.tap(activity.stickerButton);
        CameraActivityTest.idle(1);
        RecyclerView tabs = activity.findViewById(R.id.sticker_tab_list);
        // Selecting tab 3 switches its icon to the glasses "select" drawable.
        CameraActivityTest.tap(CameraActivityTest.row(tabs, 3));
        CameraActivityTest.idle(1);
        StickerTabAdapter.StickerViewHolder glasses = (StickerTabAdapter.StickerViewHolder) tabs.findViewHolderForAdapterPosition(3);
        assertEquals(R.drawable.ic_tab_glasses_effect_select, shadowOf(glasses.stickerIcon.getDrawable()).getCreatedFromResId());

        // Tab 7 has no pack yet, so the tap opens the download dialog instead of selecting the
        // tab.
        CameraActivityTest.tap(CameraActivityTest.row(tabs, 7));
        StickerTabAdapter adapter = (StickerTabAdapter) tabs.getAdapter();
        assertTrue(adapter.downloadDialog.isShowing());
        // Idling lets the failed request report back on the main thread.
        CameraActivityTest.idle(1);
        // The pack's address stays hidden: the request fails, its dialog closes and the tab can be tried again
        assertFalse(adapter.downloadDialog.isShowing());
        StickerTabAdapter.StickerViewHolder emojis = (StickerTabAdapter.StickerViewHolder) tabs.findViewHolderForAdapterPosition(7);
        // The download icon remains, marking the tab as still not downloaded.
        assertEquals(View.VISIBLE, emojis.downloadIcon.getVisibility());
    }

    @Test
    public void aDownloadedStickerPackTabIsReadyAfterItsDialogCloses() throws Exception {
        // The served zip holds one three-byte entry, enough for the download and unpack path to
        // finish.
        File root = Files.createTempDirectory("stickers").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "emojis.zip")))) {
            zip.putNextEntry(new ZipEntry("emoji_1.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        FileServer server = FileServer.start(root);
        try {
            new CameraActivityTest().registerCameras();
            CameraActivity activity = CameraActivityTest.start();
            CameraActivityTest.tap(activity.stickerButton);
            CameraActivityTest.idle(1);
            RecyclerView tabs = activity.findViewById(R.id.sticker_tab_list);
            StickerTabAdapter adapter = (StickerTabAdapter) tabs.getAdapter();
            // The pack's own address is hidden: the emojis tab fetches its zip from the stand-in server
            adapter.downloadUrls = adapter.downloadUrls.clone();
            adapter.downloadUrls[7] = "http://stickers.example/emojis.zip";
            CameraActivityTest.tap(CameraActivityTest.row(tabs, 7));
            assertTrue(adapter.downloadDialog.isShowing());
            // The download runs off the main thread, so the loop sleeps in real time and drains
            // the main looper. It gives up after 100 × 50 ms, which is 5 s.
            for (int i = 0; i < 100 && adapter.downloadDialog.isShowing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(adapter.downloadDialog.isShowing());
            CameraActivityTest.idle(1);
            StickerTabAdapter.StickerViewHolder emojis = (StickerTabAdapter.StickerViewHolder) tabs.findViewHolderForAdapterPosition(7);
            // The hidden download icon and the emojis "select" icon show the tab is now usable.
            assertEquals(View.GONE, emojis.downloadIcon.getVisibility());
            assertEquals(R.drawable.ic_camera_tab_emojis_select, shadowOf(emojis.stickerIcon.getDrawable()).getCreatedFromResId());
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            server.stop();
        }
    }
}
