package app.effect;

/** An effect shipped in the app's assets as a zip: where it is, the file it unpacks to, its place in the list. */
public final class LocalEffect {
    public int sortIndex;
    public String assetPath;
    public String fileName;
}
