/*
 * Robolectric tests of the prime purchase screen, each building its own activity through setup.
 * They check that it opens with billing not ready and the trial price text, and that a buy press
 * without a billing connection ends in the not-available toast with both paid flags still false in
 * the default shared preferences. They also check that the first link in the purchase dialog text
 * starts the detail page with the "prime" extra, and that a purchase with a signature that does
 * not verify sets neither flag.
 */
package com.camera.function.main.billing;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PrimeActivityTest {

    @Test
    public void opensUnpaidAndABuyPressEndsInTheNotAvailableMessage() {
        PrimeActivity prime = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        // setup has already run the opening code, so the manager exists, but ready is still false
        // because no billing connection has succeeded.
        assertNotNull(prime.billingManager);
        assertFalse(prime.billingManager.ready);
        assertEquals("Free try 3-day, then $9/year", prime.subText.getText().toString());

        // The first connection already failed while opening; only the buy press counts below.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears toasts queued while opening, so the toast read below comes from the buy press.
        ShadowToast.reset();
        tap(prime.payButton);
        // Idling for a second also runs anything the press posted with a delay before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        // Both paid flags are read with a default of false, so a key that was never written counts
        // the same as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prime).getBoolean("is_pay", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prime).getBoolean("IS_PAY_BY_TIME", false));
    }

    @Test
    public void theDetailLinkOpensThePrimeDetailPage() {
        PrimeActivity prime = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        Spanned text = (Spanned) prime.purchaseDialogText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        com.camera.function.main.privacy.NewUserGuideActivityTest.tapLink(prime.purchaseDialogText, links[0]);
        Intent next = shadowOf(prime).getNextStartedActivity();
        assertEquals(PrimeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("prime", next.getStringExtra("is_prime_detail"));
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyUnlocksNothing() throws Exception {
        PrimeActivity prime = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        // The JSON names the prime product with purchase state 0, a token and acknowledged true,
        // but the signature is an arbitrary string the verification does not accept.
        Purchase forged = new Purchase("{\"productId\":\"cuji_cam_unlock_prime\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t\",\"acknowledged\":true}", "c2lnbmF0dXJl");
        // The purchases listener is called directly with response code 0, the billing library's OK
        // code. This skips the billing client, so only the signature check stands between the
        // purchase and the flags.
        prime.billingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(forged));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prime).getBoolean("is_pay", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prime).getBoolean("IS_PAY_BY_TIME", false));
    }
}
