/*
 * Sets up process-wide services, but only in the app's main process. onCreate finds the current
 * process by matching its pid among the running processes and returns early anywhere else, which
 * leaves instance null there. In the main process it records total device memory, configures the
 * shared network client, caches display metrics for rendering, applies device-specific lifecycle
 * and clipboard steps, and swaps Glide's URL loader for an OkHttp-backed one. The static flags
 * hold camera screen state shared across the app, and the memory callbacks pass memory pressure on
 * to Glide.
 */
package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import app.cache.MemoryChecks;
import app.camera.render.FontScaleListener;
import app.camera.render.RenderUtils;
import app.camera.ui.DisplayFixTask;
import app.camera.ui.NetworkInterceptor;
import app.camera.ui.SamsungLifecycleCallbacks;

import app.core.AppContext;

import net.misarex.OkHttpLoaderFactory;

import okhttp3.OkHttpClient;

import app.network.ClientConfig;
import app.network.ClientHolder;

import app.utils.NullChecks;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraApplication extends Application {
    /**
     * Set only in onCreate of the main process, so getInstance returns null before that or in any
     * other process.
     */
    public static CameraApplication instance;

    /**
     * Total device RAM in megabytes, filled in onCreate.
     */
    public static long totalMemory;

    public static boolean lastFileIsVideo;

    public static List items;

    public static boolean pending;

    public static boolean visible;

    public static boolean active;

    public static boolean paused;
    public static boolean locked;
    public static boolean stopped;
    public static boolean enabled;
    public static boolean checked;
    public static boolean debug;

    public static boolean applicationInBg = true;

    public static boolean ready;

    // Camera screen state shared by its parts
    public static boolean initialized, videoMode, isProcessing, forceContinue, countdownCapture, cameraReady,
            zoomScrollEnabled, timedVideoMode, shortVideoMode, longPressShot, longPressRecord, faceDetected, countdownVideoMode;
    /** Keep the whole preview frame in 1:1 mode instead of cropping the saved square. */
    public static boolean skipSquareCrop;
    /** Capture with no on-screen cue. */
    public static boolean silentCapture;

    public ActivityManager activityManager;

    public ActivityManager.MemoryInfo memoryInfo;

    public static CameraApplication getInstance() {
        return instance;
    }

    public static long getTotalMemory() {
        return totalMemory;
    }

    /**
     * MultiDex is installed here, before onCreate, so classes from secondary dex files can load
     * during the rest of startup.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        final String packageName = getApplicationContext().getPackageName();
        final int pid = android.os.Process.myPid();
        // Stays empty when no running process matches this pid, which then fails the main-process
        // check below.
        String processName = "";

        final ActivityManager manager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningAppProcessInfo> processes = manager
                .getRunningAppProcesses();

        Iterator iterator = processes.iterator();
        while (iterator.hasNext()) {
            final RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iterator
                    .next();
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
            }
        }

        // initialise only in the main process
        if (!packageName.equals(processName)) {
            return;
        }

        instance = this;
        com.blankj.utilcode.util.Utils.init(this);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes; two divisions by 1024 give megabytes, e.g. 4294967296 bytes
        // becomes 4096.
        totalMemory = memoryInfo.totalMem / 1024 / 1024;

        // Client for the shared network config: 30-second read, write and connect timeouts, with
        // retries set to 3 on the holder.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);


        ClientConfig clientConfig = ClientHolder.instance;

        clientConfig.application = this;
        OkHttpClient okHttpClient = builder.build();

        NullChecks.checkNotNull(okHttpClient, "okHttpClient == null");
        clientConfig.client = okHttpClient;
        clientConfig.retries = 3;

        // The display fix task runs on its own thread; onCreate does not wait for it.
        new Thread(new DisplayFixTask(1)).start();

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        RenderUtils.displayMetrics = metrics;
        // The zero check makes the density values and the font-scale listener set up only once;
        // any failure is swallowed and startup continues.
        if (RenderUtils.displayDensity == 0f) {
            try {
                RenderUtils.displayDensity = metrics.density;
                RenderUtils.scaledDensity = metrics.scaledDensity;
                registerComponentCallbacks(new FontScaleListener());
            } catch (Exception | Error e) {
            }
        }

        AppContext.getContext().getPackageName();
        // Lifecycle callbacks are registered only for this one manufacturer at API level 24 and
        // below.
        if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT <= 24) {
            SamsungLifecycleCallbacks lifecycleCallbacks = new SamsungLifecycleCallbacks();
            lifecycleCallbacks.application = this;
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        try {
            // bind Samsung's clipboard manager to the application context
            Class<?> ClipboardUIManager = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method getInstanceMethod = ClipboardUIManager.getDeclaredMethod("getInstance", Context.class);
            getInstanceMethod.setAccessible(true);
            getInstanceMethod.invoke(null, this);
        } catch (Exception e) {
        }

        // A separate client, with default timeouts plus the network interceptor, backs Glide so
        // every GlideUrl stream load goes through OkHttp.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new NetworkInterceptor())
                .build();
        com.bumptech.glide.Glide.get(this).getRegistry()
                .replace(com.bumptech.glide.load.model.GlideUrl.class, java.io.InputStream.class, new OkHttpLoaderFactory(client));


    }

    /**
     * Runs the memory checks and drops Glide's in-memory cache; exceptions are ignored so the
     * callback cannot fail.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        try {
            MemoryChecks.check();
            com.bumptech.glide.Glide.get(this).clearMemory();
        } catch (Exception ex) {
        }
    }

    /**
     * Forwards the trim level unchanged to Glide; exceptions are ignored here as well.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            com.bumptech.glide.Glide.get(this).trimMemory(level);
        } catch (Exception ex) {
        }
    }

}
