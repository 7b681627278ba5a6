/*
 * Drives the visibility of GalleryActivity's scroll-to-top button from RecyclerView scroll events.
 * onScrolled shows it on any vertical movement, and onScrollStateChanged then corrects it by
 * position: hidden at the top, and when resting lower down it depends on how far the list has
 * gone. In states 1 and 2 it is adjusted only when more than 30 items are loaded. Each branch
 * swallows its own exceptions, so a missing view or list leaves the button unchanged.
 */
package app.gallery.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.focus.TaskRunner;

import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.entry.Image;

import java.util.ArrayList;

public final class GalleryScrollListener extends RecyclerView.OnScrollListener {
    public final GalleryActivity activity;

    public GalleryScrollListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        GalleryActivity activity = this.activity;
        // Both positions are read before the switch; with no visible items they are
        // RecyclerView.NO_POSITION (-1), which passes neither the top test nor the past-10 test.
        int firstItemPosition = activity.layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = activity.layoutManager.findLastVisibleItemPosition();

        switch(newState) {
            // At the top the button hides. Otherwise it shows only once an
            // item past index 10 is visible, and TaskRunner 14 is posted 3.5 s later.
            case RecyclerView.SCROLL_STATE_IDLE:
                try{
                    if(firstItemPosition == 0) {
                        activity.scrollTopButton.setVisibility(View.GONE);
                    } else {
                        if(lastItemPosition > 10) {
                            activity.scrollTopButton.setVisibility(View.VISIBLE);
                            activity.scrollTopButton.postDelayed(new TaskRunner(this, 14), 3500);
                        }
                    }
                    // For each selected path, every index in adapter.images with the same path is
                    // collected; example: images with paths [a, b, a] and selection [a] give [0,
                    // 2].
                    ArrayList<Integer> selectList = new ArrayList<>();
                    ArrayList<String> allImageFilePaths = new ArrayList<>();
                    ArrayList<Image> images = activity.adapter.images;
                    if((images != null) && (images.size() > 0)) {
                        for(Image img : images) {
                            allImageFilePaths.add(img.path);
                        }
                        int allImageFilePathsSize = allImageFilePaths.size();
                        ArrayList<Image> selectedImages = activity.adapter.selectedImages;
                        if(selectedImages != null) {
                            if(selectedImages.size() > 0) {
                                int size = selectedImages.size();
                                for(int i = 0; i < size; i++) {
                                    String imageFilePath = selectedImages.get(i).path;
                                    for(int j = 0; j < allImageFilePathsSize; j++) {
                                        if(allImageFilePaths.get(j).equals(imageFilePath)) {
                                            selectList.add(Integer.valueOf(j));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
                break;
            case 1:
                try{
                    // With 30 items or fewer nothing changes here, leaving the button to
                    // onScrolled and the idle branch.
                    if(activity.adapter.images.size() > 30) {
                        if(firstItemPosition == 0) {
                            activity.scrollTopButton.setVisibility(View.GONE);
                        } else {
                            activity.scrollTopButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch(Exception e) {
                }
                break;
            case 2:
                try{
                    if(activity.adapter.images.size() > 30) {
                        if(firstItemPosition == 0) {
                            activity.scrollTopButton.setVisibility(View.GONE);
                        } else {
                            activity.scrollTopButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch(Exception e) {
                }
                break;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any vertical movement, up or down, shows the button, with no item-count limit.
        if(Math.abs(dy) > 0) {
            this.activity.scrollTopButton.setVisibility(View.VISIBLE);
        }
    }
}
