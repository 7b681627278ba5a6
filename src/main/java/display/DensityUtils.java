package display;

import android.content.res.Resources;

/** Unit conversions on the screen's display metrics. */
public final class DensityUtils {

    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
