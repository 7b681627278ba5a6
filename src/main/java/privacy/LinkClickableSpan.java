/*
 * Opens the help screen with a page code in the switch_webview_select extra; the guide screen is
 * not finished, so it stays underneath.
 */
package privacy;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.camera.function.main.privacy.HelpActivity;
import com.camera.function.main.privacy.NewUserGuideActivity;

/** The guide text's links: 0 opens the terms of service (206), 1 the privacy policy (205). */
public final class LinkClickableSpan extends ClickableSpan {
    public final NewUserGuideActivity activity;
    public final int type;

    public LinkClickableSpan(NewUserGuideActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(this.activity, HelpActivity.class);
        // Any type other than 0 falls to 205, so only 0 selects 206.
        intent.putExtra("switch_webview_select", this.type == 0 ? 206 : 205);
        this.activity.startActivity(intent);
    }
}
