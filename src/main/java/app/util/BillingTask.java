/*
 * Runs one of two background jobs chosen by kind. Kind 0 compacts a DiskCache target under its
 * lock. Any other kind treats target as a c0_2 and sets up billing through its f_2 field e. It
 * reads e's state under lock a, then takes one of two paths. When an API-version probe returns 0,
 * it retries the q call with exponential backoff. Otherwise it probes subscription and in-app API
 * versions downward from 29 and stores the outcome in e's fields k and l. It reports through
 * c0_2's c, d, e, f and g methods, and every path that completes returns null.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppContext;

import com.android.billingclient.api.c0_2;
import com.android.billingclient.api.e0_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.m0_2;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.internal.play_billing.zzjs;

import java.io.IOException;
import java.util.concurrent.Callable;

import subtitle.AppUtils;

public final class BillingTask implements Callable
{

    /**
     * Selects the job: 0 runs cleanUpIfOpen, and every other value runs the billing setup.
     */
    public final int kind;


    /**
     * A DiskCache for kind 0 and a c0_2 for other kinds; call casts it without checking.
     */
    public final Object target;

    @Override
    public final Object call() throws IOException
    {
        switch (kind) {
            case 0:
                return cleanUpIfOpen();
            default: {
                final c0_2 self = (c0_2) this.target;
                final f_2 billingClient = self.e;
                boolean isSubscriptionUpdateSupported;
                // Reads e's field b under its lock a. A value of 3 ends the task at once, and the
                // flag passed to every later report is true only when b was 1.
                synchronized (billingClient.a)
                {
                    if (billingClient.b == 3) {
                        return null;
                    } else {
                        isSubscriptionUpdateSupported = (billingClient.b == 1) ? true : false;
                    }
                } // END of SYNCHRONIZED BLOCK
                final String accountId = null;
                Bundle extraGetIntentParams = null;
                if (!TextUtils.isEmpty(accountId)) {
                    extraGetIntentParams = new Bundle();
                    extraGetIntentParams.putString("accountName", accountId);
                    o_2.b(extraGetIntentParams, billingClient.d, billingClient.B);
                }
                zzjs failureReason = zzjs.REASON_UNSPECIFIED;
                com.google.android.gms.internal.play_billing.d billingService;
                // Snapshots the service reference under the same lock so it is read once for the
                // rest of the task.
                synchronized (billingClient.a)
                {
                    billingService = billingClient.i;
                }
                // With no service, D(0) is called, then C and e both receive m0_2.j, with C also
                // getting SERVICE_RESET_TO_NULL.
                if (billingService == null) {
                    f_2 billingClientDelegate = self.e;
                    billingClientDelegate.D(0);
                    k_2 serviceReset = m0_2.j;
                    billingClientDelegate.C(self.d, serviceReset, zzjs.SERVICE_RESET_TO_NULL);
                    self.e(serviceReset);
                } else {
                    String packageName = self.e.g.getPackageName();
                    com.google.android.gms.internal.play_billing.b playBillingService;
                    int sourceApiVersion;
                    try {
                        playBillingService = (com.google.android.gms.internal.play_billing.b) billingService;
                        // A probe at version 25 for "inapp" decides the branch: 0 takes the q
                        // retry path and anything else the version scan. An exception here is
                        // reported through g.
                        sourceApiVersion = playBillingService.h(25, packageName, "inapp");
                    } catch (Exception sourceError) {
                        self.g(sourceError, isSubscriptionUpdateSupported);
                        return null;
                    }
                    if (sourceApiVersion == 0) {
                        Exception e = null;
                        final f_2 callback = self.e;
                        final Context context = callback.g;
                        final long maxRetries = AppContext.maxRetries();
                        long retryDelay = AppContext.initialRetryDelay();
                        final double multiplier = AppContext.retryDelayMultiplier();
                        final long maxDelay = AppContext.maxRetryDelay();
                        int attempt = 0;
                        // Makes up to maxRetries + 1 attempts; a negative maxRetries skips the
                        // loop and reports a null exception with attempt 0. Example with
                        // maxRetries 3, delay 500, multiplier 2 and cap 4000: failures sleep 500,
                        // 1000 and 2000 ms, the fourth failure breaks out, and f gets the last
                        // exception with attempt 3.
                        while (attempt <= maxRetries) {
                            try {
                                final Bundle querySkusExtraParams = new Bundle();
                                querySkusExtraParams.putString("callingPackage", callback.g.getPackageName());
                                o_2.b(querySkusExtraParams, callback.d, callback.B);
                                if (callback.y != null) {
                                    querySkusExtraParams.putBoolean("enablePendingPurchases", true);
                                }
                                // A call that does not throw ends the task at once; e0_2 is built
                                // with callback, self, the flag and the attempt number.
                                playBillingService.q(callback.g.getPackageName(), querySkusExtraParams, new e0_2(callback, self, isSubscriptionUpdateSupported, attempt));
                                return null;
                            } catch (SecurityException securityException) {
                                self.f(securityException, isSubscriptionUpdateSupported, attempt);
                                return null;
                            } catch (Exception taskError) {
                                e = taskError;
                            }
                            // No sleep follows the final attempt.
                            if (attempt != maxRetries) {
                                o_2.i("BillingClient");
                                try {
                                    Thread.sleep(retryDelay);
                                } catch (InterruptedException ex) {
                                    // Restores the interrupt status before reporting and
                                    // abandoning the remaining attempts.
                                    Thread.currentThread().interrupt();
                                    self.f(ex, isSubscriptionUpdateSupported, attempt);
                                    return null;
                                }
                                // Grows the delay by the multiplier but never past maxDelay; the
                                // cast truncates fractional milliseconds.
                                retryDelay = (long) Math.min(retryDelay * multiplier, maxDelay);
                                attempt++;
                                continue;
                            }
                            break;
                        }
                        self.f(e, isSubscriptionUpdateSupported, attempt);
                        return null;
                    } else {
                        int result = 3;
                        try {
                            int apiVersion = 29;
                            // Tries subscription versions 29 down to 3 and stops at the first that
                            // returns 0; if none does, apiVersion ends at 0. Example: if only 9
                            // and below return 0, versions 29 to 10 fail, 9 succeeds, and k
                            // becomes true.
                            while (true) {
                                if (apiVersion < 3) {
                                    apiVersion = 0;
                                    break;
                                }
                                o_2.h("BillingClient", AppUtils.concatIntString(apiVersion, "trying subs apiVersion: "));
                                result = extraGetIntentParams == null
                                    ? playBillingService.h(apiVersion, packageName, "subs")
                                    : playBillingService.i(apiVersion, packageName, "subs", extraGetIntentParams);
                                if (result == 0) {
                                    o_2.h("BillingClient", AppUtils.concatIntString(apiVersion, "highestLevelSupportedForSubs: "));

                                    break;
                                }
                                apiVersion--;
                            }
                            final f_2 supportClient = self.e;
                            boolean isSubscriptionUpdateSupported2 = apiVersion >= 3;
                            supportClient.k = isSubscriptionUpdateSupported2;

                            if (apiVersion < 3) {
                                failureReason = zzjs.SUBSCRIPTIONS_NOT_SUPPORTED;
                                o_2.h("BillingClient", "In-app billing API does not support subscription on this device.");
                            }

                            // Runs the same downward scan for "inapp". l is written only on
                            // success, so after a full miss it keeps its earlier value and result
                            // holds the code from version 3.
                            for (int inappApiVersion = 29; inappApiVersion >= 3; inappApiVersion--) {
                                o_2.h("BillingClient", AppUtils.concatIntString(inappApiVersion, "trying inapp apiVersion: "));
                                result = extraGetIntentParams == null
                                    ? playBillingService.h(inappApiVersion, packageName, "inapp")
                                    : playBillingService.i(inappApiVersion, packageName, "inapp", extraGetIntentParams);
                                if (result == 0) {
                                    supportClient.l = inappApiVersion;
                                    o_2.h("BillingClient", "mHighestLevelSupportedForInApp: " + inappApiVersion);

                                    break;
                                }
                            }
                            f_2.o(supportClient, supportClient.l);
                            // A level below 3 only changes the failure reason reported later.
                            if (supportClient.l < 3) {
                                failureReason = zzjs.ONE_TIME_PRODUCT_NOT_SUPPORTED;
                                int level = o_2.a;
                                Log.isLoggable("BillingClient", 5);
                            }
                            f_2.p(supportClient, result);
                        } catch (Exception e2) {
                            self.g(e2, isSubscriptionUpdateSupported);
                            return null;
                        }
                        // Overall success follows the last in-app probe alone. A missing
                        // subscription level only sets failureReason, which the in-app check can
                        // override and which is reported only when in-app also failed.
                        if (result == 0) {
                            self.d(0, isSubscriptionUpdateSupported);
                            self.e(m0_2.i);
                        } else {
                            k_2 billingUnavailable = m0_2.b;
                            self.c(billingUnavailable, failureReason, null, isSubscriptionUpdateSupported, 0);
                            self.e(billingUnavailable);
                        }
                    }
                }
                return null;
            }
        }

    }

    /**
     * Kind 0 job, run under the cache's monitor, the same one CacheEditor.getFile locks. It does
     * nothing when journal is null. Otherwise it trims to size and, if isFull reports true,
     * rebuilds and resets redundantOpCount to 0.
     */
    private Object cleanUpIfOpen() throws IOException
    {
        final DiskCache self = (DiskCache) this.target;
        synchronized (self)
        {
            if (((DiskCache) this.target).journal == null) {
                return null;
            }

            ((DiskCache) this.target).trimToSize();

            if (((DiskCache) this.target).isFull()) {
                ((DiskCache) this.target).rebuild();
                ((DiskCache) this.target).redundantOpCount = 0;
            }
            return null;
        } // END of SYNCHRONIZED BLOCK
    }

    public BillingTask(Object target, int kind)
    {
        super();
        this.kind = kind;
        this.target = target;
    }

}
