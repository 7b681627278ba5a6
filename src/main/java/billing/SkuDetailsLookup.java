/*
 * Starts a purchase for one product id. It searches the product details cached for that type and
 * launches the billing flow at once on a match. Otherwise it queries the store for that single
 * product and hands the answer to an EglSurface callback with code 10.
 */
package billing;

import android.text.TextUtils;

import app.egl.EglSurface;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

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
        // Only "inapp" selects the in-app cache; any other type, including null, searches the
        // subscription cache.
        if (TextUtils.equals(productType, "inapp")) {
            cached = manager.inAppPurchases;
        } else {
            cached = manager.subsPurchases;
        }
        // Look up already loaded product details before querying the store
        ProductDetails productDetails = null;
        // This takes the same lock as updatePurchases, so the search never sees a list halfway
        // through replacement; the first matching id wins.
        synchronized (cached) {
            for (int i = 0; i < cached.size(); i++) {
                ProductDetails candidate = (ProductDetails) cached.get(i);
                if (TextUtils.equals(sku, candidate.getProductId())) {
                    productDetails = candidate;
                    break;
                }
            }
        }
        if (productDetails != null) {
            BillingManager.launchBillingFlow(manager, productDetails);
        } else {
            // On a cache miss, the query carries the given type and id unchanged and needs a
            // client that endConnection has not cleared.
            ArrayList products = new ArrayList();
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductType(productType);
            productBuilder.setProductId(sku);
            products.add(productBuilder.build());
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            paramsBuilder.setProductList(products);
            QueryProductDetailsParams params = paramsBuilder.build();
            manager.client.queryProductDetailsAsync(params, new EglSurface(manager, productType, 10, false));
        }
    }
}
