/*
 * Keeps the snap helper's current page in step with the RecyclerView once a scroll settles, then
 * refreshes the favorite and edit icons for that page.
 */
package app.gallery.click;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.selector.ImageDetailActivity;

public final class PageScrollListener extends RecyclerView.OnScrollListener
{
    public final ImageDetailActivity activity;

    public PageScrollListener(ImageDetailActivity imagedetailactivity)
    {
        activity = imagedetailactivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        super.onScrollStateChanged(recyclerview, i);
        if(i == 0)
        {
            int j = activity.layoutManager.findFirstVisibleItemPosition();
            int k = activity.layoutManager.findLastVisibleItemPosition();
            // With both ends at 0 the page is 0, and with 0 and 1 it is 1; one visible item gives
            // its index, and any other range gives first + 1, so 2 to 3 gives 3.
            if(j == 0 && k == 0)
                activity.snapHelper.currentPosition = 0;
            else
            if(j == 0 && k == 1)
                activity.snapHelper.currentPosition = 1;
            else
            if(j == k)
                activity.snapHelper.currentPosition = k;
            else
                activity.snapHelper.currentPosition = j + 1;
            activity.updateFavoriteIcon();
            activity.updateEditIcon();
        }
    }
}
