/*
 * Acts on a tap only for kind 2. It starts PrimeDetailActivity from the stored activity with
 * is_prime_detail set to "prime".
 */
package app.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.text.style.ClickableSpan;

import com.camera.function.main.billing.PrimeDetailActivity;

/** A clickable link in a text; kind 2 is the "details" link on the prime screen. */
public final class LinkSpan extends ClickableSpan {

    public final Activity activity;
    public final int kind;

    public LinkSpan(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View widget) {
        // Any other kind falls to default and ignores the tap.
        switch (this.kind) {
            case 2:
                Intent intent = new Intent(this.activity, PrimeDetailActivity.class);
                intent.putExtra("is_prime_detail", "prime");
                this.activity.startActivity(intent);
                return;
            default:
        }
    }
}
