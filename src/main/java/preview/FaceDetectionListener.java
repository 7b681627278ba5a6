/*
 * Passes each face report from the camera straight to the tracker; the Camera argument is not
 * used.
 */
package preview;

import android.hardware.Camera;

import face.FaceTracker;

/** Hands the camera's face reports to the tracker. */
public final class FaceDetectionListener implements Camera.FaceDetectionListener {
    public final FaceTracker tracker;

    public FaceDetectionListener(FaceTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onFaceDetection(Camera.Face[] faces, Camera camera) {
        this.tracker.onFaces(faces);
    }
}
