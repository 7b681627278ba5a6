package app.camera.ui;

import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import app.camera.render.RenderUtils;
import com.astuetz.PagerSlidingTabStrip;
import com.camera.function.main.ui.CameraActivity;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lhh.apst.library.CustomPagerSlidingTabStrip;

/**
 * One layout listener for four target kinds picked by type; target must be the class its type
 * expects, or the cast throws.
 */
public final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final KeyEvent.Callback target;

    public TabLayoutListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (type){
            // Stays registered and fires on every layout pass, so it acts only when the screen
            // height actually changed.
            case 0:
                CameraActivity activity = (CameraActivity) target;
                if (activity.watchLayoutHeight) {
                    int height = RenderUtils.getScreenHeight();
                    if (height != activity.lastScreenHeight) {
                        activity.layoutManager.layoutPreview();
                        activity.lastScreenHeight = height;
                    }
                }
                break;
            // Removes itself first so this runs only once, after the first layout.
            case 1:
                PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) target;
                tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tabStrip.l = tabStrip.j.getCurrentItem();
                PagerSlidingTabStrip.a(tabStrip, tabStrip.l, 0);
                break;
            case 2:
                AdvancedPagerSlidingTabStrip advancedTabStrip = (AdvancedPagerSlidingTabStrip) target;
                advancedTabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                advancedTabStrip.k = advancedTabStrip.i.getCurrentItem();
                AdvancedPagerSlidingTabStrip.a(advancedTabStrip, advancedTabStrip.k, 0);
                break;
            // Any type other than 0 to 2 lands here.
            default:
                CustomPagerSlidingTabStrip customPagerSlidingTabStrip = (CustomPagerSlidingTabStrip) target;
                customPagerSlidingTabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                customPagerSlidingTabStrip.k = customPagerSlidingTabStrip.i.getCurrentItem();
                CustomPagerSlidingTabStrip.a(customPagerSlidingTabStrip, customPagerSlidingTabStrip.k, 0);
        }
    }
}
