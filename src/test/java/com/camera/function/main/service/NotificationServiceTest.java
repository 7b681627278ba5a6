/*
 * Starts NotificationService through create and startCommand, then checks the id of its foreground
 * notification. It sends the start_main_activity broadcast to the app's own package and checks
 * that the service's receiver opens CameraActivity.
 */
package com.camera.function.main.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.camera.function.main.ui.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void runsInTheForegroundAndOpensTheCameraOnStartMainActivity() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        // 3 is the id the service passed when it went to the foreground.
        assertEquals(3, shadowOf(service).getLastForegroundNotificationId());
        // The gallery and share screens send this as an ordinary broadcast to the app's package.
        service.sendBroadcast(new Intent("start_main_activity").setPackage(service.getPackageName()));
        // The broadcast is delivered on the main looper, so it must be drained before the receiver
        // has run.
        ShadowLooper.idleMainLooper();
        // The activity start is read from the application's shadow, which is where this start is
        // recorded.
        Intent started = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }
}
