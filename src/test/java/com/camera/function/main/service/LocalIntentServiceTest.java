/*
 * Builds LocalIntentService under Robolectric and calls onHandleIntent directly on the test
 * thread, so its work is finished before the assertions run. It then reads the static
 * FrameBitmapCache.frameBitmaps list. The first test checks the count and the 500×500 size of the
 * first bitmap. The second checks that a repeated load keeps the count at six.
 */
package com.camera.function.main.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import app.camera.core.common.cache.FrameBitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalIntentServiceTest {

    @Test
    public void preloadsTheSixFrameBitmapsAt500x500() {
        LocalIntentService service = Robolectric.buildService(LocalIntentService.class).create().get();
        // The direct call skips the service's worker thread, so the cache is filled synchronously.
        service.onHandleIntent(new Intent(service, LocalIntentService.class));
        assertEquals(6, FrameBitmapCache.frameBitmaps.size());
        Bitmap first = FrameBitmapCache.frameBitmaps.get(0);
        assertEquals(500, first.getWidth());
        assertEquals(500, first.getHeight());
    }

    @Test
    public void aSecondLoadStillHoldsSixFrameBitmaps() {
        LocalIntentService service = Robolectric.buildService(LocalIntentService.class).create().get();
        service.onHandleIntent(new Intent(service, LocalIntentService.class));
        // After two loads the count is six rather than twelve, so a reload replaces the cached
        // bitmaps instead of appending to them.
        service.onHandleIntent(new Intent(service, LocalIntentService.class));
        assertEquals(6, FrameBitmapCache.frameBitmaps.size());
    }
}
