/*
 * Both connection callbacks are empty, so a bind made with this connection ignores the returned
 * binder and any later disconnect.
 */
package app.feedback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class FeedbackServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }
}
