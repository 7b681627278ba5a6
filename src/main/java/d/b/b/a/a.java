package d.b.b.a;

/** The app's shared arithmetic under its R8 name: ((from - value) / step) + base. */
public class a {
    public static float a(float from, float value, float step, float base) {
        return (from - value) / step + base;
    }
}
