/*
 * Hosts the camera settings screen. onCreate copies the isCameraFacingFront and isCollageMode
 * intent extras into a Bundle and posts an i0_2 built from this activity and that bundle to the
 * decor view with zero delay, so it runs after the current message. The back arrow uses
 * ActionClickListener, and the system bars are hidden at creation and again on every focus change.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.ui.ActionClickListener;

import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;
import com.google.android.gms.internal.play_billing.i0_2;

public class SettingActivity extends AppCompatActivity {

    public TextView titleView;

    @Override
    public final void onBackPressed() {
        // With one back-stack entry left, back closes the activity with the custom exit animation.
        // Otherwise it pops one level and restores the top-level title.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            getFragmentManager().popBackStack();
            titleView.setText(getResources().getString(R.string.camera_settings));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Both extras default to false when absent.
        boolean isCameraFacingFront = getIntent().getBooleanExtra("isCameraFacingFront", false);
        boolean isCollageMode = getIntent().getBooleanExtra("isCollageMode", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCameraFacingFront", isCameraFacingFront);
        bundle.putBoolean("isCollageMode", isCollageMode);
        View settingsTransactionHandler = getWindow().getDecorView();
        settingsTransactionHandler.postDelayed(new i0_2(this,
                bundle, 8, false), 0);

        titleView = findViewById(R.id.title);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new ActionClickListener(this, 1));
        getWindow().setBackgroundDrawable(null);

        ConfigUtils.hideSystemBar(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Repeats the hide on every focus change, including when focus returns from another
        // window.
        ConfigUtils.hideSystemBar(this);
    }

}
