/*
 * Runs one of three jobs chosen by mode. Mode 0 does nothing. Mode 1 runs a Looper on the current
 * thread and initialises AppContext when the ShowSplash preference is false. Any other mode copies
 * the system screen's xdpi into the display metrics of the system Resources and the app's
 * Resources. To reach every DisplayMetrics held inside the system Resources object, the first run
 * finds them by reflection and caches the fields in AppContext.fields, and later runs reuse that
 * cache.
 */
package app.camera.ui;

import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.camera.function.main.ui.CameraApplication;

import app.core.AppContext;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class DisplayFixTask implements Runnable
{
    /**
     * 0 does nothing, 1 runs the Looper job, and any other value runs the xdpi copy.
     */
    public final int mode;

    public DisplayFixTask(int mode)
    {
        this.mode=mode;
    }

    private final void prepare()
    {

    }

    @Override
    public final void run()
    {
        switch(mode)
        {
            case 0:
                    return;

            case 1:

                // Looper.prepare throws if the thread already has a Looper, so mode 1 must run on
                // a thread without one. Looper.loop then blocks, so run returns only after that
                // Looper quits.
                Looper.prepare();
                // ShowSplash defaults to true, so AppContext is initialised here only once the
                // preference has been stored as false.
                boolean showSplash=PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).getBoolean("ShowSplash",true);
                if(!showSplash)
                {
                    AppContext.initialize(CameraApplication.instance);
                }
                Looper.loop();
                return;

            default:
                // copy the system xdpi into every DisplayMetrics held by the Resources instance
                Resources res=Resources.getSystem();
                final float scale=Resources.getSystem().getDisplayMetrics().xdpi;
                res.getDisplayMetrics().xdpi=scale;
                AppContext.getContext().getResources().getDisplayMetrics().xdpi=scale;
                // The field scan happens only once. Afterwards the list is non-null even if it
                // found nothing, so an empty list never triggers a rescan.
                if(AppContext.fields==null)
                {
                    AppContext.fields=new ArrayList<>();
                    Field[] declaredFields;
                    // Walks from the Resources runtime class up through its superclasses. It stops
                    // at a class with no declared fields, or after handling a class whose
                    // superclass is null.
                    for(Class<?> myClazz=res.getClass();(declaredFields=myClazz.getDeclaredFields())!=null&&declaredFields.length>0;myClazz=myClazz.getSuperclass())
                    {
                        for(Field field:declaredFields)
                        {
                            // A field typed as any supertype of DisplayMetrics, such as Object,
                            // also passes this check. The cast inside the try leaves dm2 null for
                            // a value of another type, so only fields that hold DisplayMetrics are
                            // cached.
                            if(field.getType().isAssignableFrom(DisplayMetrics.class))
                            {
                                field.setAccessible(true);
                                DisplayMetrics dm2=null;
                                try
                                {
                                    dm2=(DisplayMetrics)field.get(res);
                                }
                                catch(Exception ignored)
                                {
                                }
                                if(dm2!=null)
                                {
                                    AppContext.fields.add(field);
                                    dm2.xdpi=scale;
                                }
                            }
                        }
                        if(myClazz.getSuperclass()==null)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    // Cached fields are read again on each run, so a DisplayMetrics object swapped
                    // into one of them after the scan is still updated.
                    for(Field field:AppContext.fields)
                    {
                        try
                        {
                            DisplayMetrics dm2=(DisplayMetrics)field.get(res);
                            if(dm2!=null)
                            {
                                dm2.xdpi=scale;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return;
        }
    }
}
