/*
 * Reuses one intent for both tries. A second ActivityNotFoundException is swallowed, so the call
 * never reports failure.
 */
package com.base.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the store page of a package: the Play Store app, else the web page. */
public final class RateUtils {
    private RateUtils() {
    }

    public static void gotoGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Pinning the store app makes its absence throw, rather than offering other market
        // handlers.
        intent.setPackage("com.android.vending");
        // Lets any Context start the activity, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // Clears the pin so a browser can take the web link.
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
