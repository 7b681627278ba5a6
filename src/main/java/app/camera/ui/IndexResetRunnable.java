/*
 * Posts a change to the CollageBuilder's indicator: mode 0 moves it to bitmaps.size() (3 with
 * three bitmaps), and any other mode resets it to 0.
 */
package app.camera.ui;

public final class IndexResetRunnable implements Runnable
{
    public final int mode;
    public final CollageBuilder owner;


    public IndexResetRunnable(CollageBuilder owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public void run()
    {
        switch (mode) {
            case 0:

            this.owner.indicatorView.setIndex(this.owner.bitmaps.size());
                break;
            default:

                this.owner.indicatorView.setIndex(0);
        }
    }
}
