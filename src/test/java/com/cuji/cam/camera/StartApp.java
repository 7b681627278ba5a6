/*
 * Launches the app as a user would, in a Robolectric test with native graphics. It registers
 * cameras, starts the launcher activity and follows each started activity for at most five
 * screens, saving one PNG per screen. The save helper fails the test if a screen has not been laid
 * out or no image was written. The final assert fixes the exact order of screens reached on a
 * first run.
 */
package com.cuji.cam.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/**
 * The start command: runs the manifest's launcher activity under Robolectric (the device is
 * Robolectric's, with a back and a front camera), taps the guide's start button on a first run, follows
 * every activity that a screen starts, and saves a screenshot of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // CameraInfo facing 0 is back and 1 is front, so the id doubles as the facing value.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails at once if the manifest declares no launcher activity.
        assertNotNull("no launcher activity in the manifest", launch);
        // The path is relative to the test's working directory; mkdirs does nothing if the folder
        // already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = launch;
        List<String> reached = new ArrayList<>();
        // The cap of five screens ends the walk even if screens keep starting each other.
        for (int n = 1; next != null && n <= 5; n++) {
            // The class is loaded from the intent's component name, and asSubclass fails if it is
            // not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Files are numbered in visiting order, for example 1-NewUserGuideActivity.png.
            save(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
            System.out.println("screen " + n + ": " + type.getName());
            reached.add(type.getSimpleName());
            // A screen that starts nothing by itself but has the privacy_start view is clicked
            // once, and whatever that click starts becomes the next screen.
            next = shadowOf(activity).getNextStartedActivity();
            View start = activity.findViewById(R.id.privacy_start);
            if (next == null && start != null) {
                start.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        // The walk must reach exactly these three screens in this order. More screens, fewer
        // screens or a different order fails.
        assertEquals(Arrays.asList("NewUserGuideActivity", "SplashActivity", "CameraActivity"), reached);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view with zero width or height means there is nothing to draw.
        assertTrue("the screen is not laid out: " + file.getName(), root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole decor view, including system bars, into a bitmap of the same size.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect; compress returns false
            // if nothing was written.
            assertTrue("no screenshot written: " + file.getName(), bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertTrue("no screenshot written: " + file.getName(), file.length() > 0);
    }
}
