package display;

/** The display rotation (0 to 3) an OrientationChangeListener of the default kind keeps current. */
public final class DisplayRotation {
    public int rotation;
}
