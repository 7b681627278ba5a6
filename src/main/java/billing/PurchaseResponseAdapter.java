/*
 * Receives product details for a mode 0 PurchaseRestoreTask. Mode 0 stores them as the in-app
 * cache and any other mode as the subscription cache, so SkuDetailsLookup can later launch a flow
 * without querying again. Both modes then pass the same result on to the task's listener.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

public final class PurchaseResponseAdapter implements ProductDetailsResponseListener {

    public final int mode;
    public final PurchaseRestoreTask holder;

    public PurchaseResponseAdapter(PurchaseRestoreTask holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> response) {
        switch (this.mode) {
            case 0: {
                int responseCode = result.getResponseCode();
                PurchaseRestoreTask restoreTask = this.holder;
                // The cast of owner holds only for a restore task built with a BillingManager, and
                // the cache is replaced even when the response code is not OK.
                BillingManager.updatePurchases((BillingManager) restoreTask.owner, "inapp", response);
                ((ProductDetailsResponseListener) restoreTask.listener).onProductDetailsResponse(result, response);
                break;
            }
            default: {
                int responseCode2 = result.getResponseCode();
                PurchaseRestoreTask restoreTask2 = this.holder;
                BillingManager.updatePurchases((BillingManager) restoreTask2.owner, "subs", response);
                ((ProductDetailsResponseListener) restoreTask2.listener).onProductDetailsResponse(result, response);
            }
        }
    }
}
