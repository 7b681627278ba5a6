/*
 * Shows a purchase screen and records what the user has bought as flags in the default shared
 * preferences. onCreate creates a BillingManager only while neither paid flag is set, lays out the
 * views, registers a broadcast receiver and wires three buttons to PrimeButtonListener.
 * onQueryStart runs a restore task through that manager. Product details reach
 * onProductDetailsResponse and go to the UI thread, and onPurchasesUpdated writes the paid flags.
 * onDestroy ends the billing connection and unregisters the receiver that onCreate registered, so
 * the two must stay paired.
 */
package com.camera.function.main.billing;

import app.callback.ActivityActionReceiver;
import app.egl.EglSurface;
import app.singleton.MediaUtils;
import app.text.LinkSpan;
import billing.BillingManager;
import billing.PrimeButtonListener;
import billing.PurchaseCallback;
import billing.PurchaseRestoreTask;
import subtitle.AppUtils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.a_2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;

import java.util.ArrayList;
import java.util.List;

public class PrimeActivity extends AppCompatActivity implements PurchaseCallback, ProductDetailsResponseListener {

    public static final int DEFAULT_VALUE = 0;

    public ImageView cancelButton;
    public ImageView topImage;
    public LinearLayout subscribeButton;
    public LinearLayout payButton;
    public TextView subText;
    public TextView purchaseDialogText;

    /**
     * Created with this activity and the selector 3, registered in initIntentFilter and
     * unregistered in onDestroy.
     */
    public final ActivityActionReceiver purchaseReceiver = new ActivityActionReceiver(this,3);
    /**
     * Stays null when the user has already paid, so every use checks for null first.
     */
    public BillingManager billingManager;

    /**
     * Builds one restore task from an in-app product list and a subscription list, then handles
     * three manager states: ready runs it now, connecting queues it in pendingTasks, otherwise it
     * marks connecting and starts a connection that carries the task. Setting connecting before
     * startConnection makes a second call during setup queue its task instead of opening another
     * connection.
     */
    @Override
    public final void onQueryStart() {
        if(billingManager!=null){
            ArrayList<String> list = new ArrayList<String>();
            list.add("cuji_cam_unlock_prime");
            ArrayList<String> monthlist = new ArrayList<>();
            monthlist.add("cuji_yearly_subscribe");
            BillingManager manager = billingManager;
            PurchaseRestoreTask restoreTask = new PurchaseRestoreTask(manager, list, this, monthlist);
            if (manager.ready) {
                restoreTask.run();
            } else if (manager.connecting) {
                // a connection is already being set up, run the task once it is ready
                manager.pendingTasks.add(restoreTask);
            } else {
                manager.connecting = true;
                manager.client.startConnection(new EglSurface(manager, restoreTask, 11, false));
            }
        }
    }

    /**
     * Only response code 0 (OK in the Play Billing library) is handled, and any other code changes
     * nothing on screen. Play Billing may call this listener off the main thread, so the list is
     * posted with runOnUiThread.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult k_, List<ProductDetails> typeDispatcher) {
        if (k_.getResponseCode() == 0) {
            //success update
            final List purchaseItemList = typeDispatcher;
            runOnUiThread(new a_2(3, this, purchaseItemList));
        }
    }

    /**
     * A null or empty list writes nothing. Each purchase whose products include the one-time
     * unlock id sets four flags. After the loop the following block sets its four flags for any
     * non-empty list. For example, a single subscription purchase matches nothing in the loop but
     * still gets is_pay, IS_PAY_BY_TIME, is_prime_month and take_filter_photo_to_prime set.
     */
    @Override
    public final void onPurchasesUpdated(List purchaseItem) {
        if (purchaseItem != null && purchaseItem.size() > 0) {
            for(int j = 0; j<purchaseItem.size(); j++){
                Purchase item = (Purchase) purchaseItem.get(j);
                if (item.getProducts().contains("cuji_cam_unlock_prime")){
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                            .edit().putBoolean("is_pay", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                            .edit().putBoolean("is_remove_ad", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                            .edit().putBoolean("take_filter_photo_to_prime", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                            .edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                } else if (item.getProducts().contains("cuji_yearly_subscribe")){
                }
            }

            if (true){
                PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                        .edit().putBoolean("is_pay", true).apply();
                PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                        .edit().putBoolean("IS_PAY_BY_TIME", true).apply();
                PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                        .edit().putBoolean("is_prime_month", true).apply();
                PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this)
                        .edit().putBoolean("take_filter_photo_to_prime", true).apply();
            }else {
                PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("IS_PAY_BY_TIME", true).apply();
            }
        }
    }

    /**
     * Listens for the failed and success purchase actions. The RECEIVER_NOT_EXPORTED flag exists
     * from API 33, so older versions use the two-argument overload.
     */
    private void initIntentFilter() {
        IntentFilter primeIntent = new IntentFilter();
        primeIntent.addAction("receive_prime_failed");
        primeIntent.addAction("receive_prime_succee");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(purchaseReceiver, primeIntent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(purchaseReceiver, primeIntent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime);

        // Either flag counts as paid, and then no billing client is made.
        if (!PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).getBoolean("is_pay", false)
            && !PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).getBoolean("IS_PAY_BY_TIME", false)) {
            billingManager = new BillingManager(this,this);
        }
        cancelButton = (ImageView) findViewById(R.id.prime_cancel);
        FrameLayout.LayoutParams cmParams = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
        // The platform status bar height is looked up in the system resources. The cancel button
        // is then placed that far from the top plus 10dp, so it sits below the status bar area.
        Resources resources = Resources.getSystem();
        int status = resources.getIdentifier("status_bar_height", "dimen", "android");
        cmParams.topMargin = resources.getDimensionPixelSize(status)+MediaUtils.dpToPx(10f);
        cancelButton.setLayoutParams(cmParams);

        topImage = (ImageView) findViewById(R.id.top_fm_img);
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) topImage.getLayoutParams();

        linearParams.width = AppUtils.getRealScreenWidth();

        // Keeps the top image at a 1.3 width-to-height ratio, for example a width of 1080 gives
        // 1080 / 1.3 = 830.77, rounded to 831.
        linearParams.height = Math.round((float) linearParams.width / 1.3f);

        topImage.setLayoutParams(linearParams);
        purchaseDialogText = (TextView) findViewById(R.id.dialog_purchase);
        subscribeButton = (LinearLayout) findViewById(R.id.btn_prime_sub);
        payButton = (LinearLayout) findViewById(R.id.btn_prime_pay);
        subText = (TextView) findViewById(R.id.sub_text);

        // Uses a price stored in preferences when present. Otherwise it shows a fixed fallback
        // price.
        String price = PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).getString("prime_sub_price", null);
        if (price != null){
            subText.setText("Free try 3-day, then "+price+"/year");
        }else {
            subText.setText("Free try 3-day, then $9/year");
        }
        initIntentFilter();
        try {
            String detailLink = getResources().getString(R.string.prime_detail_link);
            String detailText = getResources().getString(R.string.prime_detail_text);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(detailText);
            // Takes the last occurrence of the link text. If it is absent, mLinkPos is -1 and
            // setSpan throws, the empty catch swallows it, and the view keeps its layout text.
            int mLinkPos = detailText.lastIndexOf(detailLink);
            int mEndPos = mLinkPos + detailLink.length();
            LinkSpan linkSpan = new LinkSpan(PrimeActivity.this,2);
            spannableStringBuilder.setSpan(linkSpan, mLinkPos, mEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Alpha 0x80 makes the link about half-transparent black.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.argb(0x80,0x00,0x00,0x00)), mLinkPos, mEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan(),mLinkPos,mEndPos,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Clickable spans only respond to taps when the TextView has a LinkMovementMethod.
            purchaseDialogText.setMovementMethod(LinkMovementMethod.getInstance());
            purchaseDialogText.setText(spannableStringBuilder);
        } catch (Exception e) {
        }

        // Each button gets a listener holding this activity and its own index, 0, 1 or 2.
        cancelButton.setOnClickListener(new PrimeButtonListener(this, 0));

        subscribeButton.setOnClickListener(new PrimeButtonListener(this, 1));

        payButton.setOnClickListener(new PrimeButtonListener(this, 2));

        ConfigUtils.hideSystemBar(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closing the connection and clearing the field makes later null checks skip billing work.
        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }

        // Pairs with the registerReceiver call in onCreate.
        if (purchaseReceiver != null) {
            unregisterReceiver(purchaseReceiver);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the activity_out exit animation. The event still goes to super, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again on every focus change, gained or lost, on top of the call at
        // the end of onCreate.
        ConfigUtils.hideSystemBar(PrimeActivity.this);
    }

}
