/*
 * Runs a deferred task chosen by kind, and only kind 3 does any work. It walks the product details
 * for the prime screen and finds the first pricing phase billed yearly. It saves that phase's
 * formatted price and shows it in the subscription text; any other kind does nothing.
 */
package androidx.constraintlayout.motion.widget;

import android.preference.PreferenceManager;

import com.android.billingclient.api.ProductDetails;
import com.camera.function.main.billing.PrimeActivity;

import java.util.List;

/**
 * The app's merged runnable, chosen by kind: 3 shows the yearly price from the product details
 * on the prime screen and keeps it in prime_sub_price.
 */
public final class a_2 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object data;

    public a_2(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                PrimeActivity activity = (PrimeActivity) this.target;
                for (Object item : (List) this.data) {
                    List<ProductDetails.SubscriptionOfferDetails> offers = ((ProductDetails) item).getSubscriptionOfferDetails();
                    // Products without subscription offers return null here and are skipped.
                    if (offers == null) {
                        continue;
                    }
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                            // P1Y is the ISO 8601 period of one year; the first match across all
                            // products and offers wins, and return ends the search.
                            if ("P1Y".equals(phase.getBillingPeriod())) {
                                String price = phase.getFormattedPrice();
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("prime_sub_price", price).apply();
                                activity.subText.setText("Free try 3-day, then " + price + "/year");
                                return;
                            }
                        }
                    }
                }
                // With no yearly phase, nothing is saved and the text keeps its current value.
                return;
            }
            default:
        }
    }
}
