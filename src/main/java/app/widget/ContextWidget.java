/*
 * PassThroughFilter subclass that only forwards its context and adds no behavior of its own.
 */
package app.widget;

import android.content.Context;

import app.filter.PassThroughFilter;

public final class ContextWidget extends PassThroughFilter {
    public ContextWidget(Context context) {
        super(context);
    }
}
