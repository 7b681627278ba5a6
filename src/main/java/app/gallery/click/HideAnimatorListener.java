/*
 * Hides the detail activity's snackbar view when its animation ends; mode 0 also shows the prime
 * banner again unless the user closed it.
 */
package app.gallery.click;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.camera.function.main.selector.ImageDetailActivity;

public final class HideAnimatorListener extends AnimatorListenerAdapter
{
    public final ImageDetailActivity activity;

    public final int mode;

    public HideAnimatorListener(ImageDetailActivity imagedetailactivity, int i)
    {
        mode = i;
        activity = imagedetailactivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        // Any mode other than 0 only hides the snackbar, leaving the banner as it is.
        switch(mode)
        {
        case 0: // '\0'
            super.onAnimationEnd(animator);
            activity.mySnackbar.setVisibility(View.GONE);
            if(!activity.primeBannerClosed)
            {
                View view = activity.primeBannerLayout;
                // The banner view may be null, in which case nothing is shown.
                if(view != null)
                    view.setVisibility(View.VISIBLE);
            }
            break;

        default:
            super.onAnimationEnd(animator);
            activity.mySnackbar.setVisibility(View.GONE);
            break;
        }
    }
}
