package com.camera.function.main.selector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import albumdata.SelectedImageHolder;
import app.callback.ActivityActionReceiver;
import app.gallery.click.DeleteClickListener;
import app.gallery.click.ImageDetailClickListener;
import app.gallery.click.PageScrollListener;
import favorite.FavoriteList;
import toast.ToastUtils;

import com.base.common.ui.BatchLinearSnapHelper;
import com.base.common.ui.BatchRecyclerView;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.selector.adapter.CardAdapter;
import com.camera.function.main.selector.entry.Image;
import com.cuji.cam.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Pages through SelectedImageHolder.paths one picture or video at a time, starting at the
 * select_position extra, with favourite, share, delete, info and edit actions.
 */
public class ImageDetailActivity extends AppCompatActivity {
    public ArrayList<String> imagePaths;
    public String currentImagePath;
    public File currentFile;
    public long lastClickTime;
    public int deletePosition;
    public BatchLinearSnapHelper snapHelper;
    public CardAdapter adapter;
    public BatchRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public View mySnackbar;
    public View primeBannerLayout;
    public boolean primeBannerClosed;
    public ImageView favoriteIcon;
    public View editIcon;
    public boolean favorited;
    public boolean imageDeleted;
    public boolean isDialogShowing;
    public boolean locationTags;
    public BitmapFactory.Options decodeOptions;
    public SimpleDateFormat dateFormat;
    public String fileName;
    public String dateTaken;
    public String fileSize;
    public String filePath;
    public String imageWidth;
    public String imageHeight;
    public String selectImageFolderPath;
    public String photoPath;
    public ActivityActionReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        Intent intent = getIntent();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery",
                "select_image_from_gallery".equals(intent.getStringExtra("select_image_from_where"))).apply();
        locationTags = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_location", false);
        imagePaths = new ArrayList<>(SelectedImageHolder.paths);
        int position = intent.getIntExtra("select_position", 0);
        if (imagePaths.isEmpty()) {
            finish();
            return;
        }
        position = Math.max(0, Math.min(position, imagePaths.size() - 1));
        currentImagePath = imagePaths.get(position);
        selectImageFolderPath = new File(currentImagePath).getParent();
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CardAdapter();
        adapter.context = this;
        adapter.items = imagePaths;
        recyclerView.setAdapter(adapter);
        snapHelper = new BatchLinearSnapHelper();
        snapHelper.currentPosition = position;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new PageScrollListener(this));

        mySnackbar = findViewById(R.id.my_snackbar);
        primeBannerLayout = findViewById(R.id.prime_banner);
        favoriteIcon = findViewById(R.id.favorite);
        editIcon = findViewById(R.id.edit);
        int[] ids = {R.id.share_facebook, R.id.share_instagram, R.id.share_twitter, R.id.share_whatsapp,
                R.id.share_more, R.id.share_close, R.id.share, R.id.delete, 0, R.id.detail, R.id.rate,
                R.id.edit, R.id.prime, R.id.prime_close, R.id.folder, R.id.camera, R.id.back};
        for (int action = 0; action < ids.length; action++) {
            if (ids[action] != 0) {
                findViewById(ids[action]).setOnClickListener(new ImageDetailClickListener(this, action));
            }
        }
        favoriteIcon.setOnClickListener(new ImageDetailClickListener(this, 17));
        updateFavoriteIcon();
        updateEditIcon();

        receiver = new ActivityActionReceiver(this, 8);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_production_activity");
        filter.addAction("image_double_tab_enable");
        filter.addAction("image_double_tab_disable");
        filter.addAction("play_video");
        filter.addAction("receiver_finish");
        filter.addAction("dismiss_share_anima");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.back).performClick();
    }

    /** The user allowed deleting a file another app owns (API 29+): delete it now. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            new DeleteClickListener(new ImageDetailClickListener(this, 7), null, deletePosition).onClick(recyclerView);
        }
    }

    private String pathAt(int position) {
        return position >= 0 && position < imagePaths.size() ? imagePaths.get(position) : null;
    }

    /** Shows whether the picture on screen is a favourite. */
    public final void updateFavoriteIcon() {
        String path = pathAt(snapHelper.currentPosition);
        favorited = false;
        for (Object item : FavoriteList.images) {
            if (((Image) item).path.equals(path)) {
                favorited = true;
            }
        }
        favoriteIcon.setImageResource(favorited ? R.drawable.ic_favorite_select : R.drawable.ic_favorite_default);
    }

    /** Only pictures can be edited. */
    public final void updateEditIcon() {
        editIcon.setVisibility(SaveBitmapUtils.isImage(pathAt(snapHelper.currentPosition)) ? View.VISIBLE : View.GONE);
    }

    public final void playFavoriteAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(favoriteIcon, "scaleX", 1.0f, 1.4f, 1.0f),
                ObjectAnimator.ofFloat(favoriteIcon, "scaleY", 1.0f, 1.4f, 1.0f));
        set.setDuration(400L);
        set.start();
    }

    /** Shares the picture or video on screen with one app. */
    public static void shareImage(ImageDetailActivity activity, String packageName) {
        String path = activity.pathAt(activity.snapHelper.currentPosition);
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (path.contains(".mp4")) {
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(activity, "com.cuji.cam.camera.fileprovider", file) : Uri.fromFile(file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24
                        ? SaveBitmapUtils.getImageContentUri(activity, path) : Uri.fromFile(file));
            }
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
        } catch (Exception e) {
            ToastUtils.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}
