/*
 * Reacts to GalleryActivity's ViewPager: it locks swiping once the pager settles while an album is
 * open, reloads the album and records the title when page 0 is selected, and for any other page
 * hides the scroll-to-top button and posts TaskRunner 13 after 150 ms. It pairs with
 * GalleryClickListener action 1, which sets needReloadAlbum and re-enables swiping when returning
 * to the album list.
 */
package app.gallery.click;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.camera.focus.TaskRunner;

import com.camera.function.main.selector.GalleryActivity;

import favorite.FavoriteList;
import album.AlbumItem;

final public class GalleryPageListener implements ViewPager.OnPageChangeListener {
    /**
     * Supplies the pager, album list, grid and title that this listener reads and updates.
     */
    public final GalleryActivity activity;

    public GalleryPageListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Once the pager has settled while an album is open, swiping is locked.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            if(this.activity.isAlbumOpened) {
                this.activity.viewPager.setIsCanScroll(false);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        GalleryActivity activity = this.activity;
        boolean ad = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("new_user_statistics", true);
        switch(position) {
            case 0:
                // needReloadAlbum is cleared only when the load runs; with a missing or empty
                // albumList it stays set and the reload is tried again on the next selection of
                // page 0.
                if(activity.needReloadAlbum) {
                    if((activity.albumList != null) && (activity.albumList.size() > 0)) {
                        if(activity.recyclerView != null) {
                            // The grid is hidden at alpha 0 before the load starts.
                            activity.recyclerView.setAlpha(0);
                        }
                        GalleryActivity.loadAlbum(activity, (AlbumItem) activity.albumList.get(1));
                        activity.needReloadAlbum = false;
                    }
                }

                // Only a non-empty title replaces FavoriteList.albumName.
                if(activity.titleText != null) {
                    String title = activity.titleText.getText().toString();
                    if(!TextUtils.isEmpty(title)) {
                        FavoriteList.albumName = title;
                    }
                }
                break;
            default:
                if(activity.scrollTopButton != null) {
                    activity.scrollTopButton.setVisibility(View.GONE);
                }
                // new Handler() binds to the calling thread's looper, here the main thread that
                // delivers page callbacks.
                new Handler().postDelayed(new TaskRunner(this, 13), 150);
                break;
        }
    }
}
