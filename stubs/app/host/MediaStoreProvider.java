// Stand-in for the platform's media provider (authority "media"), which Robolectric does not have:
// a test or the start registers it with Robolectric.setupContentProvider(MediaStoreProvider.class,
// "media"). Rows of content://media/external/{images,video}/media live in an in-memory SQLite table;
// .../thumbnails have their own (empty) thumbnail tables, as the platform's.
package app.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " datetaken INTEGER, duration INTEGER, mime_type TEXT, orientation INTEGER DEFAULT 0,"
                    + " width INTEGER, height INTEGER, relative_path TEXT, title TEXT, is_pending INTEGER DEFAULT 0)");
        }
        // As the platform's, content://media/external/{images,video}/thumbnails keep cached thumbnails by media id.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /** "images" or "video" from content://media/external/<type>/media[/<id>]; their thumbnail tables from .../thumbnails. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 2 && segments.get(2).equals("thumbnails")) {
            return segments.get(1).equals("video") ? "videothumbnails" : "thumbnails";
        }
        return segments.size() > 1 && segments.get(1).equals("video") ? "video" : "images";
    }

    /** The selection, by "_id=?" first when the uri ends in an id (whereArgs gives the id). */
    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) {
            return selection;
        }
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /** The arguments of where(uri, selection): the uri's id before the selection's own. */
    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) {
            return selectionArgs;
        }
        int given = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[given + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (given > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, given);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!table(uri).endsWith("thumbnails")) {
            refreshSizes(table(uri));
        }
        return db.query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /** The platform rescans a file once its writer closes it: _size follows the file as it is now. */
    private void refreshSizes(String table) {
        try (Cursor rows = db.query(table, new String[]{"_id", "_data", "_size"}, null, null, null, null, null)) {
            while (rows.moveToNext()) {
                long length = rows.isNull(1) ? 0 : new File(rows.getString(1)).length();
                if (rows.isNull(2) || rows.getLong(2) != length) {
                    ContentValues size = new ContentValues();
                    size.put("_size", length);
                    db.update(table, size, "_id=?", new String[]{rows.getString(0)});
                }
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (path == null && row.containsKey("_display_name")) {
            // Scoped-storage inserts name a folder under the shared storage and a file name.
            String folder = row.containsKey("relative_path") ? row.getAsString("relative_path") : "Pictures";
            File dir = android.os.Environment.getExternalStoragePublicDirectory(folder);
            dir.mkdirs();
            // As the platform does, a name already taken in the folder gets " (1)", " (2)" ... before its extension.
            String given = row.getAsString("_display_name");
            int dot = given.lastIndexOf('.') < 0 ? given.length() : given.lastIndexOf('.');
            String name = given;
            for (int n = 1; new File(dir, name).exists(); n++) {
                name = given.substring(0, dot) + " (" + n + ")" + given.substring(dot);
            }
            row.put("_display_name", name);
            path = new File(dir, name).getAbsolutePath();
            row.put("_data", path);
        }
        long now = System.currentTimeMillis();
        if (path != null) {
            File file = new File(path);
            if (!row.containsKey("_display_name")) row.put("_display_name", file.getName());
            if (!row.containsKey("_size")) row.put("_size", file.length());
        }
        if (!row.containsKey("date_added")) row.put("date_added", now / 1000);
        if (!row.containsKey("datetaken")) row.put("datetaken", now);
        long id = db.insert(table(uri), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).equals("video") ? "video/*" : "image/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            if (mode.contains("w")) {
                file.getParentFile().mkdirs();
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
