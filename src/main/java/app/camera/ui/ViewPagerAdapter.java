/*
 * PagerAdapter that serves pages from one of two sources chosen by the constructor. The
 * no-argument form (kind 0) reads views from an ArrayList placed in data, and the GalleryActivity
 * form (kind 1) reads that activity's pageViews. Each page object is the view itself, so
 * isViewFromObject compares by identity.
 */
package app.camera.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.camera.function.main.selector.GalleryActivity;

import java.util.ArrayList;

public final class ViewPagerAdapter extends PagerAdapter {

    public final int kind;
    /**
     * Must hold an ArrayList of views before a kind 0 adapter is used, since getCount casts it
     * directly.
     */
    public Object data;

    @Override
    public boolean isViewFromObject(View view, Object o) {
        switch(this.kind) {
            case 0:
                return view == o;
            default:
                return view == o;
        }
    }

    @Override
    public int getCount() {
        switch(this.kind) {
            case 0:
                return ((ArrayList)this.data).size();
            default:
                return ((GalleryActivity)this.data).pageViews.size();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        switch(this.kind) {
            case 0:
                container.removeView((View) ((ArrayList)this.data).get(position));
                return;
            default:
                container.removeView(((GalleryActivity)this.data).pageViews.get(position));
        }
    }

    @Override
    public CharSequence getPageTitle (int position) {
        switch(this.kind) {
            case 1:
                // Gallery pages get a single-space title; kind 0 uses the PagerAdapter default.
                return " ";
            default:
                return super.getPageTitle(position);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        switch(this.kind) {
            case 0:
                View view = (View) ((ArrayList) this.data).get(position);
                // The view is added to the container here and removed by destroyItem at the same
                // position.
                container.addView(view);
                return view;
            default:
                View view1 = ((GalleryActivity)this.data).pageViews.get(position);
                container.addView(view1);
                return view1;
        }

    }
    public ViewPagerAdapter(GalleryActivity data) {
        this.kind = 1;
        this.data = data;
    }
    public ViewPagerAdapter() {
        super();
        this.kind = 0;
    }
}
