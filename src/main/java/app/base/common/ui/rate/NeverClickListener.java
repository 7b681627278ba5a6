package app.base.common.ui.rate;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.play_billing.k_2;

/**
 * "Never" on the page shown after five stars: closes the rate dialog.
 */
public final class NeverClickListener implements View.OnClickListener {
    public final k_2 host;

    public NeverClickListener(k_2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ((AlertDialog) this.host.g).dismiss();
    }
}
