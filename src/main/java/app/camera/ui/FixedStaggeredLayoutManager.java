/*
 * Staggered grid layout manager that never lets the user scroll vertically, because both branches
 * of canScrollVertically return false whatever the mode value is.
 */
package app.camera.ui;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class FixedStaggeredLayoutManager extends StaggeredGridLayoutManager{
    public final int mode;
    public FixedStaggeredLayoutManager(int spanCount, int orientation, int mode) {
        super(spanCount, orientation);
        this.mode = mode;
    }

    @Override
    public boolean canScrollVertically() {
        switch (this.mode) {
            case 0: {
                return false;
            }
            default:{
                return false;
            }
        }
    }
}
