/*
 * Checks which bundled asset the detail screen loads into its WebView, chosen by the
 * is_prime_detail extra.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrimeDetailActivityTest {

    /**
     * Builds the screen with the given extra, which may be null, and returns the URL the WebView
     * shadow last recorded as loaded.
     */
    static String page(String detail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrimeDetailActivity.class).putExtra("is_prime_detail", detail);
        PrimeDetailActivity activity = Robolectric.buildActivity(PrimeDetailActivity.class, intent).setup().get();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void showsThePrimePageOrElseThePrivacyPage() {
        assertEquals("file:///android_asset/prime_detail.html", page("prime"));
        // A null extra does not match "prime", so the screen loads the privacy page.
        assertEquals("file:///android_asset/privacy.html", page(null));
    }
}
