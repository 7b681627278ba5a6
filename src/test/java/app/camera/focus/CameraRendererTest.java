/*
 * Robolectric tests that drive CameraActivity through taps on its filter strip, LUT list, beauty
 * list and shutter, then check the renderer's filter chain, the adapters, the saved preferences
 * and which activity was started next. Each test builds a fresh, resumed activity with start()
 * after the @Before step has registered cameras. The group() helper draws one frame and then looks
 * a filter up by its group name. It relies on renderer.filterGroups and filterChain.filters
 * sharing indices. Taps go through CameraActivityTest helpers, so they reach views the way a
 * finger would.
 */
package app.camera.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.GlFilter;
import app.lut2.LookupTextureFilter;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraActivityTest;
import com.cuji.cam.camera.R;
import filter.lookup.LookupFilter;
import filter2.BeautifyFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The camera looks (filter strips, beauty), from the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRendererTest {

    @Before
    public void registerCameras() {
        // Runs before every test, so the camera registration from CameraActivityTest is in place
        // before start() builds the activity.
        new CameraActivityTest().registerCameras();
    }

    static CameraActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and can take taps.
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** Taps the entry's clickable view in the strip on the screen, as a finger would. */
    static void tap(RecyclerView list, int position, int clickableId) {
        // The row at the given adapter position is found first, and the tap goes to its child with
        // clickableId rather than to the row itself.
        CameraActivityTest.tap(CameraActivityTest.row(list, position).findViewById(clickableId));
    }

    /** The filter in the renderer's chain under a group, after the GL thread's next frame. */
    static GlFilter group(CameraRenderer renderer, String name) {
        renderer.filterChain.draw(0);
        // A name missing from filterGroups gives index -1, which this helper does not guard;
        // LooksPanelsTest's version returns null instead.
        return renderer.filterChain.filters.get(renderer.filterGroups.indexOf(name));
    }

    @Test
    public void filterStripAndRandomFilterSetTheRendererFilter() {
        CameraActivity activity = start();
        // The filter button opens the strip (CameraClickListener 1)
        CameraActivityTest.tap(activity.filterButton);
        // The enum ordinal is used as the row position, so this only holds while the strip's rows
        // follow FilterType's order.
        tap(activity.filterRecycler, FilterType.PINK.ordinal(), R.id.filter_root);
        assertEquals(FilterType.PINK, activity.renderer.filterType);
        // A strip pick puts a LookupTextureFilter under group_filter, unlike a LUT-list pick,
        // which gives a LookupFilter.
        assertTrue(group(activity.renderer, "group_filter") instanceof LookupTextureFilter);

        // The LUT button's hint fades out; the random filter's name shows at full alpha all the same.
        CameraActivityTest.tap(activity.lutFilterIcon);
        // The second tap closes the LUT list again; idling two seconds lets the hint's fade run
        // out before the random pick.
        CameraActivityTest.tap(activity.lutFilterIcon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        CameraActivityTest.tap(activity.findViewById(R.id.ib_random_filter));
        int chosen = activity.renderer.filterType.ordinal();
        // The random pick must stay below ordinal 95, and the strip's selected row must follow it.
        assertTrue(chosen < 95);
        assertEquals(chosen, activity.filterAdapter.selectedIndex);
        // Its name shows on the screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.hintText.isShown() && activity.hintText.getHeight() > 0);
        assertEquals(1f, activity.hintLayout.getAlpha(), 0f);
        // The hint shows the text that com.bumptech.glide.d.g gives for the chosen type.
        assertEquals(com.bumptech.glide.d.g(FilterType.values()[chosen]), activity.hintText.getText().toString());

        // The strip's store row opens the filter shop.
        tap(activity.filterRecycler, FilterType.STORE.ordinal(), R.id.filter_root);
        // Robolectric records the started intent instead of launching, so the class name of the
        // next started activity shows where the tap led.
        assertEquals("com.camera.function.main.FilterShop.FilterShopActivity",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLutPickShowsTheRatePrompt() {
        CameraActivity activity = start();
        CameraActivityTest.tap(activity.lutFilterIcon);
        // The first pick in the LUT list, at row 1, shows a dialog that holds the rate star view.
        tap(activity.effectRecyclerView, 1, R.id.root);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.rate_star_view));
    }

    @Test
    public void unpaidShotWithAPaidFilterOpensPrime() {
        CameraActivity activity = start();
        CameraActivityTest.tap(activity.filterButton);
        tap(activity.filterRecycler, FilterType.PINK.ordinal(), R.id.filter_root);
        CameraActivityTest.touchShutter(activity, MotionEvent.ACTION_DOWN);
        // A down and an up on the shutter while a paid filter (PINK) is set leave no capture
        // running and open PrimeActivity instead.
        CameraActivityTest.touchShutter(activity, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isCapturing);
        assertEquals("com.camera.function.main.billing.PrimeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lutStripAndBeautyLevelReplaceEachOther() {
        CameraActivity activity = start();
        CameraActivityTest.tap(activity.lutFilterIcon);
        tap(activity.effectRecyclerView, 2, R.id.root);
        GlFilter lut = group(activity.renderer, "group_filter");
        // Row 2 of the LUT list loads a LookupFilter whose path is that item's imageUrl. The file
        // must exist, and the renderer's type becomes PORTRAIT_B2.
        assertTrue(lut instanceof LookupFilter);
        String path = ((LookupFilter) lut).path;
        assertEquals(activity.lutFilterAdapter.items.get(2).imageUrl, path);
        assertTrue(new File(path).isFile());
        assertEquals(FilterType.PORTRAIT_B2, activity.renderer.filterType);

        CameraActivityTest.tap(activity.lutFilterIcon);
        CameraActivityTest.tap(activity.beautyButton);
        // The LUT list is closed before the beauty button reuses effectRecyclerView. Row 3 sets a
        // BeautifyFilter level of 2 but stores 3 in preference_rear_beauty_level, and it removes
        // group_filter from the chain.
        tap(activity.effectRecyclerView, 3, R.id.root);
        assertEquals(2, ((BeautifyFilter) group(activity.renderer, "group_beauty")).level);
        assertEquals(-1, activity.renderer.filterGroups.indexOf("group_filter"));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("preference_rear_beauty_level", 0));
    }
}
