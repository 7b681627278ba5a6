/*
 * Runs the owned-purchase query using BillingManager's shared connection state. Mode 0 calls
 * onQueryStart and then handles a mode 1 task: it runs it at once if the manager is ready, queues
 * it if a connection is in progress, or starts a connection. Any other mode queries in-app
 * purchases, and subscriptions when they are supported, and each result goes to handlePurchases.
 */
package billing;

import app.egl.EglSurface;
import com.android.billingclient.api.QueryPurchasesParams;

public final class PurchaseQueryTask implements Runnable {

    public final int mode;
    public final BillingManager manager;

    public PurchaseQueryTask(BillingManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                manager.listener.onQueryStart();
                PurchaseQueryTask connectedTask = new PurchaseQueryTask(this.manager, 1);
                if (manager.ready) {
                    connectedTask.run();
                } else if (manager.connecting) {
                    manager.pendingTasks.add(connectedTask);
                } else {
                    manager.connecting = true;
                    manager.client.startConnection(new EglSurface(manager, connectedTask, 11, false));
                }
                return;
            }
            default: {
                // A client cleared by endConnection makes both queries no-ops.
                if (this.manager.client != null) {
                    PurchaseResultCallback callback = new PurchaseResultCallback(this, 0);
                    this.manager.client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), callback);
                    if (this.manager.checkSubscriptionSupport()) {
                        PurchaseResultCallback subsCallback = new PurchaseResultCallback(this, 1);
                        this.manager.client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), subsCallback);
                    }
                }
            }
        }
    }
}
