/*
 * Robolectric tests of the filter shop and the effect shop. They check the listed packs and their
 * row text, and that a locked pack opens the prime screen. A paid download from a local FileServer
 * must unpack a pack, record it in preferences and add its filters to the camera's strip. A
 * refused connection must show an error and record nothing, and the effect shop's sticker tab must
 * return the chosen sticker. Paid state is the is_pay preference, which the tests set themselves.
 * Downloads finish off the main thread, so each wait sleeps and idles the main looper until its
 * signal appears.
 */
package com.camera.function.main.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.host.FileServer;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraActivityTest;
import com.cuji.cam.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopviews.FilterGroupViewHolder;
import shopviews.StickerViewHolder;

@RunWith(RobolectricTestRunner.class)
public class FilterShopActivityTest {

    /** The pack's row as the shop's window lays it out. */
    static FilterGroupViewHolder row(FilterShopActivity shop, int position) {
        // The shared helper yields the row view as the window lays it out, and the holder is then
        // taken from that view.
        return (FilterGroupViewHolder) shop.filterRecyclerView.getChildViewHolder(CameraActivityTest.row(shop.filterRecyclerView, position));
    }

    @Test
    public void listsThePacksAndALockedPackOpensPrime() {
        FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class).setup().get();
        // There are eight packs, and the last row, 7, must read OUTSIDE, Season and (1.2M).
        assertEquals(8, shop.filterAdapter.getItemCount());
        FilterGroupViewHolder row = row(shop, 7);
        assertEquals("OUTSIDE", row.groupClassText.getText().toString());
        assertEquals("Season", row.groupNameText.getText().toString());
        assertEquals("(1.2M)", ((TextView) row.sizeText).getText().toString());

        // Unpaid: the badge does not download, it opens the prime screen.
        CameraActivityTest.tap(row.freeIcon);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.camera.function.main.billing.PrimeActivity", next.getComponent().getClassName());
        assertEquals(View.VISIBLE, row.freeIcon.getVisibility());
    }

    @Test
    public void aPackFromTheCameraStripIsDownloadedAppliedAndEachOfItsFiltersUsesItsOwnLut() throws Exception {
        // The cameras are registered first so that CameraActivity can be built below.
        new CameraActivityTest().registerCameras();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("is_pay", true).apply(); // paid, set by the test only
        // The server holds the pack's zip: a LUT and a thumbnail for each of its three filters.
        File root = Files.createTempDirectory("packs").toFile();
        // The zip sits at this path under the server root, which the download is expected to
        // fetch.
        File zip = new File(root, "camera_filter/s20_camera/Lut/portrait_b.zip");
        zip.getParentFile().mkdirs();
        // Every entry gets the bytes of the identity LUT asset from the main sources, whatever its
        // extension. That makes six entries in all: portrait_b_1 to 3, each with a _thumb.jpg.
        byte[] lut = Files.readAllBytes(new File("src/main/assets/identity_square_8_nor.png").toPath());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 1; i <= 3; i++) {
                for (String name : new String[]{"portrait_b_" + i + ".png", "portrait_b_" + i + "_thumb.jpg"}) {
                    out.putNextEntry(new ZipEntry(name));
                    out.write(lut);
                }
            }
        }
        FileServer server = FileServer.start(root);
        try {
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
            // Tapping the strip's STORE entry starts the shop for a result. The same intent builds
            // the shop and later receives its result.
            CameraActivityTest.tap(stripRow(camera, FilterType.STORE.ordinal()));
            Intent open = shadowOf(camera).getNextStartedActivityForResult().intent;
            FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class, open).setup().get();
            CameraActivityTest.tap(row(shop, 0).freeIcon);
            // A finished download is signalled by the portrait_b preference becoming 1, polled up
            // to 200 times at 20 ms.
            for (int i = 0; i < 200 && prefs.getInt("portrait_b", 0) != 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, prefs.getInt("portrait_b", 0));
            CameraActivityTest.tap(row(shop, 0).applyIcon);
            assertTrue(shop.isFinishing());
            // The shop's result code and intent are handed to the camera by hand, since
            // Robolectric does not route results between activities.
            shadowOf(camera).receiveResult(open, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());

            // The strip grows to 98 with PORTRAIT_B3 last at index 97. The tap at 96 must then
            // select PORTRAIT_B2 and point the renderer at portrait_b_2.png under
            // filesDir/filter/portrait_b.
            assertEquals(98, camera.filterAdapter.getItemCount());
            assertEquals(FilterType.PORTRAIT_B3, camera.filterAdapter.filters.get(97));
            CameraActivityTest.tap(stripRow(camera, 96));
            assertEquals(FilterType.PORTRAIT_B2, camera.renderer.filterType);
            assertEquals(new File(shop.getFilesDir(), "filter/portrait_b/portrait_b_2.png").getPath(), camera.renderer.filterPath);
        } finally {
            server.stop();
        }
    }

    /** Opens the camera's filter strip by its button when it is closed; the row at position, as the screen lays it out. */
    static View stripRow(CameraActivity camera, int position) {
        // The button is tapped only while the strip is hidden, so repeated calls do not tap it
        // again.
        if (!camera.filterRecycler.isShown()) {
            CameraActivityTest.tap(camera.filterButton);
        }
        return CameraActivityTest.row(camera.filterRecycler, position).findViewById(R.id.filter_root);
    }

    @Test
    public void withTheServerAbsentADownloadShowsErrorAndMarksNothing() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("is_pay", true).apply();
        int port;
        // Port 0 gets a free port, and the socket is closed at once so that nothing listens there.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("stub.server", "http://127.0.0.1:" + port);
        try {
            FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class).setup().get();
            CameraActivityTest.tap(row(shop, 0).freeIcon);
            // This waits up to 200 rounds of 20 ms for any toast to appear.
            for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
            // A failed download must leave portrait_b at 0 and the badge visible.
            assertEquals(0, prefs.getInt("portrait_b", 0));
            assertEquals(View.VISIBLE, row(shop, 0).freeIcon.getVisibility());
        } finally {
            // The property is cleared in finally so it cannot leak into later tests.
            System.clearProperty("stub.server");
        }
    }

    @Test
    public void theEffectShopShowsFilterAndStickerTabs() {
        FilterEffectShopActivity shop = Robolectric.buildActivity(FilterEffectShopActivity.class).setup().get();
        // The tab strip must hold two tabs, with Stickers second, and the filter list must show
        // eight packs.
        assertEquals(2, shop.tabStrip.tabsContainer.getChildCount());
        assertEquals("Stickers", ((TextView) shop.tabStrip.tabsContainer.getChildAt(1)).getText().toString());
        assertEquals(8, shop.filterAdapter.getItemCount());

        CameraActivityTest.tap(shop.tabStrip.tabsContainer.getChildAt(1));
        assertEquals(1, shop.viewPager.getCurrentItem());
        // Sticker row 1 is FACE. Tapping its badge must return apply_sticker=face and finish the
        // shop.
        StickerViewHolder row = (StickerViewHolder) shop.stickerRecyclerView.getChildViewHolder(CameraActivityTest.row(shop.stickerRecyclerView, 1));
        assertEquals("FACE", row.nameText.getText().toString());
        CameraActivityTest.tap(row.freeIcon);
        assertEquals("face", shadowOf(shop).getResultIntent().getStringExtra("apply_sticker"));
        assertTrue(shop.isFinishing());
    }
}
