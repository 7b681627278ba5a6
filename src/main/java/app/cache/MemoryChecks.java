package app.cache;

/** Asserts that memory caches are trimmed on the main thread, as Glide requires. */
public final class MemoryChecks {
    private MemoryChecks() {
    }

    public static void check() {
        com.bumptech.glide.util.Util.assertMainThread();
    }
}
