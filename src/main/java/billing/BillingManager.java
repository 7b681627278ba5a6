package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.opengl.EglSurface;
import app.tracking.FaceTracker;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j0_2;
import com.android.billingclient.api.k0_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.m0_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.s_2;
import com.camera.function.main.ui.CameraApplication;
import com.google.android.gms.internal.play_billing.k1_2;
import com.google.android.gms.internal.play_billing.l2;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.o2_2;
import com.google.android.gms.internal.play_billing.p2;
import com.google.android.gms.internal.play_billing.q2_2;
import com.google.android.gms.internal.play_billing.y2_2;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BillingManager {

    public final Activity context;
    public final PurchaseCallback listener;
    public final ArrayList pendingTasks = new ArrayList();

    public com.android.billingclient.api.f_2 client;

    public boolean connecting;

    public boolean ready;
    public boolean restoreOnConnect;

    public final ArrayList
            purchases = new ArrayList(),
            inAppPurchases = new ArrayList(),
            subsPurchases = new ArrayList();

    public BillingManager(Activity context, PurchaseCallback listener) {
        this.context = context;
        this.listener = listener;
        com.android.billingclient.api.d builder = new com.android.billingclient.api.d(context);
        builder.a = new FaceTracker(7);
        builder.c = this;
        com.android.billingclient.api.f_2 billingClient;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else if (builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        } else {
            builder.a.getClass();
            if (builder.c != null) {
                FaceTracker preferenceManager = builder.a;
                BillingManager purchasesListener = builder.c;
                if (builder.a()) {
                    billingClient = new j0_2(preferenceManager, context, purchasesListener, builder);
                } else {
                    billingClient = new com.android.billingclient.api.f_2(preferenceManager, context, purchasesListener, builder);
                }
            } else {
                FaceTracker emptyPurchasesListener = builder.a;
                if (builder.a()) {
                    billingClient = new j0_2(emptyPurchasesListener, context, builder);
                } else {
                    billingClient = new com.android.billingclient.api.f_2(emptyPurchasesListener, context, builder);
                }
            }
            this.client = billingClient;
            PurchaseQueryTask queryTask = new PurchaseQueryTask(this, 0);
            if (connecting) {
                pendingTasks.add(queryTask);
            } else {
                connecting = true;
                client.e(new EglSurface(this, queryTask, 11, false));
            }
        }
    }

    public static void launchBillingFlow(BillingManager manager, p_2 skuDetails) {
        List offerDetails;
        ArrayList paramsList = new ArrayList();
        EglSurface paramsBuilder = new EglSurface(4, false);
        paramsBuilder.productDetails = skuDetails;
        if (skuDetails.a() != null) {
            skuDetails.a().getClass();
            String token = skuDetails.a().a;
            if (token != null) {
                paramsBuilder.offerToken = token;
            }
        }
        if (TextUtils.equals("subs", skuDetails.d) && (offerDetails = skuDetails.h) != null && offerDetails.size() > 0) {
            String offerToken = ((o_2) offerDetails.get(0)).a;
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            paramsBuilder.offerToken = offerToken;
        }
        if (((p_2) paramsBuilder.productDetails) != null) {
            paramsList.add(new com.android.billingclient.api.g_2(paramsBuilder));
            ArrayList paramsCopy = new ArrayList(paramsList);
            if (paramsCopy.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            Iterator it = paramsCopy.iterator();
            while (it.hasNext()) {
                if (((com.android.billingclient.api.g_2) it.next()) == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }
            i_2 flowParams = new i_2();
            flowParams.a = !((com.android.billingclient.api.g_2) paramsCopy.get(0)).a.f().isEmpty();
            flowParams.b = null;
            flowParams.c = null;
            int i = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? 0 : 1;
            boolean z = !TextUtils.isEmpty(null);
            if (i != 0 && z) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            com.android.billingclient.api.h_2 updateParams = new com.android.billingclient.api.h_2();
            updateParams.b = null;
            updateParams.a = 0;
            updateParams.c = null;
            flowParams.d = updateParams;
            flowParams.f = new ArrayList();
            flowParams.g = false;
            flowParams.e = zzca.zzj(paramsCopy);
            k_2 result = manager.client.c(manager.context, flowParams);
            if (result.a != 0) {
                manager.sendPrimeFailedBroadcast();
            }
            return;
        }
        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
    }

    public final boolean checkSubscriptionSupport() {
        k_2 result;
        zzjs errorType;
        boolean z = true;
        com.android.billingclient.api.f_2 billingClient = this.client;
        if (!billingClient.H()) {
            result = m0_2.j;
            errorType = zzjs.SERVICE_CONNECTION_NOT_READY;
            if (result.a != 0) {
                billingClient.t(5, result, errorType);
            } else {
                try {
                    int i = k0_2.a;
                    billingClient.B(k0_2.c(5, zzjz.BROADCAST_ACTION_UNSPECIFIED));
                } catch (Throwable th) {
                    com.google.android.gms.internal.play_billing.o_2.i("BillingClient");
                }
            }
        } else {
            k_2 okResult = m0_2.a;
            result = billingClient.k ? m0_2.i : m0_2.l;
            errorType = zzjs.SUBSCRIPTIONS_NOT_SUPPORTED;
            int i2 = result.a;
            m2_2 failureLog = null;
            o2_2 successLog = null;
            if (i2 != 0) {
                int i3 = k0_2.a;
                try {
                    l2 logBuilder = m2_2.s();
                    p2 resultBuilder = q2_2.q();
                    resultBuilder.e(result.a);
                    String str = result.c;
                    resultBuilder.c();
                    q2_2.s((q2_2) resultBuilder.f, str);
                    resultBuilder.d(errorType);
                    logBuilder.d(resultBuilder);
                    logBuilder.f(5);
                    k1_2 contextBuilder = y2_2.p();
                    contextBuilder.c();
                    y2_2.q((y2_2) contextBuilder.f, 2);
                    y2_2 logContext = (y2_2) contextBuilder.a();
                    logBuilder.c();
                    m2_2.x((m2_2) logBuilder.f, logContext);
                    failureLog = (m2_2) logBuilder.a();
                } catch (Exception e) {
                    com.google.android.gms.internal.play_billing.o_2.i("BillingLogger");
                }
                billingClient.A(failureLog);
            } else {
                int i4 = k0_2.a;
                try {
                    k1_2 logBuilder = o2_2.q();
                    logBuilder.c();
                    o2_2.p((o2_2) logBuilder.f, 5);
                    k1_2 contextBuilder = y2_2.p();
                    contextBuilder.c();
                    y2_2.q((y2_2) contextBuilder.f, 2);
                    y2_2 logContext = (y2_2) contextBuilder.a();
                    logBuilder.c();
                    o2_2.t((o2_2) logBuilder.f, logContext);
                    successLog = (o2_2) logBuilder.a();
                } catch (Exception e2) {
                    com.google.android.gms.internal.play_billing.o_2.i("BillingLogger");
                }
                billingClient.B(successLog);
            }
        }
        if (result.a != 0) {
            z = false;
        }
        return z;
    }

    public final void endConnection() {
        com.android.billingclient.api.f_2 billingClient = this.client;
        if (billingClient != null && billingClient.J()) {
            this.client.b();
            this.client = null;
        }
    }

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

    public final void processPurchases(k_2 result, List list) {
        String token;
        int i = result.a;
        if (i == 0) {
            ArrayList verifiedPurchases = this.purchases;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    s_2 purchase = (s_2) it.next();
                    String originalJson = purchase.a;
                    String signature = purchase.b;
                    boolean z = false;
                    try {
                        z = com.bumptech.glide.d.p(originalJson, signature);
                    } catch (IOException unused) {
                    }
                    if (!z) {
                        purchase.toString();
                        continue;
                    } else {
                        JSONObject purchaseJson = purchase.c;
                        int optInt = purchaseJson.optInt("purchaseState", 1);
                        if (optInt != 4) {
                            optInt = 1;
                        } else {
                            optInt = 2;
                        }
                        if (optInt == 1 && !purchaseJson.optBoolean("acknowledged", true)) {
                            token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                            if (token == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            com.android.billingclient.api.a_2 acknowledgeParams = new com.android.billingclient.api.a_2(0);
                            acknowledgeParams.b = token;
                            com.android.billingclient.api.f_2 billingClient = this.client;
                            if (billingClient != null) {
                                billingClient.a(acknowledgeParams, new FaceTracker(13));
                            }
                        }
                        purchase.toString();
                    }
                    verifiedPurchases.add(purchase);
                }
            }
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

    public final void sendPrimeFailedBroadcast() {
        Context context2 = this.context;
        if (context2 != null) {
            context2.sendBroadcast(new Intent("receive_prime_failed").setPackage(context2.getPackageName()));
        }
    }

    private static boolean hasValidSignature(s_2 purchase) {
        try {
            return com.bumptech.glide.d.p(purchase.a, purchase.b);
        } catch (IOException unused) {
            return false;
        }
    }

    public static void handlePurchases(BillingManager manager, k_2 result, List list) {
        if (manager.client != null && result.a == 0) {
            manager.processPurchases(result, list);
            if (manager.restoreOnConnect) {
                Activity activity = manager.context;
                if (activity != null) {
                    // Restore the premium flags for purchased and acknowledged products
                    for (int i = 0; i < list.size(); i++) {
                        s_2 purchase = (s_2) list.get(i);
                        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1 && purchase.c.optBoolean("acknowledged", true) && hasValidSignature(purchase)) {
                            if (purchase.a().contains("cuji_cam_unlock_prime")) {
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_pay", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_remove_ad", true).apply();
                            } else if (purchase.a().contains("cuji_yearly_subscribe")) {
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_prime_month", true).apply();
                            }
                        }
                    }
                }
            }
        } else {
            int responseCode = result.a;
        }
    }
}
