/*
 * Re-attaches the activity's snap helper to its RecyclerView after setting the page it treats as
 * current.
 */
package app.gallery.click;

import com.camera.function.main.selector.ImageDetailActivity;

public final class PageResetRunnable implements Runnable
{
    public final ImageDetailActivity activity;

    public PageResetRunnable(ImageDetailActivity imagedetailactivity, int i)
    {
        mode = i;
        activity = imagedetailactivity;
    }

    public final int mode;

    @Override
    public final void run()
    {
        switch(mode)
        {
        case 0: // '\0'
            // Mode 0 picks the page before the deleted one, so a deletePosition of 3 gives 2; mode
            // 1 and any other mode reset to the first page.
            activity.snapHelper.currentPosition = -1 + activity.deletePosition;
            activity.snapHelper.attachToRecyclerView(activity.recyclerView);
            break;

        case 1: // '\001'
            activity.snapHelper.currentPosition = 0;
            activity.snapHelper.attachToRecyclerView(activity.recyclerView);
            break;

        default:
            activity.snapHelper.currentPosition = 0;
            activity.snapHelper.attachToRecyclerView(activity.recyclerView);
            break;
        }
    }
}
