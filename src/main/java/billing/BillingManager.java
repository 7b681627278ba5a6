/*
 * Wraps a Play Billing client for one Activity: the constructor builds the client and starts an
 * owned-purchase query, or queues it if a connection attempt is already in progress. Purchase
 * results arrive in onPurchasesUpdated or, through PurchaseQueryTask and PurchaseResultCallback,
 * in handlePurchases, and both reach processPurchases. processPurchases keeps purchases that pass
 * the check on their JSON and signature, acknowledges new ones and hands the list to the
 * PurchaseCallback. Product details are cached per product type by updatePurchases and read back
 * by SkuDetailsLookup before launchBillingFlow. Premium state is kept as default SharedPreferences
 * flags, and endConnection nulls the client, which several callers test before use.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.egl.EglSurface;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.camera.function.main.ui.CameraApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class BillingManager implements PurchasesUpdatedListener {

    public final Activity context;
    public final PurchaseCallback listener;
    /**
     * Holds tasks created while connecting is true, so that they wait instead of starting a second
     * connection.
     */
    public final ArrayList pendingTasks = new ArrayList();

    public BillingClient client;

    /**
     * Set before startConnection, so that a task arriving during setup joins pendingTasks.
     */
    public boolean connecting;

    /**
     * PurchaseQueryTask runs its query at once when this is true; restoreOnConnect makes
     * handlePurchases also write the premium flags from owned purchases.
     */
    public boolean ready;
    public boolean restoreOnConnect;

    /**
     * purchases grows with every purchase that passes the check in processPurchases; the other two
     * hold the product details last cached for each type, and each is guarded by its own monitor.
     */
    public final ArrayList
            purchases = new ArrayList(),
            inAppPurchases = new ArrayList(),
            subsPurchases = new ArrayList();

    /**
     * A null context throws before any billing client is built.
     */
    public BillingManager(Activity context, PurchaseCallback listener) {
        this.context = context;
        this.listener = listener;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            // Pending purchases are enabled for one-time products, but processPurchases
            // acknowledges only PURCHASED ones, so a pending purchase is listed without being
            // acknowledged.
            this.client = BillingClient.newBuilder(context).setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
            PurchaseQueryTask queryTask = new PurchaseQueryTask(this, 0);
            if (connecting) {
                pendingTasks.add(queryTask);
            } else {
                connecting = true;
                client.startConnection(new EglSurface(this, queryTask, 11, false));
            }
        }
    }

    /**
     * Builds a flow for one product; a subscription with offers uses the first offer's token, e.g.
     * offers [A, B] give A's token, while an in-app product gets no token. Any code other than 0
     * (OK) sends the failure broadcast, and a completed flow reports later through
     * onPurchasesUpdated.
     */
    public static void launchBillingFlow(BillingManager manager, ProductDetails skuDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetails;
        ArrayList paramsList = new ArrayList();
        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        paramsBuilder.setProductDetails(skuDetails);
        if (TextUtils.equals("subs", skuDetails.getProductType()) && (offerDetails = skuDetails.getSubscriptionOfferDetails()) != null && offerDetails.size() > 0) {
            paramsBuilder.setOfferToken(offerDetails.get(0).getOfferToken());
        }
        paramsList.add(paramsBuilder.build());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
        BillingResult result = manager.client.launchBillingFlow(manager.context, flowParams);
        if (result.getResponseCode() != 0) {
            manager.sendPrimeFailedBroadcast();
        }
    }

    /**
     * Code 0 means the feature is supported; this needs a live client, so it must not run after
     * endConnection.
     */
    public final boolean checkSubscriptionSupport() {
        return this.client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == 0;
    }

    /**
     * Only a ready client is ended and cleared; a client that is still connecting stays set.
     */
    public final void endConnection() {
        BillingClient billingClient = this.client;
        if (billingClient != null && billingClient.isReady()) {
            this.client.endConnection();
            this.client = null;
        }
    }

    /**
     * Replaces the cache for "inapp" or "subs" under the same lock that SkuDetailsLookup holds
     * while it searches; any other type is ignored. The callers pass ProductDetails lists.
     */
    public static void updatePurchases(BillingManager manager, String productType, List list) {
        if (TextUtils.equals(productType, "inapp")) {
            synchronized (manager.inAppPurchases) {
                manager.inAppPurchases.clear();
                manager.inAppPurchases.addAll(list);
            }
        } else if (TextUtils.equals(productType, "subs")) {
            synchronized (manager.subsPurchases) {
                manager.subsPurchases.clear();
                manager.subsPurchases.addAll(list);
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        processPurchases(result, list);
    }

    /**
     * For code 0, each purchase that passes the check is appended to the shared list; an
     * IOException counts as a failure and skips the purchase. The full accumulated list then goes
     * to the listener, even when the list passed in is null.
     */
    public final void processPurchases(BillingResult result, List list) {
        String token;
        int i = result.getResponseCode();
        if (i == 0) {
            ArrayList verifiedPurchases = this.purchases;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    boolean z = false;
                    try {
                        z = com.bumptech.glide.d.p(originalJson, signature);
                    } catch (IOException unused) {
                    }
                    if (!z) {
                        purchase.toString();
                        continue;
                    } else {
                        // A cleared client skips the acknowledgement, and its result is ignored,
                        // but the purchase is still listed.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                            token = purchase.getPurchaseToken();
                            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                            BillingClient billingClient = this.client;
                            if (billingClient != null) {
                                billingClient.acknowledgePurchase(acknowledgeParams, ackResult -> { });
                            }
                        }
                        purchase.toString();
                    }
                    verifiedPurchases.add(purchase);
                }
            }
            // The list is not cleared here, so a purchase seen in two calls is listed twice.
            this.listener.onPurchasesUpdated(verifiedPurchases);
        } else if (i != 1 && i == 7) {
            Activity activity = this.context;
            if (activity != null) {
                if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_one_time_pay", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("is_pay", true).apply();
                   PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("is_remove_ad", true).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("is_prime_month", true).apply();
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).getBoolean("is_select_one_time_pay", false)) {
                PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).edit().putBoolean("is_pay", true).apply();
                PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).edit().putBoolean("is_remove_ad", true).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).edit().putBoolean("is_prime_month", true).apply();
            }
        }
    }

    /**
     * The broadcast is limited to this app's package.
     */
    public final void sendPrimeFailedBroadcast() {
        Context context2 = this.context;
        if (context2 != null) {
            context2.sendBroadcast(new Intent("receive_prime_failed").setPackage(context2.getPackageName()));
        }
    }

    private static boolean hasValidSignature(Purchase purchase) {
        try {
            return com.bumptech.glide.d.p(purchase.getOriginalJson(), purchase.getSignature());
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * A cleared client or a non-OK code drops the result. With restoreOnConnect set, an
     * acknowledged PURCHASED purchase that passes the check restores flags by product id: the
     * unlock id sets the one-time pair and the yearly id sets the time pair; a purchase holding
     * both ids gets only the one-time pair.
     */
    public static void handlePurchases(BillingManager manager, BillingResult result, List list) {
        if (manager.client != null && result.getResponseCode() == 0) {
            manager.processPurchases(result, list);
            if (manager.restoreOnConnect) {
                Activity activity = manager.context;
                if (activity != null) {
                    // Restore the premium flags for purchased and acknowledged products
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = (Purchase) list.get(i);
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged() && hasValidSignature(purchase)) {
                            if (purchase.getProducts().contains("cuji_cam_unlock_prime")) {
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_pay", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_remove_ad", true).apply();
                            } else if (purchase.getProducts().contains("cuji_yearly_subscribe")) {
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_prime_month", true).apply();
                            }
                        }
                    }
                }
            }
        } else {
            int responseCode = result.getResponseCode();
        }
    }
}
