/*
 * Copies the system scaledDensity into RenderUtils.scaledDensity when a configuration change
 * carries a positive font scale, and ignores low-memory calls.
 */
package app.camera.render;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class FontScaleListener implements ComponentCallbacks {

    @Override
    public final void onLowMemory() {

    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale > 0.0f) {
            RenderUtils.scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        }
    }
}
