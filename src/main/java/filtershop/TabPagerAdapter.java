/*
 * Pages the two-tab shop through views the activity builds ahead of time; this adapter only adds
 * them to the pager and removes them.
 */
package filtershop;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.camera.function.main.FilterShop.FilterEffectShopActivity;

/** The two-tab shop's pages (kind 0): the filter list and the sticker list. */
public final class TabPagerAdapter extends PagerAdapter {
    public final FilterEffectShopActivity activity;
    public final int kind;

    public TabPagerAdapter(FilterEffectShopActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so pageViews needs at least that many views.
        return activity.tabTitles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.pageViews.get(position);
        container.addView(view);
        // The view itself is the page key, which isViewFromObject matches by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up again by position rather than taken from object.
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
