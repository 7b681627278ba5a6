/*
 * Lazily creates and returns one shared MediaRepository. Lookup and creation both happen under a
 * lock on INSTANCE, so concurrent first calls build it only once.
 */
package app.singleton;

import android.content.Context;

public final class InstanceHolder
{
    public static final InstanceHolder INSTANCE = new InstanceHolder();

    public MediaRepository cache = null;

    public static MediaRepository getInstance(Context context)
    {
        synchronized(INSTANCE) {
            if (INSTANCE.cache == null) {
                // context must be non-null. The application context is preferred, and the given
                // context is kept only if getApplicationContext returns null; later calls ignore
                // their argument.
                Context ctx = (context.getApplicationContext() != null) ? context.getApplicationContext() : (context);
                INSTANCE.cache = new MediaRepository(ctx);
            }

            return INSTANCE.cache;
        }
    }
}
