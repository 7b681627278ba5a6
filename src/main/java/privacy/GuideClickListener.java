/*
 * Type 0 writes the seen flag, opens the splash screen and closes the guide; any other type only
 * closes the guide.
 */
package privacy;

import android.content.Intent;
import android.view.View;

import com.camera.function.main.privacy.NewUserGuideActivity;
import com.camera.function.main.ui.SplashActivity;

/** The guide screen's buttons: 0 starts the app and marks the guide as seen, 1 exits. */
public final class GuideClickListener implements View.OnClickListener {
    public final NewUserGuideActivity activity;
    public final int type;

    public GuideClickListener(NewUserGuideActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (this.type == 0) {
            // apply() writes the flag in the background, so the splash screen starts without
            // waiting for the disk.
            this.activity.getSharedPreferences("AppStartFirstActions", NewUserGuideActivity.MODE_PRIVATE).edit()
                    .putBoolean("IsFirstRunWelcome", false).apply();
            this.activity.startActivity(new Intent(this.activity, SplashActivity.class));
        }
        this.activity.finish();
    }
}
