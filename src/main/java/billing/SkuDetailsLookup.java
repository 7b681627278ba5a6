package billing;

import android.text.TextUtils;

import app.opengl.EglSurface;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsLookup implements Runnable {

    public final BillingManager manager;
    public final String sku;
    public final String productType;

    public SkuDetailsLookup(BillingManager manager, String sku, String productType) {
        this.manager = manager;
        this.sku = sku;
        this.productType = productType;
    }

    @Override
    public final void run() {
        BillingManager manager = this.manager;
        List cached;
        if (TextUtils.equals(productType, "inapp")) {
            cached = manager.inAppPurchases;
        } else {
            cached = manager.subsPurchases;
        }
        // Look up already loaded product details before querying the store
        p_2 productDetails = null;
        synchronized (cached) {
            for (int i = 0; i < cached.size(); i++) {
                p_2 candidate = (p_2) cached.get(i);
                if (TextUtils.equals(sku, candidate.c)) {
                    productDetails = candidate;
                    break;
                }
            }
        }
        if (productDetails != null) {
            BillingManager.launchBillingFlow(manager, productDetails);
        } else {
            ArrayList products = new ArrayList();
            u_2 productBuilder = new u_2();
            productBuilder.c = productType;
            productBuilder.b = sku;
            products.add(productBuilder.a());
            t_2 paramsBuilder = new t_2();
            paramsBuilder.b(products);
            t_2 params = paramsBuilder.a();
            manager.client.d(params, new EglSurface(manager, productType, 10, false));
        }
    }
}
