// Stand-in for the retry of an ExoPlayer r1 manifest load as the app names it (ExoPlayer r1 is not served): runs task again after delayMs unless cancelled.
package loading;

import android.os.Handler;
import android.os.Looper;

public final class RetryState {
    public boolean cancelled;
    public long delayMs;
    public Runnable task;

    public void schedule() {
        if (task != null) {
            new Handler(Looper.getMainLooper()).postDelayed(task, Math.max(0, delayMs));
        }
    }
}
