package face;

import android.hardware.Camera;

import app.camera.focus.CameraFocusManager;

import com.android.billingclient.api.f0_2;

/**
 * The app's merged tracker keyed by type. Type 21: keeps the faces the camera last reported and
 * publishes them to CameraFocusManager.sFaceCache, which the canvas overlay draws.
 */
public final class FaceTracker {
    public final int type;
    public f0_2[] faces;

    public FaceTracker(int type) {
        this.type = type;
    }

    public final void onFaces(Camera.Face[] detected) {
        f0_2[] result = null;
        if (detected != null && detected.length > 0) {
            result = new f0_2[detected.length];
            for (int i = 0; i < detected.length; i++) {
                f0_2 face = new f0_2(5);
                face.e_2 = detected[i].score;
                face.f = detected[i].rect;
                result[i] = face;
            }
        }
        this.faces = result;
        CameraFocusManager.sFaceCache = result;
    }
}
