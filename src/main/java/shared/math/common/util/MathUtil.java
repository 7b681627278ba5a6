package shared.math.common.util;

/** Small numeric helpers of the blur screen. */
public class MathUtil {

    /** value held inside [min, max]; fallback when value is not a usable number (negative). */
    public static int interpolate(int max, int value, int min, int fallback) {
        if (value < 0) {
            value = fallback;
        }
        return Math.max(min, Math.min(max, value));
    }
}
