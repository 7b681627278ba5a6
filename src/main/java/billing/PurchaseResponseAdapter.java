package billing;

import app.util.TypeDispatcher;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.q_2;

import java.util.List;

public final class PurchaseResponseAdapter implements q_2 {

    public final int mode;
    public final PurchaseRestoreTask holder;

    public PurchaseResponseAdapter(PurchaseRestoreTask holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void f(k_2 result, TypeDispatcher response) {
        switch (this.mode) {
            case 0: {
                int responseCode = result.a;
                PurchaseRestoreTask restoreTask = this.holder;
                BillingManager.updatePurchases((BillingManager) restoreTask.owner, "inapp", (List) response.items);
                ((q_2) restoreTask.listener).f(result, response);
                break;
            }
            default: {
                int responseCode2 = result.a;
                PurchaseRestoreTask restoreTask2 = this.holder;
                BillingManager.updatePurchases((BillingManager) restoreTask2.owner, "subs", (List) response.items);
                ((q_2) restoreTask2.listener).f(result, response);
            }
        }
    }
}
