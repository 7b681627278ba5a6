package com.base.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Pictures in the shared gallery: saving a bitmap or a private file into DCIM/<folder> through
 * the media store (API 29 and later), content Uris of a picture or video path, reading a
 * picture by path, and making the media scanner pick up a file.
 */
public final class SaveBitmapUtils {
    private SaveBitmapUtils() {
    }

    /** Extensions of picture files; any other path counts as a video. */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase(Locale.US);
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".webp")
                || p.endsWith(".gif") || p.endsWith(".bmp") || p.endsWith(".heic");
    }

    private static String mimeType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "image/jpeg";
    }

    public static boolean savePngBitmapToFolderByQ(Context context, Bitmap bitmap, String fileName, String folderName) {
        return saveBitmapToFolderByQ(context, bitmap, fileName, folderName, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveJpegBitmapToFolderByQ(Context context, Bitmap bitmap, String fileName, String folderName) {
        return saveBitmapToFolderByQ(context, bitmap, fileName, folderName, Bitmap.CompressFormat.JPEG);
    }

    private static boolean saveBitmapToFolderByQ(Context context, Bitmap bitmap, String fileName, String folderName, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = openDcimOutput(context, fileName, folderName)) {
            return out != null && bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies the private file (e.g. a capture in the app's files) into DCIM/<folderName>. */
    public static boolean copyImageFromPrivateToDCIM(Context context, String privatePath, String fileName, String folderName) {
        try (InputStream in = new FileInputStream(privatePath);
             OutputStream out = openDcimOutput(context, fileName, folderName)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A stream into a new gallery entry DCIM/<folderName>/<fileName>: a media store row from API
     * 29 on, the file itself before.
     */
    private static OutputStream openDcimOutput(Context context, String fileName, String folderName) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(fileName));
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + folderName);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(mimeType(fileName).startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return uri == null ? null : resolver.openOutputStream(uri);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + folderName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new FileOutputStream(new File(dir, fileName));
    }

    public static Bitmap readBitmapFromPathByQ(Context context, String path) {
        return readBitmapFromPathOptionsByQ(context, path, null);
    }

    /** Decodes the picture at the path, through its content Uri when the file can't be read. */
    public static Bitmap readBitmapFromPathOptionsByQ(Context context, String path, BitmapFactory.Options options) {
        File file = new File(path);
        if (file.canRead()) {
            return BitmapFactory.decodeFile(path, options);
        }
        Uri uri = getImageContentUri(context, path);
        if (uri == null) {
            return null;
        }
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return pfd == null ? null : BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** The media store Uri of a picture's row, or of a video's row in the video table. */
    public static Uri getImageContentUri(Context context, String path) {
        return getContentUri(context, path, isImage(path) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static Uri getVideoContentUri(Context context, String path) {
        return getContentUri(context, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /** The media store Uri of the row whose data path is the path, or null when there is none. */
    private static Uri getContentUri(Context context, String path, Uri table) {
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Lets the media scanner add or refresh the file at the path in the gallery. */
    public static void ablumUpdate(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Connects to the media scanner and scans one file; disconnects when the scan is done. */
    public static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection connection;
        private final String path;

        public MediaScanner(Context context, String path) {
            this.path = path;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }
}
