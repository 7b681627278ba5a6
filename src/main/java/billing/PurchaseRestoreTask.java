package billing;

import android.graphics.Bitmap;

import app.camera.focus.HostWrapper;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PurchaseRestoreTask implements Runnable {

    public final int mode;
    public final Object owner;
    public final Object inAppSkus;
    public final Object subSkus;
    public final Object listener;

    public PurchaseRestoreTask(BillingManager manager, ArrayList inAppSkus, q_2 listener, ArrayList subSkus) {
        this.mode = 0;
        this.owner = manager;
        this.inAppSkus = inAppSkus;
        this.listener = listener;
        this.subSkus = subSkus;
    }

    public PurchaseRestoreTask(HostWrapper owner, byte[] data, Bitmap bitmap, File file) {
        this.mode = 1;
        this.owner = owner;
        this.inAppSkus = data;
        this.subSkus = bitmap;
        this.listener = file;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BillingManager manager = (BillingManager) this.owner;
                List inAppSkus = (List) this.inAppSkus;
                if (!inAppSkus.isEmpty()) {
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    for (int size = inAppSkus.size(); i < size; i++) {
                        u_2 productBuilder = new u_2();
                        productBuilder.c = "inapp";
                        productBuilder.b = (String) inAppSkus.get(i);
                        arrayList.add(productBuilder.a());
                    }
                    t_2 paramsBuilder = new t_2();
                    paramsBuilder.b(arrayList);
                    t_2 params = paramsBuilder.a();
                    manager.client.d(params, new PurchaseResponseAdapter(this, 0));
                }
                List subSkus = (List) this.subSkus;
                if (!subSkus.isEmpty() && manager.checkSubscriptionSupport()) {
                    ArrayList subsList = new ArrayList();
                    for (int i2 = 0; i2 < subSkus.size(); i2++) {
                        u_2 subsProductBuilder = new u_2();
                        subsProductBuilder.c = "subs";
                        subsProductBuilder.b = (String) subSkus.get(i2);
                        subsList.add(subsProductBuilder.a());
                    }
                    t_2 subsParamsBuilder = new t_2();
                    subsParamsBuilder.b(subsList);
                    t_2 subsParams = subsParamsBuilder.a();
                    manager.client.d(subsParams, new PurchaseResponseAdapter(this, 1));
                    return;
                }
                return;
            default:
                ((HostWrapper) this.owner).host.saveImage((Bitmap) this.subSkus, (File) this.listener, (byte[]) this.inAppSkus);
        }
    }
}
