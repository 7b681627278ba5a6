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

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopviews.FilterGroupViewHolder;
import shopviews.StickerViewHolder;

@RunWith(RobolectricTestRunner.class)
public class FilterShopActivityTest {

    static FilterGroupViewHolder row(FilterShopActivity shop, int position) {
        shop.filterRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        shop.filterRecyclerView.layout(0, 0, 480, 2000);
        return (FilterGroupViewHolder) shop.filterRecyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsThePacksAndALockedPackOpensPrime() {
        FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class).setup().get();
        assertEquals(8, shop.filterAdapter.getItemCount());
        FilterGroupViewHolder row = row(shop, 7);
        assertEquals("OUTSIDE", row.groupClassText.getText().toString());
        assertEquals("Season", row.groupNameText.getText().toString());
        assertEquals("(1.2M)", ((TextView) row.sizeText).getText().toString());

        // Unpaid: the badge does not download, it opens the prime screen.
        row.freeIcon.performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.camera.function.main.billing.PrimeActivity", next.getComponent().getClassName());
        assertEquals(View.VISIBLE, row.freeIcon.getVisibility());
    }

    @Test
    public void aDownloadedPackUnpacksUnlocksAndApplies() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("is_pay", true).apply(); // paid, set by the test only
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("portrait_b_1.png"));
            out.write(new byte[]{1, 2, 3});
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip.toByteArray());
            }
        });
        server.start();
        try {
            FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class).setup().get();
            // The pack's address is the placeholder host: the test points it at its own server.
            shop.filterAdapter.groups.get(0).resourcePackageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/portrait_b.zip";
            row(shop, 0).freeIcon.performClick();
            for (int i = 0; i < 200 && prefs.getInt("portrait_b", 0) != 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(new File(shop.getFilesDir(), "filter/portrait_b/portrait_b_1.png").isFile());
            assertEquals(1, prefs.getInt("portrait_b", 0));
            FilterGroupViewHolder row = row(shop, 0);
            assertEquals(View.VISIBLE, row.applyIcon.getVisibility());

            row.applyIcon.performClick();
            assertEquals(1, shadowOf(shop).getResultCode());
            assertEquals("portrait_b", shadowOf(shop).getResultIntent().getStringExtra("apply_filter"));
            assertTrue(shop.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theEffectShopShowsFilterAndStickerTabs() {
        FilterEffectShopActivity shop = Robolectric.buildActivity(FilterEffectShopActivity.class).setup().get();
        assertEquals(2, shop.tabStrip.tabsContainer.getChildCount());
        assertEquals("Stickers", ((TextView) shop.tabStrip.tabsContainer.getChildAt(1)).getText().toString());
        assertEquals(8, shop.filterAdapter.getItemCount());

        shop.tabStrip.tabsContainer.getChildAt(1).performClick();
        assertEquals(1, shop.viewPager.getCurrentItem());
        shop.stickerRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        shop.stickerRecyclerView.layout(0, 0, 480, 800);
        StickerViewHolder row = (StickerViewHolder) shop.stickerRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("FACE", row.nameText.getText().toString());
        row.freeIcon.performClick();
        assertEquals("face", shadowOf(shop).getResultIntent().getStringExtra("apply_sticker"));
        assertTrue(shop.isFinishing());
    }
}
