/*
 * Robolectric tests of the photo editor with native graphics. Before each test, a 400x300 gradient
 * JPEG is written into the public DCIM folder and registered with the media fixtures, and the
 * editor is then opened on its path. Tabs, list rows, sliders and dialogs are driven by taps and
 * touches dispatched through the window. Work the editor finishes off the main thread is awaited
 * by waitFor, which sleeps and advances the main looper together. reloaded clears cachedBitmap so
 * that a fresh render can be told apart from the previous one. The tests cover LUT, light-leak and
 * dust effects, frames from a local and a downloaded category, and saving with a chosen size and
 * format, including the remembered-settings path that skips the dialog.
 */
package com.camera.function.edit;

import static com.camera.function.main.ui.CameraActivityTest.row;
import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.camera.function.main.selector.MediaFixtures;
import com.cuji.cam.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.host.FileServer;

/**
 * Every test in the class runs with the shadow below in place of
 * Environment.getExternalStoragePublicDirectory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditActivityTest.PlainPublicDirectory.class)
public class EditActivityTest {
    /**
     * Robolectric makes the folder it returns for getExternalStoragePublicDirectory; the device
     * does not, and the editor passes it a file name (DCIM/cuji cam/Pic_....jpg), so here it only
     * resolves the path, as on a device.
     */
    @Implements(Environment.class)
    public static class PlainPublicDirectory extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // The root comes from the superclass with a null type, and the type is only appended
            // as a child path. No folder is made for it, so takePhoto's mkdirs creates the parent
            // it needs.
            File root = ShadowEnvironment.getExternalStoragePublicDirectory(null);
            return type == null ? root : new File(root, type);
        }
    }

    /**
     * Both are set fresh in takePhoto, and photo is the path every open() hands to the editor.
     */
    private Application app;
    private File photo;

    @Before
    public void takePhoto() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaFixtures.install();
        photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cuji cam/IMG_1.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                // Red rises with x from 0 to 254, green rises with y from 0 to 254, and blue stays
                // at 90. For example, x=200 gives red 200*255/400 = 127, so a pixel's position can
                // be told from its colour.
                bitmap.setPixel(x, y, Color.rgb(x * 255 / 400, y * 255 / 300, 90));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        MediaFixtures.insert(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, 1_700_000_000L, "image/jpeg", 0);
    }

    private EditActivity open() throws Exception {
        // The path goes in the file_path extra. The full bitmap arrives later, so open waits until
        // fullBitmap is set and then checks that a drawable is shown.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                new Intent(app, EditActivity.class).putExtra("file_path", photo.getPath())).setup().get();
        waitFor(() -> editor.fullBitmap != null);
        assertNotNull(editor.mainImageView.getDrawable());
        return editor;
    }

    private static void clickItem(RecyclerView list, int position) {
        tap(row(list, position));
    }

    /** A finger laid on a shown slider where progress stands and lifted, dispatched through its window. */
    public static void slide(SeekBar bar, int progress) {
        shadowOf(Looper.getMainLooper()).idle();
        // The bar must be laid out and visible, or the computed touch point would be meaningless.
        assertTrue(bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Progress maps linearly onto the track between the paddings. With min 0, max 100 and a
        // 200-pixel track, progress 20 lands 40 pixels past the left padding.
        float x = at[0] + bar.getPaddingLeft() + width * (progress - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        float y = at[1] + bar.getHeight() / 2f;
        // A down and an up at the same point are sent to the root view, so window dispatch reaches
        // the bar as a real touch would.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            bar.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // The bar must end exactly at the requested progress.
        assertEquals(progress, bar.getProgress());
    }

    /** Lets background work and the main looper's delayed posts (200-300 ms here) run. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This runs at most 300 rounds of 10 ms real sleep plus 10 ms of looper time, roughly
        // three seconds. It returns silently on timeout, so callers assert afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static Bitmap reloaded(EditActivity editor) throws Exception {
        // Clearing the cache is the signal: a non-null value afterwards must be a new render, and
        // the loading view turning GONE marks that render as finished.
        editor.cachedBitmap = null;
        waitFor(() -> editor.cachedBitmap != null && editor.loadingView.getVisibility() == View.GONE);
        return editor.cachedBitmap;
    }

    @Test
    public void lutTabAppliesTheTableToThePhoto() throws Exception {
        EditActivity editor = open();
        tap(editor.lutButtonLayout);
        assertEquals(View.VISIBLE, editor.lutRecycler.getVisibility());
        // The cache is cleared before the click so that reloaded picks up the LUT render rather
        // than an earlier image.
        editor.cachedBitmap = null;
        clickItem(editor.lutRecycler, 1);
        assertEquals(1, editor.lutStyle);
        Bitmap result = reloaded(editor);

        // RGB_TO_XYZ: red along x, green along y, blue picks the 64-pixel tile of the 512 table.
        Bitmap lut = BitmapFactory.decodeStream(app.getAssets().open(editor.lutFileNames[1]));
        int in = editor.fullBitmap.getPixel(200, 150);
        // Each 8-bit channel scales to 0..63. For example, blue 90 gives 90*63/255 = 22.
        int r = Color.red(in) * 63 / 255, g = Color.green(in) * 63 / 255, b = Color.blue(in) * 63 / 255;
        // Blue picks a tile in an 8x8 grid at column b % 8 and row b / 8, and red and green index
        // within that tile. For b=22 the tile sits at column 6, row 2, with its origin at (384,
        // 128).
        int expected = lut.getPixel((b % 8) * 64 + r, (b / 8) * 64 + g);
        // Alpha is masked off, so only the RGB values must match the table.
        assertEquals(expected & 0xffffff, result.getPixel(200, 150) & 0xffffff);
        // The shown drawable must hold this very result bitmap.
        assertEquals(result, ((it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable) editor.mainImageView.getDrawable()).getBitmap());

        // The editor as it looks now, for the README.
        View root = editor.getWindow().getDecorView();
        // This draws the decor view into a bitmap and writes it as a PNG under target/screens. It
        // adds no assertion.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/editor.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void lightLeakAndDustBlendWithTheirStrength() throws Exception {
        EditActivity editor = open();
        tap(editor.lightButtonLayout);
        // Choosing row 16 of the light list must set lightStyle and reveal the strength slider.
        clickItem(editor.lightRecycler, 16);
        assertEquals(16, editor.lightStyle);
        assertEquals(View.VISIBLE, editor.lightSeekbarLayout.getVisibility());
        Bitmap light = reloaded(editor);
        assertNotEquals(editor.fullBitmap.getPixel(10, 10), light.getPixel(10, 10));

        SeekBar bar = editor.lightSeekBar;
        slide(bar, 20);
        // Sliding to 20 must leave lightAlpha at 30, while sliding to 80 leaves 80, so the stored
        // strength is not always the slider's progress.
        assertEquals(30, editor.lightAlpha);
        slide(bar, 80);
        assertEquals(80, editor.lightAlpha);
        Bitmap stronger = reloaded(editor);
        assertNotEquals(light.getPixel(10, 10), stronger.getPixel(10, 10));

        // Commit keeps the light leak in place before the dust tab opens. The cancel at the end
        // must reset dustStyle to 0.
        tap(editor.commitButton);
        tap(editor.dustButtonLayout);
        clickItem(editor.dustRecycler, 9);
        assertEquals(9, editor.dustStyle);
        // Dust must change pixel (10, 10) again on top of the committed light leak.
        assertNotEquals(stronger.getPixel(10, 10), reloaded(editor).getPixel(10, 10));
        tap(editor.cancelButton);
        assertEquals(0, editor.dustStyle);
    }

    @Test
    public void framesComeFromTheCategoryFolderAndFrameThePhoto() throws Exception {
        File folder = new File(app.getExternalFilesDir(null), "frame/classic");
        folder.mkdirs();
        // Two blank 60x80 PNGs are written in the order b then a, so finding a.png first shows the
        // list is not in the order the files were written.
        for (String name : new String[]{"b.png", "a.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        EditActivity editor = open();
        tap(editor.frameButtonLayout);
        assertEquals(View.VISIBLE, editor.framesLayout.getVisibility());
        // Opening the frame tab picks the classic category, and the frame file paths are held in
        // the field named lutNames.
        assertEquals("classic", editor.frameCategory);
        assertEquals(2, editor.lutNames.size());
        assertTrue(((String) editor.lutNames.get(0)).endsWith("a.png"));

        clickItem(editor.frameRecycler, 1);
        // The first tap selects row 1, and the tap on that holder's item must then switch editMode
        // to 1.
        tap(((app.callback.FrameViewHolder) editor.frameRecycler.findViewHolderForAdapterPosition(1)).item);
        assertEquals(1, editor.editMode);
        tap(editor.frameCommitButton);
        // After the frame commit, the scale-and-rotate view must appear, with a cached preview 30
        // pixels wide.
        waitFor(() -> editor.scaleRotateView.getVisibility() == View.VISIBLE);
        assertEquals(30, editor.cachedPreview.getWidth());
        assertEquals(View.VISIBLE, editor.scaleRotateView.getVisibility());

        // A category not on the device is downloaded as <category>.zip and unpacked into frame/.
        File site = new File(app.getCacheDir(), "site/assets/frame");
        site.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(site, "cartoon.zip")))) {
            zip.putNextEntry(new ZipEntry("cartoon/c1.png"));
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        FileServer server = FileServer.start(new File(app.getCacheDir(), "site"));
        try {
            tap(editor.frameButtonLayout);
            tap(editor.frameCartoonTab);
            // A dialog shows while the download runs and must be gone once the single entry is
            // listed.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> editor.lutNames.size() == 1);
            assertTrue(((String) editor.lutNames.get(0)).endsWith("frame/cartoon/c1.png"));
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopping the server in finally releases it even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void saveWritesTheChosenSizeAndFormatThenSavesAgainWithoutTheDialog() throws Exception {
        EditActivity editor = open();
        tap(editor.saveButton);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The looper is idled so the dialog is laid out before its sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        View save = dialog.findViewById(R.id.save);
        assertTrue(save.isShown() && save.getHeight() > 0);
        // The save button must fit inside the dialog's window rather than fall below its bottom
        // edge.
        assertTrue(save.getBottom() <= dialog.getWindow().getDecorView().getHeight());
        // The row with id ll_low must set the quality label to text starting with Middle.
        tapRow(dialog, R.id.save_quality, R.id.ll_low);
        assertTrue(((TextView) dialog.findViewById(R.id.save_quality)).getText().toString().startsWith("Middle"));
        tapRow(dialog, R.id.save_format, R.id.ll_jpg_format);
        assertEquals(".jpg", ((TextView) dialog.findViewById(R.id.save_format)).getText().toString());
        tap(save);

        String saved = savedFile(editor);
        // The path comes from the share intent's extra_output and must be a Pic_ file in the DCIM
        // subfolder with the chosen extension.
        assertTrue(saved, saved.contains("DCIM/cuji cam/Pic_") && saved.endsWith(".jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved);
        // "Middle" keeps the capture's aspect: 720 wide, a JPEG, red rising left to right.
        assertEquals(720, file.getWidth());
        // Middle yields a width of 720. Keeping the 4:3 shape, the source's 300 height scales by
        // 720/400 to 540, with one pixel of slack.
        assertEquals(540, file.getHeight(), 1);
        assertJpeg(saved);
        // Red at x=20 must be more than 100 below red at x=700, which shows the left-to-right
        // gradient survived.
        assertTrue(Color.red(file.getPixel(20, 270)) + 100 < Color.red(file.getPixel(700, 270)));
        // The settings are kept beside the original for the next edit of the same picture.
        waitFor(() -> new File(app.getExternalFilesDir(null), new File(saved).getName().replace(".jpg", ".txt")).exists());
        assertTrue(new File(app.getExternalFilesDir(null), new File(saved).getName().replace(".jpg", ".txt")).exists());

        // "Remember" was ticked: the next save shows no dialog and keeps the stored 720 and JPG.
        Thread.sleep(1100);
        tap(editor.saveButton);
        // No new dialog is shown: the latest dialog is still the first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        String again = savedFile(editor);
        assertNotEquals(saved, again);
        assertEquals(720, BitmapFactory.decodeFile(again).getWidth());
        assertJpeg(again);
    }

    @Test
    public void originalWithNoFrameSavesThePhotoAtItsOwnSize() throws Exception {
        EditActivity editor = open();
        tap(editor.saveButton);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.save));
        Bitmap file = BitmapFactory.decodeFile(savedFile(editor));
        // With the dialog's defaults, the file keeps the source's 400x300 size.
        assertEquals(400, file.getWidth());
        assertEquals(300, file.getHeight());
    }

    /** Opens the save dialog's popup from its label and taps the row, as shown in the popup. */
    private void tapRow(android.app.Dialog dialog, int label, int row) {
        tap(dialog.findViewById(label));
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up in the latest popup window, not in the dialog.
        View view = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    private String savedFile(EditActivity editor) throws Exception {
        // Saving ends by starting ShareEditActivity, and its extra_output carries the written
        // path.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareEditActivity.class.getName(), share.getComponent().getClassName());
        return share.getStringExtra("extra_output");
    }

    private static void assertJpeg(String path) throws Exception {
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            assertEquals(2, in.read(head));
        }
        // The first two bytes, read big-endian, must be the JPEG start-of-image marker FFD8.
        assertEquals(0xFFD8, ((head[0] & 0xff) << 8) | (head[1] & 0xff));
    }
}
