/*
 * Posted by DeleteClickListener 100 ms after the last image is removed, it points the snap helper
 * at the new last page and re-attaches it to the RecyclerView.
 */
package app.gallery.click;

import com.camera.function.main.selector.ImageDetailActivity;

public final class PageResetTask implements Runnable
{
    public final int mode;
    public final DeleteClickListener owner;

    public PageResetTask(DeleteClickListener obj, int value)
    {
        this.mode = value;
        owner = obj;
    }

    @Override
    public final void run()
    {
        // Both modes do the same thing: the owner's position minus one, so position 4 out of five
        // images gives 3, the last index of the four left.
        switch (mode)
        {
            case 0:
                DeleteClickListener delete1 = owner;
                ImageDetailActivity activity1 = delete1.host.detailActivity;
                activity1.snapHelper.currentPosition = delete1.position - 1;
                activity1.snapHelper.attachToRecyclerView(activity1.recyclerView);
                break;

            case 1:
            default:
                DeleteClickListener delete2 = owner;
                ImageDetailActivity activity2 = delete2.host.detailActivity;
                activity2.snapHelper.currentPosition = delete2.position - 1;
                activity2.snapHelper.attachToRecyclerView(activity2.recyclerView);
                break;

        }
    }
}
