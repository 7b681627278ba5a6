/*
 * Displays the bundled privacy page in a JavaScript-enabled WebView and closes the screen on back
 * instead of walking page history. The WebView lives from onCreate until onDestroy, where it is
 * destroyed and its reference cleared.
 */
package com.camera.function.main.privacy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cuji.cam.camera.R;

import webclient.DetailWebViewClient;

public class PrivacyDetailActivity extends AppCompatActivity {
    public WebView webView = null;
    public ProgressDialog progressDialog;

    public final DetailWebViewClient webViewClient = new DetailWebViewClient(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);

        //隐私条款界面
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("file:///android_asset/privacy.html");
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

        //点击返回键销毁对象  而不是返回上一个界面
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back finishes the screen at once, even after links were followed inside the page,
            // unlike PrimeDetailActivity, which goes back through history first.
            finish();
            // Called right after finish() so the exit plays R.anim.activity_out with no enter
            // animation. Returning true keeps the key from the default back handling.
            PrivacyDetailActivity.this.overridePendingTransition(0,
                    R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
