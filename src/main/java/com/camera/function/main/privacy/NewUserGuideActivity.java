/*
 * Serves as the first-run entry screen. On first run it shows the terms and privacy consent text
 * with two clickable links, plus start and exit buttons. Otherwise it forwards straight to
 * SplashActivity. Before that branch, onCreate picks a layout by screen aspect ratio and stores
 * the app version name and code in ConfigUtils static fields. It also resets the two camera
 * resolution preferences, but only once. The first-run flag is read from the "IsFirstRunWelcome"
 * key of the "AppStartFirstActions" preferences and is not written here. onResume reapplies
 * whatever spanned text spannableText holds to privacyText.
 */
package com.camera.function.main.privacy;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.ConfigUtils;
import com.camera.function.main.ui.SplashActivity;
import com.cuji.cam.camera.R;

import privacy.GuideClickListener;
import privacy.LinkClickableSpan;

/**************************************************************************
 * New User Guide Activity
***************************************************************************/
public class NewUserGuideActivity extends AppCompatActivity {

	public SpannableStringBuilder spannableText;
	public TextView privacyText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		//If under the maximum screen ratio, then use the normal layout,otherwise use S8 (maximum screen) layout file
		float screenHeightRatio = 1.0f * getResources().getDisplayMetrics().heightPixels / (1.0f * getResources().getDisplayMetrics().widthPixels);
        // Height divided by width: 1080x2220 gives about 2.06, which is above 1.9, so the tall
        // layout is used; 1080x1920 gives about 1.78, so the normal layout is used.
        if (screenHeightRatio > 1.9) {
            setContentView(R.layout.activity_privacy_s8);
        } else {
            setContentView(R.layout.activity_privacy);
        }

        // Stored in static fields so other code can read them without a Context.
        ConfigUtils.sVersionName = ConfigUtils.getVersionName(this);
        ConfigUtils.sVersionCode = ConfigUtils.getVersionCode(this);

		//Reset default preview size
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("reset_camera_preview_size", true)) {
    		// Guarded by reset_camera_preview_size, which defaults to true; once both resolutions
    		// are set to their high-quality values the flag is stored as false, so later launches
    		// skip this block.
    		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("rear_camera_resolution", "rear_camera_quality_high").apply();
    		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("front_camera_resolution", "front_camera_quality_high").apply();
    		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("reset_camera_preview_size", false).apply();
		}

		//Get if it is the first time to run this application
		boolean isFirstRun = getSharedPreferences("AppStartFirstActions", MODE_PRIVATE).getBoolean("IsFirstRunWelcome", true);
		//Deal with the privacy policy display
		this.privacyText = (TextView)findViewById(R.id.privacy_text);
		// When the flag is false, no text is built. The screen goes straight to SplashActivity
		// and finishes.
		if (isFirstRun == true) {

			//start
			TextView startButton = (TextView) findViewById(R.id.privacy_start);
			// Both buttons share GuideClickListener; the second argument (0 for start, 1 for exit)
			// tells it which button it serves.
			startButton.setOnClickListener(new GuideClickListener(NewUserGuideActivity.this, 0));
			//exit
			LinearLayout exitButton = (LinearLayout) findViewById(R.id.exit_app);
			exitButton.setOnClickListener(new GuideClickListener(NewUserGuideActivity.this, 1));
			
			//get the text
			try {
				String termsServiceText = getResources().getString(R.string.teams_service_text);
				String privacyPolicyText = getResources().getString(R.string.privacy_policy_text);
				String privacyTextDetail = getResources().getString(R.string.teams_service_detail);

				spannableText = new SpannableStringBuilder(privacyTextDetail);

				// indexOf finds the first occurrence of the label inside the detail text, and the
				// end is start plus label length; a label starting at 12 with 16 characters gives
				// the range 12 to 28.
				int termsServiceStart = privacyTextDetail.indexOf(termsServiceText);
				int termsServiceEnd = termsServiceStart + termsServiceText.length();

				// Three spans cover the same range: LinkClickableSpan (0 for terms) handles the
				// tap, and the other two make it white and underlined; EXCLUSIVE_EXCLUSIVE keeps
				// text inserted at either edge outside the link.
				spannableText.setSpan(new LinkClickableSpan(NewUserGuideActivity.this, 0), termsServiceStart, termsServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), termsServiceStart, termsServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableText.setSpan(new UnderlineSpan(), termsServiceStart, termsServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				int privacyPolicyStart = privacyTextDetail.indexOf(privacyPolicyText);
				int privacyPolicyEnd = privacyPolicyStart + privacyPolicyText.length();
				// Same three spans for the privacy label, with LinkClickableSpan index 1.
				spannableText.setSpan(new LinkClickableSpan(NewUserGuideActivity.this, 1), privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableText.setSpan(new UnderlineSpan(), privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Without LinkMovementMethod the TextView would not pass taps to the clickable
				// spans.
				this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                this.privacyText.setText(spannableText);
            } catch (Resources.NotFoundException e) {

			}
		} else {
			// For a returning user, finish() removes this screen so back from SplashActivity does
			// not return here.
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		}

		getWindow().setBackgroundDrawable(null);

		ConfigUtils.hideSystemBar(this);

	}

	@Override
	public final void onResume() {
		super.onResume();
	    // On the returning-user path spannableText was never built, so this sets null text; on
	    // first run it reapplies the same spanned text built in onCreate.
	    this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
	    this.privacyText.setText(spannableText);
	}

}
