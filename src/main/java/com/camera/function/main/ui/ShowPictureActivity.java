/*
 * Shows a just-saved photo, alone or under a decorative frame chosen in preferences, with detail,
 * share, edit, delete and per-app share buttons and a sliding bar. onCreate reads the image path
 * from the launching intent and saves it in default shared preferences. It then wires each button
 * to a listener tagged with its own action code and starts a background BitmapLoaderTask whose
 * mode depends on whether a frame is selected. Sharing goes through shareToPackage, which relies
 * on getImageContentUri to turn the file into a MediaStore uri on newer Android versions. The Back
 * key either slides the bar away or runs the same path as the exit button.
 */
package com.camera.function.main.ui;

import app.callback.PathUtils;
import app.callback.SortComparator;
import app.camera.ui.BitmapLoaderTask;
import app.camera.ui.DeletePictureListener;
import app.camera.ui.HideViewAnimatorListener;
import app.camera.ui.ImageActionListener;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import app.file.FileUtils;

import toast.ToastUtils;

public class ShowPictureActivity extends AppCompatActivity {
    /**
     * Decode options with inJustDecodeBounds set in onCreate, so a decode through them reads only
     * the image width and height without allocating pixels.
     */
    public BitmapFactory.Options boundsOptions;
    public LinearLayout deleteLayout;
    public LinearLayout detailLayout;
    public SimpleDateFormat dateFormat;
    public LinearLayout downloadLayout;
    public LinearLayout editLayout;
    /**
     * Frame image decoded from the frameIndex-th sorted file of the frame directory; stays null
     * when that directory is missing or empty.
     */
    public Bitmap frameBitmap;
    public String frameType;
    public LinearLayout instagramLayout;
    public FrameLayout mImageLayout;
    public ImageViewTouch mainImage;
    public CustomImageView mainImageView;
    public LinearLayout moreLayout;
    public Bitmap previewBitmap;
    public LinearLayout shareLayout;
    public LinearLayout snackbarLayout;
    public String displayName;
    public String dateTaken;
    public String fileSize;
    public String fileInfo;
    public String filePath;
    public String widthText;
    public String heightText;
    public LinearLayout twitterLayout;
    public TextView txtTip;
    public LinearLayout whatsappLayout;
    public ImageView btnBack;
    public RotateLoading loadingImage;
    /**
     * Selected frame position from preferences; -1, the default, means no frame and sends onCreate
     * down the plain-photo path.
     */
    public int frameIndex;
    public String imagePath;
    /**
     * Absolute paths of the frame files in SortComparator(24) order, cleared and refilled each
     * time onCreate takes the frame path.
     */
    public final ArrayList<String> paths = new ArrayList<>();
    public ImageView btnCommit;
    public ImageView btnExit;
    public LinearLayout facebookLayout;

    // Looks up the MediaStore content uri of the file, inserting it when it is not indexed yet
    public final Uri getImageContentUri(File file) {
        String absolutePath = file.getAbsolutePath();
        ContentResolver contentResolver = getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches rows whose _data column equals the absolute path; only the first matching row is
        // used.
        Cursor query = contentResolver.query(uri, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (query != null && query.moveToFirst()) {
            try {
                int i = query.getInt(query.getColumnIndex("_id"));
                Uri parse = Uri.parse("content://media/external/images/media");
                query.close();
                return Uri.withAppendedPath(parse, "" + i);
            } catch (Exception unused) {
                query.close();
                return null;
            }
        } else if (!file.exists()) {
            if (query != null) {
                query.close();
            }
            return null;
        } else {
            if (query != null) {
                query.close();
            }
            // Indexes the existing file by inserting a row holding only its path, and returns the
            // uri the resolver assigns to that row.
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return getContentResolver().insert(uri, contentValues);
        }
    }

    /**
     * Sends the current image through ACTION_SEND to the one app named by the package string,
     * wrapped in a chooser; any exception along the way ends in an "Error!" toast.
     */
    public static void shareToPackage(ShowPictureActivity activity, String str) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            File file = new File(activity.imagePath);
            // When the file is missing or is a directory, no stream is attached and only the
            // subject and empty text are sent.
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", activity.getImageContentUri(file));
                } else {
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
            }
            intent.putExtra("android.intent.extra.SUBJECT", "Share");
            intent.putExtra("android.intent.extra.TEXT", "");
            intent.setPackage(str);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception unused) {
            ToastUtils.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String parent;
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_picture);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Stays -1 when no frame has been chosen; frameType falls back to classic in the same way.
        this.frameIndex = preferences.getInt("preference_frame_position", -1);
        this.frameType = preferences.getString("preference_frame_type", "classic");
        Intent intent = getIntent();
        this.imagePath = intent.getStringExtra("saved_image_file");
        // Stores the path under image_path in the default preferences reached through
        // CameraApplication.instance rather than this activity.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.instance).edit().putString("image_path", this.imagePath).apply();
        this.btnBack = (ImageView) findViewById(R.id.back_icon);
        this.detailLayout = (LinearLayout) findViewById(R.id.detail);
        this.mImageLayout = (FrameLayout) findViewById(R.id.image_layout);
        this.mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        this.mainImageView = (CustomImageView) findViewById(R.id.scale_rotate_view);
        this.loadingImage = (RotateLoading) findViewById(R.id.loading_image);
        this.shareLayout = (LinearLayout) findViewById(R.id.share);
        this.editLayout = (LinearLayout) findViewById(R.id.edit);
        this.deleteLayout = (LinearLayout) findViewById(R.id.delete);
        this.snackbarLayout = (LinearLayout) findViewById(R.id.my_snackbar);
        this.instagramLayout = (LinearLayout) findViewById(R.id.share_instagram);
        this.twitterLayout = (LinearLayout) findViewById(R.id.share_twitter);
        this.whatsappLayout = (LinearLayout) findViewById(R.id.share_whatsapp);
        this.facebookLayout = (LinearLayout) findViewById(R.id.share_facebook);
        this.moreLayout = (LinearLayout) findViewById(R.id.share_more);
        this.downloadLayout = (LinearLayout) findViewById(R.id.down_btn);
        // The bar is made visible before the animation so its translation shows; the 20 ms run
        // amounts to an immediate jump by its height, with HideViewAnimatorListener mode 1
        // attached.
        this.snackbarLayout.setVisibility(View.VISIBLE);
        int height = this.snackbarLayout.getHeight();
        LinearLayout linearLayout2 = this.snackbarLayout;
        float[] fArr = new float[2];
        fArr[0] = 0.0f;
        fArr[1] = height;
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(linearLayout2, "translationY", fArr);
        moveIn.setDuration(20L);
        moveIn.start();
        moveIn.addListener(new HideViewAnimatorListener(this, 1));
        this.txtTip = (TextView) findViewById(R.id.tip_text);
        this.btnCommit = (ImageView) findViewById(R.id.btn_commit);
        this.btnExit = (ImageView) findViewById(R.id.btn_exit);
        // Every clickable view gets an ImageActionListener with a distinct code from 0 to 12 that
        // selects its action; only the exit button uses DeletePictureListener, which onKeyDown
        // also reaches for Back.
        this.btnBack.setOnClickListener(new ImageActionListener(this, 8));
        this.detailLayout.setOnClickListener(new ImageActionListener(this, 9));
        this.mImageLayout.setOnClickListener(new ImageActionListener(this, 10));
        this.shareLayout.setOnClickListener(new ImageActionListener(this, 11));
        this.editLayout.setOnClickListener(new ImageActionListener(this, 12));
        this.deleteLayout.setOnClickListener(new ImageActionListener(this, 0));
        this.facebookLayout.setOnClickListener(new ImageActionListener(this, 1));
        this.instagramLayout.setOnClickListener(new ImageActionListener(this, 2));
        this.twitterLayout.setOnClickListener(new ImageActionListener(this, 3));
        this.whatsappLayout.setOnClickListener(new ImageActionListener(this, 4));
        this.moreLayout.setOnClickListener(new ImageActionListener(this, 5));
        this.downloadLayout.setOnClickListener(new ImageActionListener(this, 6));
        this.btnCommit.setOnClickListener(new ImageActionListener(this, 7));
        this.btnExit.setOnClickListener(new DeletePictureListener(this));

        // With a frame selected, the tip is shown and the frame is put into mainImage while the
        // photo loads on a background thread in mode 0.
        int i = this.frameIndex;
        if (i > -1) {
            this.txtTip.setVisibility(View.VISIBLE);
            ArrayList<String> paths = this.paths;
            paths.clear();
            // Each known frameType maps to <external files dir>/frame/<type>, e.g. cartoon gives
            // .../frame/cartoon; a type outside the list leaves parent null.
            if (this.frameType.equals("classic")) {
                parent = PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "classic");
            } else {
                if (this.frameType.equals("cartoon")) {
                    parent = PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "cartoon");
                } else if (this.frameType.equals("colorful")) {
                    parent = PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "colorful");
                } else if (this.frameType.equals("magazine")) {
                    parent = PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "magazine");
                } else if (this.frameType.equals("pattern")) {
                    parent = PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "pattern");
                } else if (this.frameType.equals("film")) {
                    parent = PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "film");
                } else if (this.frameType.equals("floral")) {
                    parent = PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "floral");
                } else {
                    parent = this.frameType.equals("love") ? PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "love") : this.frameType.equals("polaroid") ? PathUtils.concat(new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath()), File.separator, "frame", File.separator, "polaroid") : null;
                }
            }
            // The frame is decoded only when the directory holds at least one file; frameIndex
            // then indexes the sorted list, so index 2 picks the third file, and it must be below
            // the file count.
            if (FileUtils.isDirectory(parent) && FileUtils.listFiles(parent, null).size() > 0) {
                Iterator it = ((ArrayList) FileUtils.listFiles(parent, new SortComparator(24))).iterator();
                while (it.hasNext()) {
                    paths.add(((File) it.next()).getAbsolutePath());
                }
                this.frameBitmap = BitmapFactory.decodeFile(paths.get(this.frameIndex));
            }
            // The frame is fitted to the screen with pinch zoom turned off.
            this.mainImage.setImageBitmap(this.frameBitmap);
            this.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            this.mainImage.setScaleEnabled(false);
            new Thread(new BitmapLoaderTask(this, 0)).start();
        } else {
            this.txtTip.setVisibility(View.GONE);
            new Thread(new BitmapLoaderTask(this, 1)).start();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        this.boundsOptions = options;
        options.inJustDecodeBounds = true;
        // Formats as year-month-day followed by 24-hour time with seconds, in the default locale.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Dropping the window background means it is not drawn beneath the full-screen layout.
        getWindow().setBackgroundDrawable(null);
        ConfigUtils.hideSystemBar(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the bitmap held by the scale-rotate view when that view was found in the
        // layout.
        CustomImageView customImageView = this.mainImageView;
        if (customImageView != null) {
            customImageView.recycleBitmap();
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. While the bar is showing, Back slides it down by its own
        // height over 350 ms instead of leaving; otherwise Back acts as a click on the exit
        // button. Either way the event is consumed.
        if (i == 4) {
            LinearLayout linearLayout = this.snackbarLayout;
            if (linearLayout == null || linearLayout.getVisibility() != View.VISIBLE) {
                this.btnExit.performClick();
            } else {
                LinearLayout linearLayout2 = this.snackbarLayout;
                ObjectAnimator moveOut = ObjectAnimator.ofFloat(linearLayout2, "translationY", 0.0f, linearLayout2.getHeight());
                moveOut.setDuration(350L);
                moveOut.start();
                moveOut.addListener(new HideViewAnimatorListener(this, 0));
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        // Focus changes can bring the system bars back, so they are hidden again on every change.
        super.onWindowFocusChanged(z);
        ConfigUtils.hideSystemBar(this);
    }
}
