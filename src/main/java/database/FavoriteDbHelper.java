/*
 * One helper per process for a single-table SQLite database, reached through getInstance; the
 * table is created when the database is first opened.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The favourites kept between runs: favorite_table (favorite_path, favorite_time, favorite_duration). */
public final class FavoriteDbHelper extends SQLiteOpenHelper {
    private static FavoriteDbHelper instance;

    private final Context appContext;

    private FavoriteDbHelper(Context context) {
        super(context, "favorite.db", null, 1);
        // getInstance always passes the application context here.
        this.appContext = context;
    }

    public static synchronized FavoriteDbHelper getInstance(Context context) {
        // Checks identity against the caller's application context; a helper built from a
        // different one is replaced.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new FavoriteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id numbers rows automatically; time and duration are stored as integers, in whatever
        // units callers use.
        db.execSQL("CREATE TABLE favorite_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, favorite_path TEXT,"
                + " favorite_time INTEGER, favorite_duration INTEGER)");
    }

    /**
     * Only schema version 1 exists, so an upgrade changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
