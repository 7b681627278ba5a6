/*
 * A Runnable with two unrelated jobs, chosen by the constructor used. Built with a BillingManager
 * (mode 0), it asks the store for details of the in-app ids, and of the subscription ids when
 * subscriptions are supported, with one batched query per type answered through
 * PurchaseResponseAdapter. Built with a HostWrapper (mode 1), it passes the picture data in its
 * fields to the host's processPicture.
 */
package billing;

import android.graphics.Bitmap;

import app.camera.focus.HostWrapper;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PurchaseRestoreTask implements Runnable {

    public final int mode;
    /**
     * In mode 1 these fields hold a HostWrapper, a byte array, a Bitmap and a File rather than
     * billing objects, and run casts them back by mode.
     */
    public final Object owner;
    public final Object inAppSkus;
    public final Object subSkus;
    public final Object listener;

    public PurchaseRestoreTask(BillingManager manager, ArrayList inAppSkus, ProductDetailsResponseListener listener, ArrayList subSkus) {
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
                // An empty in-app list skips only its own query, and the subscription step still
                // runs. Each id becomes one product entry, e.g. two ids give one query that lists
                // two products.
                if (!inAppSkus.isEmpty()) {
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    for (int size = inAppSkus.size(); i < size; i++) {
                        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                        productBuilder.setProductType("inapp");
                        productBuilder.setProductId((String) inAppSkus.get(i));
                        arrayList.add(productBuilder.build());
                    }
                    QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                    paramsBuilder.setProductList(arrayList);
                    QueryProductDetailsParams params = paramsBuilder.build();
                    manager.client.queryProductDetailsAsync(params, new PurchaseResponseAdapter(this, 0));
                }
                List subSkus = (List) this.subSkus;
                // With no subscription ids, or no subscription support, the listener gets no
                // second call; with both lists empty it is never called.
                if (!subSkus.isEmpty() && manager.checkSubscriptionSupport()) {
                    ArrayList subsList = new ArrayList();
                    for (int i2 = 0; i2 < subSkus.size(); i2++) {
                        QueryProductDetailsParams.Product.Builder subsProductBuilder = QueryProductDetailsParams.Product.newBuilder();
                        subsProductBuilder.setProductType("subs");
                        subsProductBuilder.setProductId((String) subSkus.get(i2));
                        subsList.add(subsProductBuilder.build());
                    }
                    QueryProductDetailsParams.Builder subsParamsBuilder = QueryProductDetailsParams.newBuilder();
                    subsParamsBuilder.setProductList(subsList);
                    QueryProductDetailsParams subsParams = subsParamsBuilder.build();
                    manager.client.queryProductDetailsAsync(subsParams, new PurchaseResponseAdapter(this, 1));
                    return;
                }
                return;
            // The arguments go in a different order from the fields: bitmap, file, then bytes.
            default:
                ((HostWrapper) this.owner).host.processPicture((Bitmap) this.subSkus, (File) this.listener, (byte[]) this.inAppSkus);
        }
    }
}
