/*
 * Delivers owned-purchase results from PurchaseQueryTask to BillingManager.handlePurchases. Mode 0
 * is built for the in-app query and mode 1 for the subscription query, but both take the same
 * path. The result code is checked in handlePurchases, not here.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PurchaseResultCallback implements PurchasesResponseListener {

    public final int mode;
    public final PurchaseQueryTask owner;

    public PurchaseResultCallback(PurchaseQueryTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        switch (this.mode) {
            case 0: {
                BillingManager.handlePurchases(this.owner.manager, result, purchases);
                return;
            }
            default: {
                BillingManager.handlePurchases(this.owner.manager, result, purchases);
            }
        }
    }
}
