/*
 * Turns raw device orientation degrees into rotation state on one of three targets, chosen by
 * kind. Kind 0 snaps the angle to a right angle, rotates the camera screen's controls and saves
 * the angle to default shared preferences. Kind 1 recomputes the camera controller's rotation
 * values from the camera sensor orientation. Any other kind stores a coarse code from 0 to 3 on a
 * DisplayRotation. Kinds 0 and 1 skip the -1 value the system sends when the angle is unknown.
 */
package app.camera.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;

import app.camera.preview.CameraController;
import display.DisplayRotation;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;

public final class OrientationChangeListener extends OrientationEventListener {
	/**
	 * Selects the branch in onOrientationChanged and also decides the type target is cast to.
	 */
	public final int kind;
	public final Object target;

    public OrientationChangeListener(Object target, Context ctx, int kind) {
        super(ctx);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        switch (kind) {
            case 0:
                CameraLayoutManager layoutManager = ((CameraActivity)target).layoutManager;
                if (orientation != -1) {
                    // The distance is folded across 0/360; with offset 0, a reading of 350 gives
                    // 350, folded to 10, so nothing changes.
                    int abs = Math.abs(orientation - layoutManager.orientationOffset);
                    // Snap to the nearest right angle only once the angle moved by more than 60 degrees
                    if ((abs > 180 ? 360 - abs : abs) > 60 && (orientation = ((orientation + 45) / 90 * 90) % 360) != layoutManager.orientationOffset) {
                        // Only reached after the angle was reassigned inside the condition; e.g.
                        // offset 0 and reading 70: distance 70 > 60, snapped (70+45)/90*90 = 90,
                        // which differs, so 90 is stored.
                        layoutManager.orientationOffset = orientation;
                        layoutManager.rotateControls();
                        // Saved so the last control orientation can be read back under
                        // "camera_orientation".
                        PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).edit()
                                .putInt("camera_orientation", layoutManager.orientationOffset).apply();
                    }
                }
                break;
            case 1:
                CameraController controller = (CameraController)target;
                int i = orientation;
                if (i != -1) {
                    // Integer division rounds to the nearest 90: 44 gives 0, 46 gives 90 and 350
                    // gives 360, which later steps wrap with % 360.
                    orientation = ((i + 45) / 90) * 90;
                    int i2 = controller.cameraInfo.orientation;
                    // Front cameras count the device rotation the other way round
                    if (controller.settings != null) {
                        if (controller.settings.isFrontCamera) {
                            // Example with sensor orientation 270 and device 90: front gives
                            // (270-90+360)%360 = 180, back gives (270+90)%360 = 0.
                            i2 = ((i2 - orientation) + 360) % 360;
                        } else {
                            i2 = (i2 + orientation) % 360;
                        }
                    } else {
                        // With no settings object the camera is handled like a back camera.
                        i2 = (i2 + orientation) % 360;
                    }
                    if (i2 != controller.defaultRotation) {
                        controller.defaultRotation = i2;
                    }
                    // Wraps a snapped 360 back to 0, so rotation stays within 0, 90, 180 or 270.
                    i = orientation % 360;
                    if (i != controller.rotation) {
                        controller.rotation = i;
                    }
                }
                break;
            default:
                DisplayRotation displayRotation = (DisplayRotation)target;
                // Branches are tested in order, so the boundary angles 45, 135 and 225 go to the
                // earlier range.
                if (((orientation >= 0) && (orientation <= 45)) || ((315 <= orientation) && (orientation < 360))) {
                    displayRotation.rotation = 1;
                } else if ((45 <= orientation) && (orientation <= 135)) {
                    displayRotation.rotation = 2;
                } else if ((135 <= orientation) && (orientation <= 225)) {
                    displayRotation.rotation = 3;
                } else {
                    // Covers 226 to 314 and also -1, because no earlier branch accepts negative
                    // values.
                    displayRotation.rotation = 0;
                }
		}
    }
}
