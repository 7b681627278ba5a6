/*
 * Keeps GalleryActivity's selection toolbar in step with the selected count, and stores album
 * lists passed to onListChanged. Any positive count shows share, favorite, cancel and the count
 * text and hides back and top-right; a count of zero only rewrites the text, leaving the buttons
 * as they were. onListChanged assigns activity.albumList on the calling thread, then posts a
 * TaskRunner to the UI thread with a code chosen by mode.
 */
package app.gallery.click;

import android.os.Build;
import android.view.View;

import app.camera.focus.TaskRunner;

import com.camera.function.main.selector.GalleryActivity;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

import t2.ActionListener;
import t2.CountListener;
import t2.ImageItemLongClickListener;

final public class GallerySelectionHandler implements CountListener, ImageItemLongClickListener, ActionListener {
    /**
     * Mode 3 makes onListChanged post TaskRunner 15; any other value posts 16.
     */
    public final int mode;
    public final GalleryActivity activity;

    public GallerySelectionHandler(GalleryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public void onCountChanged(int count) {
        if(count > 0) {
            this.activity.shareButton.setVisibility(View.VISIBLE);
            // Delete hides on Android Q and later and shows on earlier versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.activity.deleteButton.setVisibility(View.GONE);
            } else {
                this.activity.deleteButton.setVisibility(View.VISIBLE);
            }
            this.activity.favoriteButton.setVisibility(View.VISIBLE);
            // Example: count 3 gives "3 " followed by the image_selected string.
            this.activity.selectedCountText.setText(count + " " + this.activity.getResources().getString(R.string.image_selected));
            this.activity.selectedCountText.setVisibility(View.VISIBLE);
            this.activity.cancelButton.setVisibility(View.VISIBLE);
            this.activity.backButton.setVisibility(View.GONE);
            this.activity.topRightButton.setVisibility(View.GONE);
            if(this.activity.tipView != null) {
                this.activity.tipView.setVisibility(View.GONE);
            }
        } else {
            this.activity.selectedCountText.setText("0 " + this.activity.getResources().getString(R.string.image_selected));

        }
    }

    public void onListChanged(ArrayList listDatas) {
        switch(this.mode) {
            case 3:
                this.activity.albumList = listDatas;
                this.activity.runOnUiThread(new TaskRunner(this, 15));
                break;
            default:
                this.activity.albumList = listDatas;
                this.activity.runOnUiThread(new TaskRunner(this, 16));
        }
    }
}
