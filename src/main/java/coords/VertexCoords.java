package coords;

public final class VertexCoords {
    /** x,y corners of clip space in triangle-strip order. */
    public static final float[] COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
}
