/*
 * PassThroughFilter that stores each draw argument in lastValue after the parent's draw has run.
 */
package app.widget;

import android.content.Context;

import app.filter.PassThroughFilter;

public final class ScrollableWidget extends PassThroughFilter {
    public int savedValue;
    public int lastValue;

    public ScrollableWidget(Context context) {
        super(context);
    }

    @Override
    public final void draw(int param1Int) {
        super.draw(param1Int);
        this.lastValue = param1Int;
    }
}
