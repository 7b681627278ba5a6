package com.camera.function.main.selector;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import app.host.MediaStoreProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Puts pictures and videos on storage and into MediaStore the way the camera leaves them. */
public final class MediaFixtures {
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A JPEG in DCIM/folder of the shared storage, with its MediaStore row (date_added in seconds). */
    public static File putImage(Context context, String folder, String name, long dateAdded) throws Exception {
        File file = new File(new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, dateAdded, "image/jpeg", 0);
        return file;
    }

    public static File putVideo(Context context, String folder, String name, long dateAdded, long duration) throws Exception {
        File file = new File(new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, dateAdded, "video/mp4", duration);
        return file;
    }

    /** The MediaStore row the app's own save writes for the file. */
    public static void insert(Context context, Uri table, File file, long dateAdded, String mime, long duration) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("date_added", dateAdded);
        values.put("datetaken", dateAdded * 1000);
        values.put("mime_type", mime);
        values.put("duration", duration);
        context.getContentResolver().insert(table, values);
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
