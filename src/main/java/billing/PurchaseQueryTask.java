package billing;

import app.opengl.EglSurface;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.y_2;
import com.google.android.gms.internal.play_billing.i0_2;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;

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
                    manager.client.e(new EglSurface(manager, connectedTask, 11, false));
                }
                return;
            }
            default: {
                if (this.manager.client != null) {
                    com.android.billingclient.api.f_2 billingClient = this.manager.client;
                    PurchaseResultCallback callback = new PurchaseResultCallback(this, 0);
                    billingClient.getClass();
                    String str = "inapp";
                    if (com.android.billingclient.api.f_2.g(new y_2(billingClient, callback, str), 30000, new i0_2(11, billingClient, callback), billingClient.h(), billingClient.f()) == null) {
                        k_2 result = billingClient.k();
                        billingClient.t(9, result, zzjs.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                        callback.onResult(result, zzca.zzk());
                    }
                    if (this.manager.checkSubscriptionSupport()) {
                        com.android.billingclient.api.f_2 subsClient = this.manager.client;
                        PurchaseResultCallback subsCallback = new PurchaseResultCallback(this, 1);
                        subsClient.getClass();
                        String str2 = "subs";
                        if (com.android.billingclient.api.f_2.g(new y_2(subsClient, subsCallback, str2), 30000, new i0_2(11, subsClient, subsCallback), subsClient.h(), subsClient.f()) == null) {
                            k_2 subsResult = subsClient.k();
                            subsClient.t(9, subsResult, zzjs.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                            subsCallback.onResult(subsResult, zzca.zzk());
                        }
                    }
                }
            }
        }
    }
}
