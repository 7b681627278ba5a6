/*
 * TimerTask that, when its timer fires, hands a DelayedRunnable in mode 1 to the CollageBuilder
 * activity's uiExecutor instead of doing the work on the timer thread.
 */
package app.camera.ui;

import java.util.TimerTask;

public final class DelayedTask extends TimerTask
{
    public final CollageBuilder owner;

    public final long delay;


    public DelayedTask(CollageBuilder owner, long delay)
    {
        this.owner = owner;
        this.delay = delay;
    }


    @Override
    public void run()
    {
        owner.activity.uiExecutor.execute(new DelayedRunnable(this, 1));
    }
}
