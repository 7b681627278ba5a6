package app.base.common.ui.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.play_billing.k_2;

/**
 * The button on the page shown after five stars: opens this app's store page (the store app, else
 * the web page) and closes the rate dialog.
 */
public final class EntraClickListener implements View.OnClickListener {
    public final k_2 host;

    public EntraClickListener(k_2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Context context = (Context) this.host.f;
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        ((AlertDialog) this.host.g).dismiss();
    }
}
