/*
 * Caches LoadPath objects under a JpegDecodeThread key built from three classes. register puts the
 * entry while holding a lock on the map, and stores the shared defaultEntry in place of a null
 * path, so null is never stored as a value.
 */
package t0;

import androidx.collection.ArrayMap;

import f0.LoadPath;
import f0.RenderCommand;

import y0.JpegDecodeThread;

import r0.DefaultDecoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoaderCache {
    // Stored in place of a missing load path
    public static final LoadPath defaultEntry = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new RenderCommand(Object.class, Object.class, Object.class, Collections.emptyList(), new DefaultDecoder(0), null)), null);
    public final ArrayMap<JpegDecodeThread, LoadPath> cache = new ArrayMap<>();
    public final AtomicReference<JpegDecodeThread> pending = new AtomicReference<>();

    public final void register(Class firstClass, Class secondClass, Class thirdClass, LoadPath loadPath) {
        if (loadPath == null) {
            loadPath = defaultEntry;
        }
        // ArrayMap is not thread-safe, so the put runs while holding a lock on the map itself; any
        // other access to cache needs the same lock.
        synchronized (this.cache) {
            this.cache.put(new JpegDecodeThread(firstClass, secondClass, thirdClass), loadPath);
        }
    }
}
