/*
 * Shows one of three bundled HTML pages (terms, subscription, privacy) in a WebView that is built
 * in code rather than declared in the layout. onCreate creates the WebView and adds it to the
 * web_container layout. It then reads the "switch_webview_select" extra, which sets both the
 * window title and the asset page to load. onDestroy detaches and destroys the WebView, and the
 * back key finishes the screen with an exit animation. System bars are hidden on create and again
 * on every focus change.
 */
package com.camera.function.main.privacy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;

import privacy.PrivacyWebViewClient;

/**************************************************************************
 * HelpActivity
***************************************************************************/
public class HelpActivity extends AppCompatActivity {

	public static final int defaultFlag = 0;

    /**
     * Built once per activity instance with this activity, and attached to the WebView in onCreate
     * so that page navigation goes through it.
     */
    public final PrivacyWebViewClient webViewClient = new PrivacyWebViewClient(HelpActivity.this);

	//WebView view
	public WebView webView = null;

	@Override
	public final void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
        setContentView(R.layout.help_view);
        //WebView container
		LinearLayout webContainer = (LinearLayout)findViewById(R.id.web_container);
        // Created from the application context, not the activity, then given full-size
        // LinearLayout params so it fills web_container.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        webView.setFocusable(false);
		webContainer.addView(webView);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);

        // select url
        String url = null;
		int wvs = getIntent().getIntExtra("switch_webview_select", 201);
		switch (wvs) {
            case 206:
            	this.setTitle(R.string.teams_service_text);
                url = "file:///android_asset/terms.html";
                break;
            case 207:
            	this.setTitle(R.string.prime_detail_link);
                url = "file:///android_asset/subcription.html";
                break;
            case 205:
            	this.setTitle(R.string.privacy_policy_text);
                url = "file:///android_asset/privacy.html";
                break;
		}
        webView.loadUrl(url);
		getWindow().setBackgroundDrawable(null);

		ConfigUtils.hideSystemBar(this);

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public final void onDestroy() {
        super.onDestroy();
        //destory the webview
        try {
			// webView is set to null at the end of this block, so a second call skips the
			// teardown; any exception during teardown is caught and ignored.
			if (webView != null) {
                // The WebView is removed from its parent before it is cleared and destroyed.
                ViewGroup parent = (ViewGroup)webView.getParent();
                parent.removeView(webView);
                webView.removeAllViews();
                //the webview clear all history
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                // onPause affects only this WebView, leaving the process-wide timers of other
                // WebViews in the app running.
                webView.onPause();
                //destory it
                webView.destroy();
                webView = null;
			}
		} catch (Exception e) {
		}
	}
	

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default back handling is skipped;
		// defaultFlag 0 means no enter animation, and activity_out plays as the exit animation.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
	        finish();
			overridePendingTransition(defaultFlag, R.anim.activity_out);
	        return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// hasFocus is ignored, so the bars are hidden again on both gaining and losing focus.
		ConfigUtils.hideSystemBar(this);

	}


}
