/*
 * Finds the zoom step equal to a given value, applies that step to the camera and shows it in the
 * top and bottom exposure labels.
 */
package app.camera.ui;

import android.widget.TextView;

import app.camera.focus.CameraFocusManager;
import com.camera.function.main.ui.CameraActivity;
import seekbar.ProgressListener;
import seekbar.ZoomChangeListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ZoomLabelUpdater implements ZoomChangeListener, ProgressListener {
    public final int lastIndex;
    public final int firstIndex;
    public final CameraActivity activity;

    public ZoomLabelUpdater(final CameraActivity activity, final int lastIndex, final int firstIndex) {
        this.activity = activity;
        this.lastIndex = lastIndex;
        this.firstIndex = firstIndex;
    }

    /**
     * Step i gives value firstIndex + i and zoom value times minFocusDistance; a match within 0.01
     * calls setExposure and shows the product rounded half-up to one decimal, "0.0" as "0". With
     * firstIndex -4, lastIndex 8 and minFocusDistance 0.5, currentZoom 1.5 selects value 3 and
     * label "1.5".
     */
    public void updateLabels(final float currentZoom) {
        for (int i = 0; i <= lastIndex; i++) {
            try {
                final CameraFocusManager fm = activity.focusManager;
                if (fm != null) {
                    final int value = firstIndex + i;
                    final float displayValue = (float) value;
                    final float zoomValue = displayValue * fm.minFocusDistance;

                    if (Math.abs(currentZoom - zoomValue) < 0.01f) {

                        activity.focusManager.cameraManager.setExposure(value);

                        final float diffExposure = displayValue * activity.focusManager.minFocusDistance;
                        String text = String.valueOf(BigDecimal.valueOf(diffExposure).setScale(1, RoundingMode.HALF_UP).floatValue());

                        if (text.equals("0.0")) text = "0";

                        final TextView topLabel = activity.topExposureText;
                        if (topLabel != null) topLabel.setText(text);

                        final TextView bottomLabel = activity.bottomExposureText;
                        if (bottomLabel != null) bottomLabel.setText(text);
                    }
                }
            } catch (final Exception ignored) {
            }
        }

        // Posted after the loop whether or not any step matched.
        activity.postAction(new ActivityActionTask(activity, 5));
    }
}
