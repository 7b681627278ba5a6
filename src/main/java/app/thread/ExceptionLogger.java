/*
 * One shared instance whose logException only checks the error log level for a fixed tag.
 */
package app.thread;

import android.util.Log;

public final class ExceptionLogger {
    public static final ExceptionLogger INSTANCE = new ExceptionLogger();

    public final void logException(Throwable throwable) {
        Log.isLoggable("GlideExecutor", 6);
    }
}
