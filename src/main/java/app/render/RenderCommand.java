package app.render;

/** One queued renderer command: type (0, 2, 5 or 6), payload and extra; pooled and reused. */
public final class RenderCommand {
    public int type;
    public Object payload;
    public Object extra;
}
