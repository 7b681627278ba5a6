package stream;

import java.io.Closeable;
import java.io.IOException;

/** Closing streams whose close failure changes nothing for the caller. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
