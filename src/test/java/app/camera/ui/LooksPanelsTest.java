/*
 * Robolectric tests of the camera screen's look controls: the light-leak overlay and its opacity
 * bar, the colour-temperature bar, the vignette setting, tilt-shift from the more menu, drags on
 * open panels, closing the filter and LUT panels, and frame downloads. Each test starts a resumed
 * CameraActivity and then touches its views through CameraActivityTest helpers. The tests idle the
 * main looper so posted work runs before they assert. group() returns null for a group not in the
 * chain, so tests can check that a filter was removed. The frame test serves a zip it builds
 * itself from a local FileServer.
 */
package app.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;


import app.camera.focus.CameraRenderer;
import app.filter.GlFilter;
import app.host.FileServer;
import app.singleton.MediaUtils;
import app.tiltshift.TiltShiftFilter;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraActivityTest;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.cuji.cam.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Light leak, white balance, vignette, tilt-shift and frames, each from its camera-screen control. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LooksPanelsTest {

    @Before
    public void registerCameras() {
        // Runs before every test, so the camera registration is in place before start() builds an
        // activity.
        new CameraActivityTest().registerCameras();
    }

    static CameraActivity start() {
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    static GlFilter group(CameraRenderer renderer, String name) {
        // One frame is drawn first so queued chain changes are applied before the group lookup.
        renderer.filterChain.draw(0);
        int index = renderer.filterGroups.indexOf(name);
        // Returns null rather than failing when the group is absent, which the colour-temperature
        // test uses to prove the filter left the chain.
        return index < 0 ? null : renderer.filterChain.filters.get(index);
    }

    @Test
    public void lightLeakItemShowsItsOverlay() {
        CameraActivity activity = start();
        CameraActivityTest.tap(activity.lightLeakButton);
        assertEquals(activity.lightLeakAdapter, activity.effectRecyclerView.getAdapter());
        // Row 20 is stored as the string "20" under preference_lighter.
        CameraActivityTest.tap(CameraActivityTest.row(activity.effectRecyclerView, 20).findViewById(R.id.root));
        assertEquals("20", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_lighter", ""));
        // The overlay shows on the preview at the opacity its bar sets.
        assertTrue(activity.lightLeakImage.isShown());
        assertNotNull(activity.lightLeakImage.getDrawable());
        assertTrue(activity.lightAlphaSeekBar.isShown());
        com.camera.function.edit.EditActivityTest.slide(activity.lightAlphaSeekBar, 80);
        // Sliding the bar to 80 gives an alpha of 0.8 on the overlay.
        assertEquals(0.8f, activity.lightLeakImage.getAlpha(), 1e-4f);
    }

    @Test
    public void colourTemperatureBarDrivesTheWhiteBalanceFilter() {
        CameraActivity activity = start();
        CameraActivityTest.tap(activity.colorTemperatureButton);
        assertTrue(activity.isColorTemperatureOn());
        assertTrue(activity.findViewById(R.id.sb_color_temperature).isShown());
        assertEquals(activity.renderer.whiteBalanceFilter, group(activity.renderer, activity.renderer.whiteBalanceGroup));
        // A finger drags the bar's thumb to its right end
        View bar = activity.findViewById(R.id.sb_color_temperature);
        // The looper is idled before the bar's window position is read, so the bar has been laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The drag runs from the bar's middle to its last pixel, which must give a progress of 100
        // and a filter strength of 0.6.
        CameraActivityTest.drag(bar, at[0] + bar.getWidth() / 2f, at[0] + bar.getWidth() - 1);
        assertEquals(100, ((ColorTemperatureSeekBar) bar).getProgress());
        assertEquals(0.6f, activity.renderer.whiteBalanceFilter.strength, 1e-4f);
        CameraActivityTest.tap(activity.colorTemperatureButton);
        // A second tap on the button turns white balance off and takes its filter out of the
        // chain.
        assertEquals(null, group(activity.renderer, activity.renderer.whiteBalanceGroup));
    }

    @Test
    public void vignetteSettingAndTiltShiftMenuChangeTheChain() {
        CameraActivity activity = start();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_vignette", true).apply();
        // The preference is written before the broadcast, which is limited to this package. Idling
        // then delivers it on the main looper, and the vignette group joins the chain.
        activity.sendBroadcast(new android.content.Intent("vignette_setting").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(group(activity.renderer, activity.renderer.vignetteGroup));

        CameraActivityTest.tap(activity.moreButton);
        // Row 7 of the more list is tilt-shift; after the pick it reports tilt_shift_on and a
        // TiltShiftFilter sits in its group.
        CameraActivityTest.tap(CameraActivityTest.row(activity.findViewById(R.id.more_list), 7));
        GlFilter tilt = group(activity.renderer, activity.renderer.tiltShiftGroup);
        assertTrue(tilt instanceof TiltShiftFilter);
        assertEquals("tilt_shift_on", activity.moreValues.get(7));
    }

    /** Picks the more menu's tilt-shift item (round ring, then band) and taps the preview at x, y. */
    static void tiltShiftTap(CameraActivity activity, float x, float y) {
        CameraActivityTest.tap(activity.moreButton);
        CameraActivityTest.tap(CameraActivityTest.row(activity.findViewById(R.id.more_list), 7));
        // The second tap on the more button closes the menu, and the three-second idle lets it
        // settle before the preview is touched. A first call leaves the round ring; a second call
        // moves on to the band.
        CameraActivityTest.tap(activity.moreButton);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        // Down and up at the same point 50 ms apart reach the decor view as one tap.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tiltShiftRingAndBandMoveTheFilterCentre() {
        CameraActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        CameraRenderer renderer = activity.renderer;
        // Giving the renderer a 320×470 surface is what lets screen points be turned into 0..1
        // filter centres.
        renderer.onSurfaceChanged(null, 320, 470);
        tiltShiftTap(activity, 80, 300);
        float ringX = activity.focusManager.roundFocusRing.center.pointX;
        assertNotEquals(0.5f, renderer.tiltShiftRadialFilter.center[0], 0.01f);
        // The ring's x is divided by the width: a ring at x 80 would give 0.25.
        assertEquals(ringX / 320, renderer.tiltShiftRadialFilter.center[0], 1e-4f);
        tiltShiftTap(activity, 240, 200);
        assertEquals("tilt_line_shift", activity.moreValues.get(7));
        float bandY = activity.focusManager.lineFocusRing.anchorPoint.pointY;
        assertNotEquals(0.5f, renderer.tiltShiftLinearFilter.center[1], 0.01f);
        // The band's y is flipped against the height: a band at y 200 would give 1 - 200/470,
        // about 0.574.
        assertEquals(1 - bandY / 470, renderer.tiltShiftLinearFilter.center[1], 1e-4f);
    }

    @Test
    public void dragsOnShownPanelsStayOnThePanel() {
        MediaUtils.retryCount = 2;
        // These are seeded so the end of the test can check that retryCount is still 2 after all
        // the drags.
        MediaUtils.lastTime = 0;
        CameraActivity activity = start();
        int exposure = activity.exposureBar.getProgress();
        CameraActivityTest.drag(activity.exposureBar, 160, 310);
        // A drag from x 160 to 310 on the exposure bar must raise its progress.
        assertTrue(activity.exposureBar.getProgress() > exposure);
        // The sticker panel is opened, dragged and closed with taps at the button's window
        // position.
        CameraActivityTest.tapInWindow(activity.stickerButton);
        CameraActivityTest.drag(activity.findViewById(R.id.sticker_tab_list), 300, 20);
        CameraActivityTest.tapInWindow(activity.stickerButton);
        CameraActivityTest.tap(activity.filterButton);
        CameraActivityTest.drag(activity.filterRecycler, 300, 20);
        assertTrue(activity.filterRecycler.computeHorizontalScrollOffset() > 0);
        // A positive scroll offset with the panel still shown means the drag scrolled the strip
        // and did not close it.
        assertTrue(activity.filterPanel.isShown());
        CameraActivityTest.tap(activity.filterButton);
        CameraActivityTest.tap(activity.lightLeakButton);
        CameraActivityTest.tap(CameraActivityTest.row(activity.effectRecyclerView, 20).findViewById(R.id.root));
        CameraActivityTest.drag(activity.lightAlphaSeekBar, 100, 280);
        // A drag from x 100 to 280 on the opacity bar must end above its starting 80.
        assertTrue(activity.lightAlphaSeekBar.getProgress() > 80);
        CameraActivityTest.tap(activity.frameButton);
        // The frame tab row is the grandparent of polaroidTab, and dragging it must scroll it
        // sideways.
        View tabs = (View) activity.polaroidTab.getParent().getParent();
        CameraActivityTest.drag(tabs, 300, 20);
        assertTrue(tabs.getScrollX() > 0);
        // The mode stays 4:3 and the bottom row shows
        assertEquals(2, MediaUtils.retryCount);
        assertTrue(activity.bottomLayout.isShown());
    }

    @Test
    public void filterStripAndLutListEachCloseInOneTap() {
        CameraActivity activity = start();
        CameraActivityTest.tap(activity.filterButton);
        CameraActivityTest.tap(CameraActivityTest.row(activity.filterRecycler, 5).findViewById(R.id.filter_root));
        CameraActivityTest.tap(activity.lutFilterIcon);
        assertTrue(activity.effectRecyclerView.isShown());
        // A tap on the preview above the panels
        int[] strip = new int[2];
        activity.filterPanel.getLocationInWindow(strip);
        // Halfway between the top bar's bottom and the filter panel's top lies preview area that
        // is covered by no panel.
        float y = (activity.topBar.getBottom() + strip[1]) / 2f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 160, y, 0));
        CameraActivityTest.tap(activity.lutFilterIcon);
        // Even after the preview tap, one tap on the LUT icon is enough to close its list.
        assertFalse(activity.effectRecyclerView.isShown());
        CameraActivityTest.tap(activity.lutFilterIcon);
        CameraActivityTest.tap(activity.filterButton);
        assertFalse(activity.filterPanel.isShown());
        // Closing the strip closes every panel: the LUT list goes with its flag and one tap opens it again.
        assertFalse(activity.effectRecyclerView.isShown());
        CameraActivityTest.tap(activity.lutFilterIcon);
        assertTrue(activity.effectRecyclerView.isShown());
    }

    @Test
    public void emptyFrameTabDownloadsItsCategoryAndAFrameIsChosen() throws Exception {
        File root = Files.createTempDirectory("frames").toFile();
        new File(root, "frame").mkdirs();
        // The server's frame/classic.zip is built from two 40×60 PNGs under classic/.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "frame/classic.zip")))) {
            for (String name : new String[]{"classic/1.png", "classic/2.png"}) {
                Bitmap frame = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.PNG, 100, png);
                zip.putNextEntry(new ZipEntry(name));
                zip.write(png.toByteArray());
                zip.closeEntry();
            }
        }
        // The server serves the temp folder, and finally stops it even when an assertion fails.
        FileServer server = FileServer.start(root);
        try {
            CameraActivity activity = start();
            CameraActivityTest.tap(activity.frameButton);
            assertTrue(activity.framePanel.isShown());
            // Polls up to 100 times at 50 ms, about five seconds, so the download and unzip can
            // finish and post their result to the main looper.
            for (int i = 0; i < 100 && activity.framePaths.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, activity.framePaths.size());
            // The second listed path must be a file that really exists on disk.
            assertTrue(new File(activity.framePaths.get(1)).isFile());
            CameraActivityTest.tap(CameraActivityTest.row(activity.frameRecyclerView, 1).findViewById(R.id.item));
            // Tapping frame row 1 stores 1 under preference_frame_position.
            assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("preference_frame_position", -1));
        } finally {
            server.stop();
        }
    }
}
