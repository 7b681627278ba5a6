/*
 * onCreate binds the views, builds both pages and their adapters, and attaches click listeners
 * that each take the activity and a case number. It also registers one receiver for five actions.
 * Albums load only once read permission is held; otherwise the permission is requested, and either
 * the result or a return from settings starts reloadImages. The static helpers read the loaded
 * albumList with a fixed layout: index 0 is the favourites album, and index 1 is the album shown
 * by default and checked for emptiness. Favourites kept in FavoriteList are written to
 * favorite_table on each reload and on destroy.
 */
package com.camera.function.main.selector;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import album.AlbumItem;
import app.callback.ActivityActionReceiver;
import app.camera.focus.TaskRunner;
import app.camera.ui.ActivityHolder;
import app.camera.ui.ViewPagerAdapter;
import app.gallery.click.GalleryClickListener;
import app.gallery.click.GalleryPageListener;
import app.gallery.click.GalleryPermissionClickListener;
import app.gallery.click.GalleryScrollListener;
import app.gallery.click.GallerySelectionHandler;
import app.gallery.click.GallerySpanSizeLookup;
import app.request.RequestHolder;
import app.singleton.MediaRepository;
import database.FavoriteDbHelper;
import favorite.FavoriteList;
import t2.FolderLoadTask;

import com.camera.function.main.selector.adapter.ProductionFolderAdapter;
import com.camera.function.main.selector.adapter.ProductionImageAdapter;
import com.camera.function.main.selector.entry.Image;
import com.camera.function.main.selector.view.GalleryViewPager;
import com.cuji.cam.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The gallery: a two-page pager, page 0 the day-grouped grid of the chosen album, page 1 the
 * album list. Albums load from MediaStore on a worker thread (TaskRunner 17, AlbumLoadTask).
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Passed to requestPermissions. onRequestPermissionsResult does not compare it, so only the
     * current permission state decides what happens next.
     */
    public static int requestCode = 1;
    /**
     * Static, so it counts reloadImages calls across every instance in the process; only
     * reloadImages raises it.
     */
    public static int loadCount;
    public static int stateFlag;

    public long lastClickTime;
    public View backButton;
    public View topRightButton;
    public View cancelButton;
    public View chooseAllLayout;
    public TextView chooseAllText;
    public View shareButton;
    public View deleteButton;
    public View favoriteButton;
    public View settingButton;
    public TextView selectedCountText;
    public TextView titleText;
    public View titleLayout;
    public View tipView;
    public View placeholderView;
    public View emptyView;
    public View scrollTopButton;
    public View progressView;
    public View albumPageView;
    public RecyclerView folderListView;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public GalleryViewPager viewPager;
    public View tabIndicator;
    public final ArrayList<View> pageViews = new ArrayList<>();
    public ProductionImageAdapter adapter;
    public ProductionFolderAdapter folderAdapter;

    /**
     * Set by showFolder. While it is true, shownAlbum returns the album named
     * FavoriteList.albumName instead of the default.
     */
    public boolean isAlbumOpened;
    public boolean needReloadAlbum;
    public boolean isChooseAll;
    public boolean isFolderSelected;
    public boolean isSelectionMode;
    public boolean hasRemainingImages;
    public boolean favoriteFound;
    public boolean permissionSettingsOpened;
    /**
     * Raw list of AlbumItem. The helpers need at least two entries here, since shownAlbum reads
     * index 1 without a size check.
     */
    public ArrayList albumList;
    public String callerPackage;
    public ActivityActionReceiver receiver;

    public RequestHolder requestHolder;
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public File outputFile;
    public String outputPath;
    public MediaRepository fileHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Only the presence of the notification extra is stored, not its value, and it is written
        // again on every create.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("notification", getIntent().hasExtra("notification")).apply();
        callerPackage = getPackageName();
        fileHelper = new MediaRepository(this);
        backButton = findViewById(R.id.back);
        titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.title);
        selectedCountText = findViewById(R.id.selected_count);
        chooseAllLayout = findViewById(R.id.choose_all);
        chooseAllText = findViewById(R.id.choose_all_text);
        cancelButton = findViewById(R.id.cancel);
        topRightButton = findViewById(R.id.select);
        settingButton = findViewById(R.id.setting);
        tabIndicator = findViewById(R.id.tab_indicator);
        viewPager = findViewById(R.id.view_pager);
        shareButton = findViewById(R.id.share);
        favoriteButton = findViewById(R.id.favorite);
        deleteButton = findViewById(R.id.delete);
        scrollTopButton = findViewById(R.id.scroll_top);
        emptyView = findViewById(R.id.empty_view);
        placeholderView = findViewById(R.id.placeholder);
        tipView = findViewById(R.id.tip);
        progressView = findViewById(R.id.progress);

        adapter = new ProductionImageAdapter();
        adapter.context = this;
        adapter.inflater = LayoutInflater.from(this);
        adapter.images = new ArrayList();
        adapter.selectedImages = new ArrayList();
        // The pattern has no hour field: 75000 ms after the epoch formats as 01:15 in a time zone
        // whose offset is a whole number of hours.
        adapter.dateFormat = new SimpleDateFormat("mm:ss");
        // One handler, case 0, serves item clicks, long clicks and folder selection.
        GallerySelectionHandler handler = new GallerySelectionHandler(this, 0);
        adapter.setOnItemClickListener(handler);
        adapter.setOnItemLongClickListener(handler);
        folderAdapter = new ProductionFolderAdapter();
        folderAdapter.context = this;
        folderAdapter.inflater = LayoutInflater.from(this);
        folderAdapter.setOnFolderSelectListener(handler);

        recyclerView = new RecyclerView(this);
        // Four spans per row; GallerySpanSizeLookup can let a single item take more than one span.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GallerySpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new GalleryScrollListener(this));
        FrameLayout albumPage = new FrameLayout(this);
        folderListView = new RecyclerView(this);
        folderListView.setLayoutManager(new LinearLayoutManager(this));
        folderListView.setAdapter(folderAdapter);
        albumPage.addView(folderListView);
        albumPageView = albumPage;
        // The order of pageViews is the page order: the grid is page 0 and the album page is page
        // 1.
        pageViews.add(recyclerView);
        pageViews.add(albumPage);
        viewPager.setAdapter(new ViewPagerAdapter(this));
        viewPager.addOnPageChangeListener(new GalleryPageListener(this));
        // The gallery opens on the album list, so the title starts as the albums string.
        viewPager.setCurrentItem(1);
        titleText.setText(R.string.albums);

        // The second argument picks the action inside GalleryClickListener. The toolbar buttons,
        // bottom bar buttons and scroll button each get their own case.
        backButton.setOnClickListener(new GalleryClickListener(this, 1));
        cancelButton.setOnClickListener(new GalleryClickListener(this, 2));
        shareButton.setOnClickListener(new GalleryClickListener(this, 3));
        deleteButton.setOnClickListener(new GalleryClickListener(this, 4));
        favoriteButton.setOnClickListener(new GalleryClickListener(this, 5));
        scrollTopButton.setOnClickListener(new GalleryClickListener(this, 6));
        titleLayout.setOnClickListener(new GalleryClickListener(this, 7));
        settingButton.setOnClickListener(new GalleryClickListener(this, 8));
        chooseAllLayout.setOnClickListener(new GalleryClickListener(this, 10));
        topRightButton.setOnClickListener(new GalleryClickListener(this, 11));

        // One receiver, case 7, handles all five actions added to the filter below.
        receiver = new ActivityActionReceiver(this, 7);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_activity");
        filter.addAction("reload_image_from_sdcard");
        filter.addAction("show_folder_image");
        filter.addAction("gallery_show_ad");
        filter.addAction("receiver_finish");
        // From API 33 the exported state must be given; RECEIVER_NOT_EXPORTED keeps out broadcasts
        // from other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        if (hasReadPermission()) {
            // Posting to the decor view runs the load task on the main thread once the window's
            // views are attached.
            getWindow().getDecorView().post(new TaskRunner(new ActivityHolder(this), 17));
        } else {
            // The answer arrives in onRequestPermissionsResult, which checks the permission again
            // itself.
            requestPermissions(new String[]{readPermission()}, requestCode);
        }
    }

    /**
     * From API 33, storage reads are split by media type, so on those versions only the images
     * permission is asked for.
     */
    public static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
    }

    public final boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // grantResults is not read. Checking the permission again gives the same outcome whichever
        // request code arrived.
        if (hasReadPermission()) {
            reloadImages();
        } else {
            // The dialog cannot be dismissed by back or by tapping outside, so the user must
            // choose settings (case 0) or cancel (case 1).
            new AlertDialog.Builder(this).setMessage(R.string.gallery_permission_tips)
                    .setPositiveButton(R.string.camera_settings, new GalleryPermissionClickListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, new GalleryPermissionClickListener(this, 1))
                    .setCancelable(false).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one trip to settings causes one reload and
        // later resumes do nothing.
        if (permissionSettingsOpened && hasReadPermission()) {
            permissionSettingsOpened = false;
            reloadImages();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the back button's listener, case 1, so both paths behave the same.
        backButton.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Favourites are saved before unregistering. unregisterReceiver throws if the receiver is
        // not registered, and the empty catch absorbs that.
        refreshFavoriteList();
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    /** Loads the albums again (after a delete, a favourite, a permission grant). */
    public final void reloadImages() {
        loadCount++;
        // Saves the favourites first, then loads on a plain new thread; AlbumLoadTask reports back
        // through GallerySelectionHandler case 4.
        refreshFavoriteList();
        new Thread(new app.request.AlbumLoadTask(this, new GallerySelectionHandler(this, 4))).start();
    }

    /** Fills the grid with the album's pictures, grouped by day. */
    public static void loadAlbum(GalleryActivity activity, AlbumItem album) {
        // A null image list becomes an empty one, so FolderLoadTask always gets a list.
        ArrayList images = album.images == null ? new ArrayList() : album.images;
        new FolderLoadTask(activity.adapter, images).execute();
    }

    /** Shows the loaded album list and the given album in the grid. */
    public static void selectItem(GalleryActivity activity, AlbumItem album) {
        // The folder adapter gets the same list object, not a copy, so later changes to albumList
        // show there after a notify.
        activity.folderAdapter.folders = activity.albumList;
        activity.folderAdapter.notifyDataSetChanged();
        loadAlbum(activity, album);
    }

    /** The album the grid shows after a reload: the open one (by its name), else "all pictures". */
    public static AlbumItem shownAlbum(GalleryActivity activity) {
        // The open-album test sits inside the loop, so when isAlbumOpened is false no entry
        // matches and the default at index 1 is returned.
        for (Object album : activity.albumList) {
            if (activity.isAlbumOpened && ((AlbumItem) album).name.equals(FavoriteList.albumName)) {
                return (AlbumItem) album;
            }
        }
        return (AlbumItem) activity.albumList.get(1);
    }

    /** Opens one album (a row of the album list) on the grid page. */
    public static void showFolder(GalleryActivity activity, AlbumItem album) {
        activity.isAlbumOpened = true;
        // Swiping between pages is turned off while an album is open.
        activity.viewPager.setIsCanScroll(false);
        activity.viewPager.setAlpha(1.0f);
        activity.tabIndicator.setAlpha(1.0f);
        // Identity, not name, marks the favourites entry at index 0. That entry is rebuilt from
        // FavoriteList.images so that favourites added since the load also show.
        if (activity.albumList != null && !activity.albumList.isEmpty() && activity.albumList.get(0) == album) {
            loadAlbum(activity, new AlbumItem(album.name, FavoriteList.images));
        } else {
            loadAlbum(activity, album);
        }
    }

    /** Shows the empty view when no picture was found. */
    public static void updateView(GalleryActivity activity) {
        ArrayList albums = activity.albumList;
        // The gallery counts as empty when there are fewer than two albums or when index 1 has no
        // images, so a list holding only the favourites entry counts as empty.
        boolean empty = albums == null || albums.size() < 2 || ((AlbumItem) albums.get(1)).images == null
                || ((AlbumItem) albums.get(1)).images.isEmpty();
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.emptyView.setAlpha(1.0f);
        activity.folderListView.setAlpha(1.0f);
    }

    /** Back to the plain toolbar after a multi-select ends. */
    public final void resetSelectionViews() {
        // The text is reset to "0 " plus the image_selected string before it is hidden, so it
        // reads zero when shown again.
        selectedCountText.setText("0 " + getResources().getString(R.string.image_selected));
        selectedCountText.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        isSelectionMode = false;
    }

    /** Writes the favourites into favorite_table, which the camera screen reads at start. */
    public final void refreshFavoriteList() {
        try {
            SQLiteDatabase db = FavoriteDbHelper.getInstance(this).getWritableDatabase();
            // The delete and the inserts run in one transaction. setTransactionSuccessful is
            // reached only if every step succeeds, so a failure leaves the table as it was.
            db.beginTransaction();
            try {
                // A null where clause removes every row, so the table ends up holding just the
                // current FavoriteList.
                db.delete("favorite_table", null, null);
                for (Object item : FavoriteList.images) {
                    Image image = (Image) item;
                    ContentValues values = new ContentValues();
                    // Writes one row per favourite, holding its path, time and duration.
                    values.put("favorite_path", image.path);
                    values.put("favorite_time", image.time);
                    values.put("favorite_duration", image.duration);
                    db.insert("favorite_table", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception ignored) {
        }
    }

    /** Writes a processed bitmap to the given file as JPEG. */
    public static void saveBitmapToFile(GalleryActivity activity, Bitmap bitmap, File file) {
        // The stream is closed by try-with-resources, and quality 100 is the highest JPEG setting.
        // Any failure is swallowed, so the file may be missing or partial.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception ignored) {
        }
    }
}
