package app.core;

import android.content.Context;

import com.camera.function.main.ui.CameraApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Holds the application context for code that has no Context of its own, and the Resources fields
 * that DisplayFixTask caches.
 */
public final class AppContext {
    public static Context context;
    public static ArrayList<Field> fields;

    private AppContext() {
    }

    public static void initialize(Context base) {
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }

    /** The context given to initialize, else the running application. */
    public static Context getContext() {
        return context != null ? context : CameraApplication.instance;
    }
}
