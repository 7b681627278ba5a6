/*
 * Reacts to the end of an animation with one of several UI or billing follow-ups, chosen by the
 * int mode given at construction, with target cast to the class that mode expects. Most modes
 * first call the adapter's onAnimationEnd, then show or hide a view on the target's activity.
 * Modes 6 and 7 look up product details through the activity's BillingManager, connecting first if
 * needed, and record in default shared preferences which purchase type was chosen. Mode 8 resets
 * an ImageOverlay's animation, and any unlisted mode falls to the default, which expects an
 * ActivityActionReceiver wrapping an ImageDetailActivity.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.preference.PreferenceManager;
import android.view.View;

import adjust.ImageOverlay;

import app.callback.ActivityActionReceiver;
import app.callback.CameraTask;
import app.gallery.click.ImageDetailClickListener;

import billing.BillingManager;
import billing.PrimeButtonListener;
import billing.SkuDetailsLookup;

import com.camera.function.main.selector.ImageDetailActivity;
import com.cuji.cam.camera.R;

import app.egl.EglSurface;

// Mode 9 (BubbleSeekBar library internals) is left out: nothing creates it.
public final class AnimatorEndListener extends AnimatorListenerAdapter
{
    /**
     * Selects the branch in onAnimationEnd and fixes the class target must be; a mismatched pair
     * throws ClassCastException only when the animation ends.
     */
    public final int mode;
    public final Object target;


    public AnimatorEndListener(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public void onAnimationEnd(Animator animation)
    {
        switch (mode) {
            case 0:
                // The hint appears once the animation finishes.
                super.onAnimationEnd(animation);
                ((CollageRunnable)((CameraTask)target).target).owner.activity.hintView.setVisibility(View.VISIBLE);

                break;
            // Same as mode 0, except the task's target is a CameraActionCallbacks rather than a
            // CollageRunnable.
            case 1:
                super.onAnimationEnd(animation);
                ((CameraActionCallbacks)((CameraTask)target).target).activity.hintView.setVisibility(View.VISIBLE);

                break;
            // Restores the switch-camera button's normal selector drawable once its animation is
            // over.
            case 2:
                super.onAnimationEnd(animation);
                ((CameraClickListener)target).activity.switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
                break;
            case 3:
                super.onAnimationEnd(animation);
                ((CameraClickListener)target).activity.hintView.setVisibility(View.VISIBLE);

                break;
            // Modes 4 and 5 behave identically: both hide the snackbar of the
            // ImageActionListener's activity.
            case 4:
                super.onAnimationEnd(animation);
                ((ImageActionListener)target).activity.snackbarLayout.setVisibility(View.GONE);
                break;
            case 5:
                super.onAnimationEnd(animation);
                ((ImageActionListener)target).activity.snackbarLayout.setVisibility(View.GONE);
                break;
            case 6:

                super.onAnimationEnd(animation);

                // Yearly subscription lookup, with three BillingManager states: ready runs the
                // lookup now; connecting queues it in pendingTasks instead of opening a second
                // connection; otherwise connecting is set before startConnection, so a later end
                // event queues rather than connecting again, and the EglSurface listener carries
                // the lookup.
                BillingManager mBillingManager = ((PrimeButtonListener)target).activity.billingManager;
                SkuDetailsLookup skuDetailsLookup = new SkuDetailsLookup(mBillingManager, "cuji_yearly_subscribe", "subs");
                if (mBillingManager.ready) {
                    skuDetailsLookup.run();
                } else if (mBillingManager.connecting) {
                    mBillingManager.pendingTasks.add(skuDetailsLookup);
                } else {
                    mBillingManager.connecting = true;
                    mBillingManager.client.startConnection(new EglSurface(mBillingManager, skuDetailsLookup, 11, false));
                }

                // Stores false under is_select_one_time_pay for the subscription, while mode 7
                // stores true for the one-time purchase; apply writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(((PrimeButtonListener)target).activity).edit().putBoolean("is_select_one_time_pay", false).apply();
                break;
            case 7:

                super.onAnimationEnd(animation);

                // Same three-way connect logic as mode 6, but for the one-time in-app product.
                BillingManager mBillingManager1 = ((PrimeButtonListener)target).activity.billingManager;
                SkuDetailsLookup skuDetailsLookup1 = new SkuDetailsLookup(mBillingManager1, "cuji_cam_unlock_prime", "inapp");
                if (mBillingManager1.ready) {
                    skuDetailsLookup1.run();
                } else if (mBillingManager1.connecting) {
                    mBillingManager1.pendingTasks.add(skuDetailsLookup1);
                } else {
                    mBillingManager1.connecting = true;
                    mBillingManager1.client.startConnection(new EglSurface(mBillingManager1, skuDetailsLookup1, 11, false));
                }

                PreferenceManager.getDefaultSharedPreferences(((PrimeButtonListener)target).activity).edit().putBoolean("is_select_one_time_pay", true).apply();
                break;
            case 8:

                ((ImageOverlay)target).animationProgress = 0.0f;
                if(((ImageOverlay)target).hostView != null) {
                    ((ImageOverlay)target).hostView.invalidate();
                }
                break;
            // Hides the detail snackbar, then shows the prime banner unless primeBannerClosed is
            // set or the banner layout is null.
            case 10:
                super.onAnimationEnd(animation);
                ((ImageDetailClickListener)target).detailActivity.mySnackbar.setVisibility(View.GONE);
                if(!((ImageDetailClickListener)target).detailActivity.primeBannerClosed) {
                    if(((ImageDetailClickListener)target).detailActivity.primeBannerLayout != null) {
                        ((ImageDetailClickListener)target).detailActivity.primeBannerLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Same as mode 10, but reaches the ImageDetailActivity through the
            // ActivityActionReceiver's target; every mode not listed above lands here.
            default:
                super.onAnimationEnd(animation);
                ((ImageDetailActivity)((ActivityActionReceiver)target).target).mySnackbar.setVisibility(View.GONE);

                if(!((ImageDetailActivity)((ActivityActionReceiver)target).target).primeBannerClosed) {
                    if(((ImageDetailActivity)((ActivityActionReceiver)target).target).primeBannerLayout != null) {
                        ((ImageDetailActivity)((ActivityActionReceiver)target).target).primeBannerLayout.setVisibility(View.VISIBLE);
                    }
                }

        }
    }
}
