/*
 * Updates a CameraActivity's gallery thumbnail around a save. With flag true it starts a looping
 * white border pulse on the thumbnail and marks the gallery busy. With flag false it stops the
 * pulse, marks the gallery idle, hides the saving overlay and resets the bar colours. After either
 * branch, if the gallery is idle, the activity's stored bitmap is put into the thumbnail. The
 * animator is stored on the activity, so one instance serves every call.
 */
package app.camera.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.utils.StatusBarUtils;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Mode 0 drives the gallery thumbnail blink on a CameraActivity (the thumbnail's ring pulses
 * while a picture saves). The target must match the mode, or the cast throws ClassCastException.
 */
public final class UiUpdateTask implements Runnable
{
    /**
     * Only 0 has work. Any other value returns without doing anything.
     */
    public final int mode;

    public final Object target;

    /**
     * True starts the pulse and false stops it.
     */
    public final boolean flag;

    public UiUpdateTask(Object target, boolean flag, int mode)
    {
        this.mode=mode;
        this.target=target;
        this.flag=flag;
    }

    @Override
    public final void run()
    {
        switch(mode)
        {
            case 0:
                CameraActivity activity=(CameraActivity)target;
                CircleImageView imageView=activity.findViewById(R.id.civ_gallery);
                if(flag)
                {
                    // The animator is built only on first use. It interpolates in ARGB from white
                    // at alpha 200 to white at alpha 63, repeats forever (-1 is
                    // ValueAnimator.INFINITE) and reverses every 500 ms, so one full pulse takes 1
                    // s.
                    if(activity.galleryAnimator==null)
                    {
                        activity.galleryAnimator=ValueAnimator.ofInt(Color.argb(200,255,255,255),Color.argb(63,255,255,255));
                        activity.galleryAnimator.setEvaluator(new ArgbEvaluator());
                        activity.galleryAnimator.setRepeatCount(-1);
                        activity.galleryAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        activity.galleryAnimator.setDuration(500);
                    }
                    // Listeners are replaced rather than added, so repeated starts do not pile up
                    // listeners on the shared animator. Each start also binds the listener to the
                    // thumbnail view found for this call.
                    activity.galleryAnimator.removeAllUpdateListeners();
                    activity.galleryAnimator.addUpdateListener(animation -> imageView.setBorderColor((Integer) animation.getAnimatedValue()));
                    activity.galleryAnimator.start();
                    activity.galleryIdle=false;
                }
                else
                {
                    ValueAnimator animator=activity.galleryAnimator;
                    // If no animator exists yet, stopping does nothing: galleryIdle, the overlay
                    // and the bar colours keep their state.
                    if(animator!=null)
                    {
                        animator.cancel();
                        activity.galleryIdle=true;
                        activity.savingOverlay.setVisibility(View.GONE);
                        if(PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_ratio","2").equals("4"))
                        {
                            StatusBarUtils.setBarColor(activity,Color.rgb(43,45,44));
                            com.bumptech.glide.c_2.D(activity.getWindow(),Color.rgb(43,45,44));
                        }
                        else
                        {
                            StatusBarUtils.setBarColor(activity,Color.rgb(43,45,44));
                            com.bumptech.glide.c_2.D(activity.getWindow(),Color.rgb(43,45,44));
                        }
                    }
                }
                try
                {
                    // The bitmap is only set while idle, so the thumbnail image does not change
                    // during the pulse. Any exception thrown here is swallowed.
                    if(activity.galleryIdle)
                    {
                        Bitmap bitmap=activity.galleryBitmap;
                        if(bitmap!=null)
                        {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
                catch(Exception ignored)
                {

                }
                return;
        }
    }
}
