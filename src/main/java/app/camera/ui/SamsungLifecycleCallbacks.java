/*
 * Runs when each activity is destroyed and, by reflection, clears three hidden view fields of the
 * input method manager that still point into that activity.
 */
package app.camera.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Registered on Samsung devices up to API 24: when an activity is destroyed, clears the input
 * method manager's reference to its views, which those devices keep and so leak the activity.
 */
public final class SamsungLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Must be set before any activity is destroyed, since onActivityDestroyed asks it for the
     * input method service.
     */
    public Application application;

    @Override
    public final void onActivityDestroyed(Activity activity) {
        InputMethodManager manager = (InputMethodManager) application.getSystemService(Activity.INPUT_METHOD_SERVICE);
        for (String name : new String[]{"mLastSrvView", "mServedView", "mNextServedView"}) {
            // Each field is tried on its own, so a name missing on a given Android build skips
            // only that field, and its exception is swallowed.
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(manager);
                // Only a view whose context is the destroyed activity is cleared; a view of
                // another activity stays in place.
                if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The remaining lifecycle hooks need no work.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
