package app.camera.ui;

import android.os.Looper;
import android.widget.TextView;

import app.callback.CameraTask;

import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import java.util.Locale;
import java.util.TimerTask;

/**
 * A task of the camera screen, run by a Timer or posted, keyed by kind: 0 to 2 post CameraTask
 * 9 to 11 (gallery animation, delay views, preview restart), 3 is the recording clock, 4 to 9
 * post CameraTask 23 to 28, which clear a running countdown after a setting changed.
 */
public final class ActivityActionTask extends TimerTask {
    public final CameraActivity activity;
    public final int kind;

    public ActivityActionTask(CameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                this.activity.runOnUiThread(new CameraTask(this, this.kind + 9));
                return;
            case 3:
                // The timer thread hands the clock update to the main thread
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    this.activity.runOnUiThread(this);
                    return;
                }
                long seconds = (System.currentTimeMillis() - this.activity.recordStartTime) / 1000;
                TextView time = this.activity.findViewById(R.id.tv_video_time);
                time.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                this.activity.recordHandler.sendEmptyMessage(274);
                return;
            default:
                this.activity.runOnUiThread(new CameraTask(this, this.kind + 19));
                return;
        }
    }
}
