package app.egl;

import billing.BillingManager;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One class for several small roles, chosen by kind: 10 answers a product-details query started by
 * SkuDetailsLookup (caches the details, then starts the purchase flow), 11 is the billing
 * connection listener (runs the task and the queued ones once the client is ready).
 */
public final class EglSurface implements BillingClientStateListener, ProductDetailsResponseListener {

    public final int kind;
    public final Object owner;
    public final Object payload;

    /** Kind 12: a camera option choice, the supported values and the one chosen. */
    public Object options;
    public Object value;

    public EglSurface(int kind, Object options, Object value) {
        this.kind = kind;
        this.owner = null;
        this.payload = null;
        this.options = options;
        this.value = value;
    }

    public EglSurface(Object owner, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        BillingManager manager = (BillingManager) this.owner;
        manager.connecting = false;
        if (result.getResponseCode() != 0) {
            manager.sendPrimeFailedBroadcast();
            return;
        }
        manager.ready = true;
        ((Runnable) this.payload).run();
        ArrayList tasks = new ArrayList(manager.pendingTasks);
        manager.pendingTasks.clear();
        for (Object task : tasks) {
            ((Runnable) task).run();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingManager manager = (BillingManager) this.owner;
        manager.ready = false;
        manager.connecting = false;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        BillingManager manager = (BillingManager) this.owner;
        String productType = (String) this.payload;
        if (result.getResponseCode() != 0 || list == null || list.isEmpty()) {
            manager.sendPrimeFailedBroadcast();
            return;
        }
        BillingManager.updatePurchases(manager, productType, list);
        BillingManager.launchBillingFlow(manager, list.get(0));
    }
}
