package app.callback;

/** The null check a cast of a list element makes before the element is used. */
public final class CastHelper {
    private CastHelper() {
    }

    public static void checkCast(Object value) {
        if (value == null) {
            throw new NullPointerException("null cannot be cast to a non-null type");
        }
    }
}
