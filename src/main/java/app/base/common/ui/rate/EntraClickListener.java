package app.base.common.ui.rate;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.base.common.utils.RateUtils;
import com.google.android.gms.internal.play_billing.k_2;

/**
 * The button on the page shown after five stars: opens this app's store page and closes the rate
 * dialog.
 */
public final class EntraClickListener implements View.OnClickListener {
    public final k_2 host;

    public EntraClickListener(k_2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Context context = (Context) this.host.f;
        // The camera's LUT strip asks for a rating until this is set.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_rated", true).apply();
        RateUtils.gotoGooglePlay(context, context.getPackageName());
        ((AlertDialog) this.host.g).dismiss();
    }
}
