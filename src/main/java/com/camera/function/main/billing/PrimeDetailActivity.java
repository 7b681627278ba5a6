/*
 * Shows a bundled HTML page in a JavaScript-enabled WebView. The "is_prime_detail" intent extra
 * picks prime_detail.html when it equals "prime", and privacy.html otherwise. onCreate builds the
 * WebView, onKeyDown uses it for back navigation, and onDestroy destroys it and clears the field.
 */
package com.camera.function.main.billing;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cuji.cam.camera.R;

import webclient.DetailWebViewClient;

public class PrimeDetailActivity extends AppCompatActivity {
    public WebView webView = null;
    public ProgressDialog progressDialog;
    public String detailType;

    /**
     * Built as a field initializer with this activity passed in, so it exists before onCreate
     * attaches it to the WebView.
     */
    public final DetailWebViewClient webViewClient = new DetailWebViewClient(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_detail);
        detailType = getIntent().getStringExtra("is_prime_detail");
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
        // TextUtils.equals returns false for a missing (null) extra, so launching without the
        // extra shows privacy.html.
        if (TextUtils.equals(detailType, "prime")) {
            webView.loadUrl("file:///android_asset/prime_detail.html");
        } else {
            webView.loadUrl("file:///android_asset/privacy.html");
        }
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        //点击返回键返回上一层页面 而不是直接关闭当前页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Back first steps through the WebView's own page history. Only when there is no
            // history left does the key reach the default handling.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
