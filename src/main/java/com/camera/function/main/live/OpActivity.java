/*
 * Shrinks its window to a single pixel and listens on its only view for touches. It also listens
 * for a finish broadcast action, and it drops that receiver in onDestroy.
 */
package com.camera.function.main.live;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import adjust.ModeTouchListener;
import app.callback.ActivityActionReceiver;

/**
 * The one-pixel keep-alive screen: a 1x1 window at the top left that closes on any touch or on
 * the broadcast finish_onepixel_activity (ActivityActionReceiver 6, ModeTouchListener 3).
 */
public class OpActivity extends Activity {
    public final ActivityActionReceiver finishReceiver = new ActivityActionReceiver(this, 6);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Start and top gravity with zero offsets pins the window to the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        View view = new View(this);
        view.setOnTouchListener(new ModeTouchListener(this, 3));
        setContentView(view);
        // From API 33, a receiver registered at run time must say whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, new IntentFilter("finish_onepixel_activity"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, new IntentFilter("finish_onepixel_activity"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the system reports a leaked
        // receiver when the activity goes away.
        unregisterReceiver(finishReceiver);
    }
}
