/*
 * Handles taps on two ShareEditActivity buttons. Mode 0 broadcasts a request to show the prime
 * view, and any other mode a request to show the coin-system view, each limited to this app's
 * package. Both modes share the activity's lastClickTime, so a tap within 500 ms of the last
 * accepted tap on either button is ignored.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.camera.function.edit.ShareEditActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareEditActivity activity;

    public ShareClickListener(ShareEditActivity shareEditActivity, int i) {
        this.mode = i;
        this.activity = shareEditActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // A tap counts only when more than 500 ms have passed since the last accepted one;
                // a tap 400 ms later is dropped, one 501 ms later is sent. lastClickTime changes
                // only on accepted taps.
                if (System.currentTimeMillis() - this.activity.lastClickTime > 500) {
                    Intent intent = new Intent("show_prime_view");
                    ShareEditActivity shareEditActivity = this.activity;
                    // setPackage restricts delivery to receivers in this app's own package.
                    shareEditActivity.sendBroadcast(intent.setPackage(shareEditActivity.getPackageName()));
                    this.activity.lastClickTime = System.currentTimeMillis();
                    return;
                }
                return;
            default:
                if (System.currentTimeMillis() - this.activity.lastClickTime > 500) {
                    Intent intent2 = new Intent("show_coin_system_view");
                    ShareEditActivity shareEditActivity2 = this.activity;
                    shareEditActivity2.sendBroadcast(intent2.setPackage(shareEditActivity2.getPackageName()));
                    this.activity.lastClickTime = System.currentTimeMillis();
                    return;
                }
                return;
        }
    }
}
