package billing;

import com.android.billingclient.api.k_2;

import java.util.List;

public final class PurchaseResultCallback {

    public final int mode;
    public final PurchaseQueryTask owner;

    public PurchaseResultCallback(PurchaseQueryTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void onResult(k_2 result, List purchases) {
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
