package receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The shops' receiver: kind 1 is the two-tab shop, 2 the filter shop. Each closes its screen on
 * its finish action; show_filter_rewarded_video_ad needs an ad service the app does not have, so
 * it changes nothing.
 */
public final class AdReceiver extends BroadcastReceiver {
    public final Activity activity;
    public final int kind;

    public AdReceiver(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String finishAction = kind == 1 ? "finish_filter_effect_shop_activity" : "finish_filtershop_activity";
        if (finishAction.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
