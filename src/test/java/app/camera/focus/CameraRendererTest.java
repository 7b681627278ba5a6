package app.camera.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.preview.CameraController;
import app.camera.preview.PhotoCallback;
import app.filter.GlFilter;
import app.lut2.LookupTextureFilter;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraActivityTest;
import com.camera.function.main.ui.ShowPictureActivity;
import com.cuji.cam.camera.R;
import filter.lookup.LookupFilter;
import filter2.BeautifyFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The camera looks (filter strips, beauty, overlays) and the photo save path, from the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRendererTest {

    @Before
    public void registerCameras() {
        new CameraActivityTest().registerCameras();
    }

    static CameraActivity start() {
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** Lays the strip out and taps the entry's clickable view, as a finger would. */
    static void tap(RecyclerView list, int position, int clickableId) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(clickableId).performClick();
    }

    /** The filter in the renderer's chain under a group, after the GL thread's next frame. */
    static GlFilter group(CameraRenderer renderer, String name) {
        renderer.filterChain.draw(0);
        return renderer.filterChain.filters.get(renderer.filterGroups.indexOf(name));
    }

    @Test
    public void filterStripAndRandomFilterSetTheRendererFilter() {
        CameraActivity activity = start();
        tap(activity.filterRecycler, FilterType.PINK.ordinal(), R.id.filter_root);
        assertEquals(FilterType.PINK, activity.renderer.filterType);
        assertTrue(group(activity.renderer, "group_filter") instanceof LookupTextureFilter);

        activity.findViewById(R.id.ib_random_filter).performClick();
        int chosen = activity.renderer.filterType.ordinal();
        assertTrue(chosen < 95);
        assertEquals(chosen, activity.filterAdapter.selectedIndex);

        // The strip's store row opens the filter shop.
        tap(activity.filterRecycler, FilterType.STORE.ordinal(), R.id.filter_root);
        assertEquals("com.camera.function.main.FilterShop.FilterShopActivity",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLutPickShowsTheRatePrompt() {
        CameraActivity activity = start();
        activity.filterButton.performClick();
        tap(activity.effectRecyclerView, 1, R.id.root);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.rate_star_view));
    }

    @Test
    public void unpaidShotWithAPaidFilterOpensPrime() {
        CameraActivity activity = start();
        tap(activity.filterRecycler, FilterType.PINK.ordinal(), R.id.filter_root);
        float x = activity.shutterButton.indicatorX, y = activity.shutterButton.centerY;
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isCapturing);
        assertEquals("com.camera.function.main.billing.PrimeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lutStripAndBeautyLevelReplaceEachOther() {
        CameraActivity activity = start();
        activity.filterButton.performClick();
        tap(activity.effectRecyclerView, 2, R.id.root);
        GlFilter lut = group(activity.renderer, "group_filter");
        assertTrue(lut instanceof LookupFilter);
        String path = ((LookupFilter) lut).path;
        assertEquals(activity.lutFilterAdapter.items.get(2).imageUrl, path);
        assertTrue(new File(path).isFile());
        assertEquals(FilterType.PORTRAIT_B2, activity.renderer.filterType);

        activity.filterButton.performClick();
        activity.beautyButton.performClick();
        tap(activity.effectRecyclerView, 3, R.id.root);
        assertEquals(2, ((BeautifyFilter) group(activity.renderer, "group_beauty")).level);
        assertEquals(-1, activity.renderer.filterGroups.indexOf("group_filter"));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("preference_rear_beauty_level", 0));
    }

    @Test
    public void cameraJpegIsSavedWithTheChosenDustIntoDcim() throws Exception {
        CameraActivity activity = start();
        activity.dustButton.performClick();
        tap(activity.effectRecyclerView, 10, R.id.root);
        assertEquals("10", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_particle", ""));
        assertEquals(View.VISIBLE, activity.overlayContainer.getVisibility());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_lighter", "0").apply();

        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream[] galleryCopies = new ByteArrayOutputStream[12];
        for (int i = 0; i < galleryCopies.length; i++) {
            galleryCopies[i] = new ByteArrayOutputStream();
            resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i + 1)), galleryCopies[i]);
        }

        CameraController controller = activity.focusManager.cameraManager;
        new PhotoCallback(controller, 1).onPictureTaken(jpeg.toByteArray(), controller.camera);

        File saved = new File(activity.getFilesDir(), "temp.jpg");
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(64, written.getWidth());
        // The blue shot carries the (green) dust overlay blended in.
        assertTrue(Color.green(written.getPixel(32, 24)) > 20);
        int row = -1;
        for (int i = 0; i < resolver.getInsertStatements().size(); i++) {
            ContentValues values = resolver.getInsertStatements().get(i).getContentValues();
            if ("DCIM/cuji cam".equals(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        byte[] jpegSaved = Files.readAllBytes(saved.toPath());
        boolean copied = false;
        for (ByteArrayOutputStream copy : galleryCopies) {
            copied |= Arrays.equals(jpegSaved, copy.toByteArray());
        }
        assertTrue(copied);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), shown.getComponent().getClassName());
        String name = resolver.getInsertStatements().get(row).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(shown.getStringExtra("saved_image_file").endsWith("cuji cam/" + name));
    }
}
