package app.camera.render;

import android.os.Process;

/** Ends the app's process; CameraActionCallbacks uses it when the exit flow hands it a non-empty list. */
public final class ShutdownHelper {
    private ShutdownHelper() {
    }

    public static void shutdown() {
        Process.killProcess(Process.myPid());
    }
}
