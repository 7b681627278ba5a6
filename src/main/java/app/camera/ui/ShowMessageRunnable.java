package app.camera.ui;

import android.widget.Toast;

import com.camera.function.main.ui.CameraActivity;

/** Shows a message of the camera screen on the UI thread; kind 1 shows it long, others short. */
public final class ShowMessageRunnable implements Runnable {
    public final CameraActivity activity;
    public final String message;
    public final int kind;

    public ShowMessageRunnable(CameraActivity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, this.message, this.kind == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
