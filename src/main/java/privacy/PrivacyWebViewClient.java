/*
 * Loads each followed link in the same WebView.
 */
package privacy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.camera.function.main.privacy.HelpActivity;

/** Keeps the help pages' links inside the help screen's WebView. */
public final class PrivacyWebViewClient extends WebViewClient {
    public final HelpActivity activity;

    public PrivacyWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the load is handled here, so no browser app is asked to
        // open the link.
        return true;
    }
}
