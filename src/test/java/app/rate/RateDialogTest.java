/*
 * Tests the rate dialog both when RateDialog.showRateStarDialog shows it and when the camera's
 * first LUT pick does. Three stars lead to a feedback broadcast and five stars lead to the store,
 * and each dismisses the dialog after entra is tapped. Rating resets the save and gallery counters
 * and stores the time the dialog was shown. After five stars and a trip to the store, later LUT
 * picks show no new dialog. The rate() and stars() helpers tap a star area and then idle through
 * the animations.
 */
package app.rate;

import static com.camera.function.main.ui.CameraActivityTest.row;
import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.UI.RateStar.RateStarView;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraActivityTest;
import com.cuji.cam.camera.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /** Shows the rate dialog as the settings' rate item does and taps the given star. */
    static AlertDialog rate(AppCompatActivity activity, int stars) {
        RateDialog.showRateStarDialog(activity);
        return stars(stars);
    }

    /** Taps the given star on the rate dialog shown. */
    static AlertDialog stars(int stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RateStarView view = dialog.findViewById(R.id.rate_star_view);
        // Only three or five stars can be chosen: any value other than 5 taps rateArea3.
        tap(stars == 5 ? view.rateArea5 : view.rateArea3);
        // The stars light up one after another, then the page after rating fades in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return dialog;
    }

    @Test
    public void fewStarsLeadToFeedbackAndFiveToTheStore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The counters are seeded to non-zero values so that their reset to 0 shows.
        prefs.edit().putInt("key_count_save", 7).putInt("key_count_click_gallery", 3).apply();

        AlertDialog dialog = rate(activity, 3);
        assertEquals(0, prefs.getInt("key_count_save", -1));
        assertEquals(0, prefs.getInt("key_count_click_gallery", -1));
        // Rating records a positive key_show_rate_star_dialog_time.
        assertTrue(prefs.getLong("key_show_rate_star_dialog_time", 0) > 0);
        tap(dialog.findViewById(R.id.entra));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be enter_feedback.
        assertEquals("enter_feedback", sent.get(sent.size() - 1).getAction());
        assertFalse(dialog.isShowing());

        dialog = rate(activity, 5);
        tap(dialog.findViewById(R.id.entra));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Five stars open the store through a market URI built from this package's name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void afterFiveStarsAndTheStoreTheLutStripPromptsNoMore() {
        new CameraActivityTest().registerCameras();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        tap(camera.lutFilterIcon);
        // The first LUT pick shows the rate dialog that stars(5) then answers.
        tap(row(camera.effectRecyclerView, 1).findViewById(R.id.root));
        AlertDialog dialog = stars(5);
        tap(dialog.findViewById(R.id.entra));
        assertFalse(dialog.isShowing());

        // Ten minutes on, the 5th LUT pick is the one that would prompt again.
        PreferenceManager.getDefaultSharedPreferences(camera).edit()
                .putLong("ten_minutes", System.currentTimeMillis() - 11 * 60_000L).apply();
        for (int position = 2; position <= 5; position++) {
            // With ten_minutes set 11 minutes back, picks on rows 2 to 5 run. The latest dialog is
            // still the first one, so none of them prompted.
            tap(row(camera.effectRecyclerView, position).findViewById(R.id.root));
        }
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
