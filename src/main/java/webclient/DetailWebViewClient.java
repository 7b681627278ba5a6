package webclient;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView client of the detail pages: kind 0 is the prime detail screen, 2 the privacy
 * detail screen. Links load in the same view.
 */
public final class DetailWebViewClient extends WebViewClient {
    public final Activity activity;
    public final int kind;

    public DetailWebViewClient(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
