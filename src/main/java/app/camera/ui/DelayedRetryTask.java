package app.camera.ui;

import android.os.Handler;

import app.callback.CameraTask;

public final class DelayedRetryTask implements Runnable {
    public final CameraTask owner;
    public final long elapsed;

    public DelayedRetryTask(CameraTask owner, long elapsed) {
        this.owner = owner;
        this.elapsed = elapsed;
    }

    // Waits out the rest of one second before posting the follow-up task.
    @Override
    public final void run() {
        // An elapsed of 300 gives a 700 ms wait. An elapsed above 1000 makes the delay negative,
        // which Handler treats as zero.
        new Handler().postDelayed(new CameraTask(this, 17), 1000L - this.elapsed);
    }
}
