/*
 * Shows a saved image as a rounded-corner preview and offers ways to share it, view it full
 * screen, go back, or open an upgrade screen. onCreate inflates the layout, then initViews reads
 * the intent extras and binds the views, and then loadPreviewImage decodes the preview and
 * registers this activity as the click listener. That order matters because loadPreviewImage uses
 * fields that only initViews assigns. onClick picks its action by comparing the clicked view
 * against the bound fields, and most branches share one 500 ms debounce. Purchase results are
 * written to default shared preferences, and onResume and the remove-ad branch read those flags
 * back.
 */
package com.camera.function.edit;

import app.callback.CameraTask;
import app.callback.ShareClickListener;
import app.singleton.MediaUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.base.common.ShareActivity;
import com.base.common.imageanim.PicViewActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.billing.PrimeActivity;
import com.cuji.cam.camera.R;

import billing.BillingManager;
import billing.PurchaseCallback;

import app.bitmap.BitmapRoundUtils;

import java.io.File;
import java.util.List;

import toast.ToastUtils;

/**
 * Acts as the click listener for every button bound in loadPreviewImage, and as the purchase
 * callback for the billing manager created in onCreate.
 */
public class ShareEditActivity extends AppCompatActivity implements View.OnClickListener, PurchaseCallback {

    /**
     * Time of the last accepted click in milliseconds. Most onClick branches share it, so a tap on
     * one button also blocks taps on the others for 500 ms.
     */
    public long lastClickTime;

    public ImageView backUpButton;

    public ImageView backToHomeButton;

    public ImageView profileImage;

    public LinearLayout instagramButton;

    public LinearLayout twitterButton;

    public LinearLayout whatsappButton;

    public LinearLayout facebookButton;

    public LinearLayout tiktokButton;

    public LinearLayout moreShareButton;

    public LinearLayout primeLayout;

    public LinearLayout removeAdLayout;

    public LinearLayout makeAgainLayout;

    public ImageView makeAgainIcon;

    public LinearLayout coinLayout;

    public TextView coinText;

    /**
     * Path of the image to preview and share, taken from the "extra_output" intent extra. When it
     * is null, no preview is decoded and the share branches do nothing.
     */
    public String outputPath;

    /**
     * Created only when neither paid flag is set. Otherwise it stays null, and onDestroy skips
     * ending its connection.
     */
    public BillingManager billingHelper;

    /**
     * Read from the "enter_from_camera" extra with a default of true, so a caller that omits the
     * extra gets the back-to-camera icon.
     */
    public boolean enterFromCamera;

    public static final int defaultValue = 0 ;

    /**
     * Decodes the image in two passes: first only its bounds, then a downsampled bitmap that gets
     * rounded corners. It registers the click listeners after the try block, so the buttons still
     * work when decoding throws.
     */
    public final void loadPreviewImage() {

        try {
            if(outputPath != null) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass: outWidth and outHeight are filled in, but no pixel memory is
                // allocated.
                options.inJustDecodeBounds = true;

                // From Q onward, decoding goes through SaveBitmapUtils with the same options
                // object, so its bounds results land in the options read below.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    SaveBitmapUtils.readBitmapFromPathOptionsByQ(this, outputPath, options);
                }else {
                    BitmapFactory.decodeFile(outputPath, options);
                }
                // Large images are sampled down harder for the preview
                if(options.outWidth >= 3500 || options.outHeight >= 3500) {
                    // Must be reset to false, or the second decode would again return only the
                    // bounds.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 4;

                    Bitmap bmp;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        bmp = SaveBitmapUtils.readBitmapFromPathOptionsByQ(this, outputPath, options);
                    }else {
                        bmp = BitmapFactory.decodeFile(outputPath, options);
                    }
                    // The 16 dp corner radius is converted to pixels, so the rounding looks the
                    // same across screen densities.
                    Bitmap roundBitmap = BitmapRoundUtils.toRoundCorner(bmp, MediaUtils.dpToPx(16.0F));

                    profileImage.setImageBitmap(roundBitmap);
                }else {
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 2;

                    Bitmap bmp;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        bmp = SaveBitmapUtils.readBitmapFromPathOptionsByQ(this, outputPath, options);
                    }else {
                        bmp = BitmapFactory.decodeFile(outputPath, options);
                    }
                    Bitmap roundBitmap = BitmapRoundUtils.toRoundCorner(bmp,MediaUtils.dpToPx(16.0F));

                    profileImage.setImageBitmap(roundBitmap);
                }
            }
        }catch (Exception ignored) {
        }

        // Each listener set here sends its view to onClick, which matches the view by identity
        // against these fields.
        backUpButton.setOnClickListener(this);

        backToHomeButton.setOnClickListener(this);

        profileImage.setOnClickListener(this);

        instagramButton.setOnClickListener(this);

        twitterButton.setOnClickListener(this);

        whatsappButton.setOnClickListener(this);

        facebookButton.setOnClickListener(this);

        tiktokButton.setOnClickListener(this);

        moreShareButton.setOnClickListener(this);

        removeAdLayout.setOnClickListener(this);

        makeAgainLayout.setOnClickListener(this);
    }

    /**
     * Reads the intent extras and binds the views. The prime layout and the coin layout are bound
     * only for the packages that match the checks, so those fields stay null in other builds.
     */
    public final void initViews() {

        outputPath = getIntent().getStringExtra("extra_output");

        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera",true);

        backUpButton = findViewById(R.id.back_up);

        backToHomeButton = findViewById(R.id.back_to_home);
        // The "is_enter_from_homepage" preference takes priority. Only when it is false does the
        // camera extra decide between the back-to-camera icon and the close icon.
        if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
            backToHomeButton.setImageResource(R.drawable.selector_tab_home);
        }else {
            if(enterFromCamera) {
                backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
            }else {
                backToHomeButton.setImageResource(R.drawable.selector_share_close);
            }
        }

        profileImage = findViewById(R.id.profile_image);

        instagramButton = findViewById(R.id.instagram);

        twitterButton = findViewById(R.id.twitter);

        whatsappButton = findViewById(R.id.whatsapp);

        facebookButton = findViewById(R.id.facebook);

        tiktokButton = findViewById(R.id.tiktok);

        moreShareButton = findViewById(R.id.more_share);

        // Only these package-name checks show the prime layout, and its clicks go to a
        // ShareClickListener with argument 0 rather than to onClick.
        if (JudgePackNameUtils.isS9CameraPackName(getPackageName()) || JudgePackNameUtils.isMiXCameraPackName(getPackageName())) {
            primeLayout = findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new ShareClickListener(this,0));
        }

        if (JudgePackNameUtils.isCoolMiCameraPackName(getPackageName())){
            coinLayout = findViewById(R.id.coin_layout);
            coinText = findViewById(R.id.coin_text);
            // The coin layout is hidden right after it is bound, but its text is still updated
            // below.
            coinLayout.setVisibility(View.GONE);
            coinLayout.setOnClickListener(new ShareClickListener(this,1));
            // Adds one coin each time this runs: with nothing stored, the default of 20 becomes
            // 21, which is saved and shown. This runs on every onCreate, so recreating the
            // activity adds another coin. onResume only reads the value.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity",20) + 1;
            PreferenceManager.getDefaultSharedPreferences(ShareEditActivity.this).edit().putInt("coin_quantity",coinQuantity).apply();
            coinText.setText(String.valueOf(coinQuantity));
        }

        removeAdLayout = findViewById(R.id.remove_ad);

        makeAgainLayout = findViewById(R.id.make_again);

        makeAgainIcon = findViewById(R.id.make_again_icon);
        if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
            makeAgainIcon.setImageResource(R.drawable.ic_make_again_home);
        }else {
            makeAgainIcon.setImageResource(R.drawable.ic_make_again);
        }
    }

    /**
     * Builds a send intent for the image, limits it to the given package, and shows it through a
     * chooser. Any exception is caught and dropped, so a failure gives no feedback.
     */
    public final void shareToPackage(String packageName) {

        try {
            if(outputPath != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                File file = new File(outputPath);
                // When the file is missing or is not a regular file, the intent is still sent, but
                // it has no type and no image stream.
                if (file.exists() && file.isFile()) {
                    // From N onward the image goes out as a content URI from SaveBitmapUtils.
                    // Earlier versions use a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getImageContentUri(this,file.getAbsolutePath()));
                    } else {
                        Uri imageUri = Uri.fromFile(file);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"");
                // Setting the package narrows the chooser to activities of that one app.
                shareIntent.setPackage(packageName);
                // NEW_TASK starts the share target in its own task.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "Share"));

            }
        }catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {

        if(v == backUpButton) {
            // The debounce time is recorded only when a click passes, so repeated fast taps keep
            // getting ignored until 500 ms have passed since the last accepted one.
            if (System.currentTimeMillis() - lastClickTime > 500) {

                finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == backToHomeButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                // The broadcast is restricted to this app's own package, so only this app's
                // receivers get the "receiver_finish" action.
                sendBroadcast(new Intent("receiver_finish").setPackage(getPackageName()));

                this.finish();
                this.overridePendingTransition(0, R.anim.activity_out);

                // When the "notification" preference is set, a second broadcast asks this app to
                // start its main activity after this screen closes.
                boolean isNotification = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification",false);
                if(isNotification) {
                    sendBroadcast(new Intent("start_main_activity").setPackage(getPackageName()));
                }

                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == profileImage) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                // Passes the image path, the preview's on-screen bounds and its scale type, so the
                // viewer can animate from where the thumbnail sits.
                Intent intent = new Intent(this, PicViewActivity.class);
                intent.putExtra("image_file", outputPath);

                Rect rect = new Rect();
                profileImage.getGlobalVisibleRect(rect);
                intent.putExtra("rect", rect);
                intent.putExtra("scaleType", profileImage.getScaleType());
                startActivity(intent);
                // A zero enter and exit animation leaves the transition to the viewer itself.
                overridePendingTransition(0, 0);

                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == instagramButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                shareToPackage("com.instagram.android");

                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == twitterButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                shareToPackage("com.twitter.android");

                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == whatsappButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                shareToPackage("com.whatsapp");

                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == facebookButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                shareToPackage("com.facebook.katana");

                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == tiktokButton) {
            if (System.currentTimeMillis() - lastClickTime > 500) {

                shareToPackage("com.zhiliaoapp.musically");

                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == moreShareButton) {

            // Unlike shareToPackage, this builds an unrestricted chooser and shows an error toast
            // when the file is missing or the share throws.
            if (System.currentTimeMillis() - lastClickTime > 500) {

                if(outputPath != null) {
                    Intent extImg = new Intent(Intent.ACTION_SEND);
                    File file = new File(outputPath);

                    if (file.exists() && file.isFile()) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                extImg.setType("image/*");
                                extImg.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getImageContentUri(this,file.getAbsolutePath()));
                            } else {
                                Uri imageUri = Uri.fromFile(file);
                                extImg.setType("image/*");
                                extImg.putExtra(Intent.EXTRA_STREAM, imageUri);
                            }
                            extImg.putExtra(Intent.EXTRA_SUBJECT,"Share");
                            extImg.putExtra(Intent.EXTRA_TEXT,"");
                            extImg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(extImg, "Share"));

                        }catch (Exception e) {
                            try {
                                int style = ToastUtils.style;

                                ToastUtils.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
                            }catch (Exception ignored) {
                            }
                        }
                    }else {
                        try {
                            int style = ToastUtils.style;

                            ToastUtils.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
                        }catch (Exception ignored) {
                        }
                    }
                }

                // This runs whether or not outputPath is null, so even a click that does nothing
                // restarts the debounce window.
                lastClickTime = System.currentTimeMillis();

            }
        }else if(v == removeAdLayout) {

            // The first and last branches send the same "show_prime_view" broadcast. The middle
            // branch opens the upgrade screen directly, unless either paid flag is already set.
            if(JudgePackNameUtils.isCoolMiCameraPackName(getPackageName())) {
                if (System.currentTimeMillis() - lastClickTime > 500) {

                    sendBroadcast(new Intent("show_prime_view").setPackage(getPackageName()));
                    lastClickTime = System.currentTimeMillis();

                }
            }else if(JudgePackNameUtils.isCujiPackName(getPackageName())) {
                // Either flag counts as paid. onPurchasesUpdated sets both when it finds the
                // unlock product or the yearly subscription.
                if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_pay", false) ||
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IS_PAY_BY_TIME", false)) {
                    ToastUtils.makeText(this, "You are prime user, thanks", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(this, PrimeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            }else {
                if (System.currentTimeMillis() - lastClickTime > 500) {

                    sendBroadcast(new Intent("show_prime_view").setPackage(getPackageName()));
                    lastClickTime = System.currentTimeMillis();

                }
            }

        }else if(v == makeAgainLayout) {
            // Does the same as the back-to-home branch: it closes other screens by broadcast,
            // finishes, and starts the main activity when the notification flag is set. Only the
            // icon chosen in initViews differs.
            if (System.currentTimeMillis() - lastClickTime > 500) {

                sendBroadcast(new Intent("receiver_finish").setPackage(getPackageName()));

                this.finish();
                this.overridePendingTransition(0, R.anim.activity_out);

                boolean isNotification = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false);
                if (isNotification) {
                    sendBroadcast(new Intent("start_main_activity").setPackage(getPackageName()));
                }

                lastClickTime = System.currentTimeMillis();

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            if (JudgePackNameUtils.isPhotoEditorPackName(getPackageName())) {
                // Copies the static enter count from ShareActivity into preferences for the
                // package that matches this check.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("enter_counts", ShareActivity.enterCounts).apply();
            }

            if (JudgePackNameUtils.isS10CameraPackName(getPackageName()) || JudgePackNameUtils.isHwCameraPackName(getPackageName()) || JudgePackNameUtils.isOS13CameraPackName(getPackageName()) ||
                    JudgePackNameUtils.isCoolMiCameraPackName(getPackageName()) || JudgePackNameUtils.isS20CameraPackName(getPackageName()) || JudgePackNameUtils.isOneS20CameraPackName(getPackageName())
                || JudgePackNameUtils.isPhotoEditorPackName(getPackageName()) || JudgePackNameUtils.isOS14CameraPackName(getPackageName())) {

                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                    boolean isPrimeMonth = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
                }
            }else if (JudgePackNameUtils.isMiXCameraPackName(getPackageName())) {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                    boolean isPrimeMonth = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
                }
            }

            setContentView(R.layout.activity_share_edit);

            // Must run after setContentView, because findViewById returns views only from the
            // inflated layout.
            initViews();

            loadPreviewImage();

            // Clearing the window background means the layout has to paint the whole screen
            // itself.
            getWindow().setBackgroundDrawable(null);
            int winWidth = getResources().getDisplayMetrics().widthPixels;
            int winHeight = getResources().getDisplayMetrics().heightPixels;

            // The billing connection opens only for users who have not paid. Its purchase results
            // come back through onPurchasesUpdated.
            if (!PreferenceManager.getDefaultSharedPreferences(ShareEditActivity.this).getBoolean("is_pay", false) && !PreferenceManager.getDefaultSharedPreferences(ShareEditActivity.this).getBoolean("IS_PAY_BY_TIME", false)) {
                billingHelper = new BillingManager(this, this);
            }
            // Runs again in onWindowFocusChanged, because the system bars can come back when focus
            // changes.
            ConfigUtils.hideSystemBar(this);
        }catch (Exception ignored) {
            this.finish();
            ToastUtils.makeText(this,"Saved to gallery", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases the preview's drawable callback and background so the view no longer references
     * this activity, and ends the billing connection if one was opened.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(profileImage != null) {
            Drawable drawable = profileImage.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }
        if(billingHelper != null) {
            billingHelper.endConnection();
            billingHelper = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same exit animation as the back button and consumes the key.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.finish();
            this.overridePendingTransition(0, R.anim.activity_out);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-reads the preference state each time the screen returns, for example after the upgrade
     * screen or a purchase has changed the flags.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Either flag hides the prime layout. The null check covers builds where initViews never
        // bound that layout.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.GONE);
            }
        }

        if(JudgePackNameUtils.isCoolMiCameraPackName(getPackageName())) {
            // Shows the stored count without adding to it. Only initViews increments the coins.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coinQuantity));
            }
        }

        if(JudgePackNameUtils.isPhotoEditorPackName(getPackageName())) {
            // Posts the task with argument 3 to run 400 ms later on the decor view's message
            // queue.
            getWindow().getDecorView().postDelayed(new CameraTask(this, 3), 400);
        }
    }

    @Override
    public final void onPurchasesUpdated(List purchases) {
        if (purchases != null) {
            if (purchases.size() > 0) {
                boolean isSubscribed = false;
                // Each match is written as soon as it is found. The subscription flags are written
                // only once, after the loop, even when several subscription entries are present.
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchaseItem = (Purchase) purchases.get(i);
                    if (purchaseItem.getProducts().contains("cuji_cam_unlock_prime")) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                    }else if (purchaseItem.getProducts().contains("cuji_yearly_subscribe")) {
                        isSubscribed = true;
                    }
                }
                if(isSubscribed) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                }
            } else {
                // An empty list changes nothing in release builds. When the debug flag is set, it
                // still marks the user as paid.
                if (ConfigUtils.IS_DEBUG) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
                }
            }
        }else {
            // A null list is handled like an empty one: only the debug flag leads to a write.
            if (ConfigUtils.IS_DEBUG) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_pay", true).apply();
            }
        }
    }

    @Override
    public final void onQueryStart() {

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again whenever focus changes, in either direction, since a dialog
        // or the notification shade can bring them back.
        ConfigUtils.hideSystemBar(this);
    }
}
