package com.camera.function.main.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.camera.core.common.cache.FrameBitmapCache;

import com.camera.function.main.ui.CameraApplication;
import com.cuji.cam.camera.R;

import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class LocalIntentService extends IntentService {

    /**
     * IntentService requires a no-argument constructor; the name passed up labels its worker
     * thread.
     */
    public LocalIntentService() {
        super("LocalIntentService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        final String action = intent.getStringExtra("task_action");
        Context context = CameraApplication.instance;
        // The cache is initialized before its list is filled below.
        FrameBitmapCache.init(CameraApplication.instance);
        long start, end;
        // This runs on the worker thread, one intent at a time, so the decoding stays off the UI
        // thread. Each run clears the list and then appends six 500x500 bitmaps, so it always
        // holds six.
        start = System.currentTimeMillis();
        FrameBitmapCache.frameBitmaps.clear();
        // Preload the dust/texture overlays, scaled down to 500x500
        FrameBitmapCache.frameBitmaps.add(FrameBitmapCache.scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.fuji_dust3),500,500,true));
        FrameBitmapCache.frameBitmaps.add(FrameBitmapCache.scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.fuji_dust4),500,500,true));
        FrameBitmapCache.frameBitmaps.add(FrameBitmapCache.scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.fuji_dust5),500,500,true));
        FrameBitmapCache.frameBitmaps.add(FrameBitmapCache.scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.fuji_dust10),500,500,true));
        FrameBitmapCache.frameBitmaps.add(FrameBitmapCache.scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.fuji_e2),500,500,true));
        FrameBitmapCache.frameBitmaps.add(FrameBitmapCache.scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.fuji_e8),500,500,true));
        end = System.currentTimeMillis();
        int count = FrameBitmapCache.frameBitmaps.size();
        List<Bitmap> bitmaps  = FrameBitmapCache.frameBitmaps;
    }
}
