/*
 * Runs one of several small camera and gallery jobs, chosen by the type fixed at construction,
 * against a target whose class depends on that type. run casts target to the class its case
 * expects, so a type paired with the wrong target throws ClassCastException. Any type without a
 * case leaves the switch and does nothing.
 */
package app.camera.focus;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import album.AlbumItem;
import app.callback.CameraTask;
import app.camera.preview.CameraController;
import app.camera.render.RenderUtils;
import app.camera.ui.ActivityHolder;
import app.camera.ui.CameraActionCallbacks;
import favorite.FavoriteList;
import app.gallery.click.GalleryPageListener;
import app.gallery.click.GalleryScrollListener;
import app.gallery.click.GallerySelectionHandler;
import app.gallery.click.VideoStateRunnable;
import app.indicator.IndicatorListener;
import app.request.AlbumLoadTask;
import app.singleton.MediaUtils;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.live.OpActivity;
import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.VideoActivity;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import java.util.ArrayList;

public final class TaskRunner implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunner(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public TaskRunner(int type, Object target, Object obj) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // Kind 0 re-applies the manager's current focus mode to the camera when they
                // differ, after stopping an autofocus the manager started.
                CameraFocusManager focusManager = (CameraFocusManager) this.target;
                // The pending reset reference is cleared first, even when no camera is present and
                // the method returns early.
                focusManager.focusResetTask = null;
                String focusModeKey = focusManager.getCurrentFocusMode();
                CameraController cameraManager = focusManager.cameraManager;
                if (cameraManager == null) {
                    return;
                }

                // A null mode, or one already equal to the camera's key, changes nothing. A change
                // also needs continuous-picture focus among the supported names and a triggered
                // autofocus.
                if (focusModeKey != null && !cameraManager.getFocusModeKey().equals(focusModeKey)) {
                    if (focusManager.focusModeNames != null && focusManager.focusModeNames.indexOf("focus_mode_continuous_picture") != -1) {
                        if (focusManager.autoFocusTriggered) {
                            focusManager.autoFocusTriggered = false;
                            // The flag is cleared and autofocus cancelled before the mode switch,
                            // so both stay reset even when setFocusMode throws. focusState is set
                            // to 3 either way.
                            cameraManager.cancelAutoFocus();
                            focusManager.focusState = 3;
                            // A RuntimeException from setFocusMode is swallowed, so the job still
                            // ends normally.
                            try {
                                cameraManager.setFocusMode(focusModeKey);
                            } catch (RuntimeException ignored) {
                            }
                        }
                    }
                }
                return;
            }
            // Kinds 1, 2 and 5 to 12 ran library code (permission requests, stream, Play
            // services client and HTTP request internals) merged in here, and kind 19 and the
            // default scrolled lists of another version (ScrollPositioner, PageLoader); nothing
            // creates them.
            case 3: {
                // Kind 3 acts only when the scroller has a listener, which must be a
                // CameraActionCallbacks.
                IndicatorListener indicatorListener = ((IndicatorScroller) this.target).listener;
                if (indicatorListener == null) {
                    return;
                }
                CameraActionCallbacks listener = (CameraActionCallbacks) indicatorListener;
                boolean initialized = MediaUtils.initialized;
                // Clearing paused makes this run once per pause. The delay is 300 ms on this path
                // because initialized is already true.
                if (initialized && MediaUtils.paused) {
                    MediaUtils.paused = false;
                    long l = initialized ? 300L : 50L;
                    int retryCount = MediaUtils.retryCount;
                    CameraActivity activity = listener.activity;

                    // A retry count of 2 marks entry 10 of the more-options list as off. Any other
                    // count marks it useless and clicks the collage fragment's 1x1 ratio button
                    // when that fragment and its view exist. moreValues must have an entry at
                    // index 10.
                    if (retryCount == 2) {
                        activity.moreValues.set(10, "collage_off");
                        activity.moreAdapter.notifyDataSetChanged();
                    } else {
                        activity.moreValues.set(10, "collage_useless");
                        activity.moreAdapter.notifyDataSetChanged();

                        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                        if (fragment != null) {
                            View v = fragment.getView();
                            if (v != null) {
                                v.findViewById(R.id.ib_ratio_1x1).performClick();
                            }
                        }
                    }
                    // In both branches, CameraTask kind 13 on the same listener follows after the
                    // delay.
                    activity.mainHandler.postDelayed(new CameraTask(listener, 13), l);
                }
                return;
            }
            case 4: {
                Activity activity = (OpActivity) this.target;
                // Kind 4 finishes the activity unless it is already finishing. Any Exception or
                // Error thrown by finish is swallowed.
                if (!activity.isFinishing()) {
                    try {
                        activity.finish();
                    } catch (Exception exception) {
                    } catch (Error error) {
                    }
                }
                return;
            }
            // Kind 13 makes the album page fully opaque again.
            case 13:
                ((GalleryPageListener) this.target).activity.albumPageView.setAlpha(1.0f);
                return;
            // Kind 14 hides the scroll-to-top button.
            case 14:
                ((GalleryScrollListener) this.target).activity.scrollTopButton.setVisibility(View.GONE);
                return;
            case 15: {
                GallerySelectionHandler handler = (GallerySelectionHandler) this.target;
                ArrayList albumItems = handler.activity.albumList;
                // Kind 15 selects the entry at index 1, so the list needs at least two entries.
                // The placeholder is hidden only if it exists.
                if (albumItems != null && !albumItems.isEmpty()) {
                    GalleryActivity galleryActivity = handler.activity;
                    GalleryActivity.selectItem(galleryActivity, (AlbumItem) galleryActivity.albumList.get(1));
                    GalleryActivity.updateView(handler.activity);
                    GalleryActivity currentActivity = handler.activity;
                    if (currentActivity.placeholderView != null) {
                        currentActivity.albumList.size();
                        handler.activity.placeholderView.setVisibility(View.GONE);
                    }
                }
                return;
            }
            case 16: {
                GallerySelectionHandler handler = (GallerySelectionHandler) this.target;
                ArrayList albumItems = handler.activity.albumList;
                if (albumItems != null && !albumItems.isEmpty()) {
                    GalleryActivity galleryActivity = handler.activity;
                    int size = galleryActivity.albumList.size();
                    // Kind 16 scans every album without stopping at a match, so when several
                    // albums match, the last one ends up selected. A match needs the favorite
                    // album name and one of three caller packages. This case only sets
                    // favoriteFound and never clears it, so a true left from an earlier run also
                    // skips the fallback below.
                    for (int index = 0; index < size; index++) {
                        String name = ((AlbumItem) galleryActivity.albumList.get(index)).name;
                        if (name != null) {
                            if (name.equals(FavoriteList.albumName) && galleryActivity.callerPackage.equals("com.nice.camera")) {
                                galleryActivity.favoriteFound = true;
                                GalleryActivity.selectItem(galleryActivity, (AlbumItem) galleryActivity.albumList.get(index));
                            } else if (name.equals(FavoriteList.albumName) && galleryActivity.callerPackage.equals("com.camera.s9.camera")) {
                                galleryActivity.favoriteFound = true;
                                GalleryActivity.selectItem(galleryActivity, (AlbumItem) galleryActivity.albumList.get(index));
                            } else if (name.equals(FavoriteList.albumName) && galleryActivity.callerPackage.equals("com.camera.x")) {
                                galleryActivity.favoriteFound = true;
                                GalleryActivity.selectItem(galleryActivity, (AlbumItem) galleryActivity.albumList.get(index));
                            }
                        }
                    }
                    // When no favorite matches, the open album (else the item at index 1) is selected.
                    if (!galleryActivity.favoriteFound) {
                        GalleryActivity.selectItem(galleryActivity, GalleryActivity.shownAlbum(galleryActivity));
                    }
                    GalleryActivity.updateView(galleryActivity);
                }
                return;
            }
            case 17: {
                // Kind 17 starts AlbumLoadTask on a new thread, with a kind 3
                // GallerySelectionHandler for the same gallery activity.
                GalleryActivity activity2 = (GalleryActivity) ((ActivityHolder) this.target).activity;
                int requestCode = GalleryActivity.requestCode;
                activity2.getClass();
                GallerySelectionHandler selectionHandler = new GallerySelectionHandler(activity2, 3);
                new Thread(new AlbumLoadTask(activity2, selectionHandler)).start();
                return;
            }
            case 18: {
                VideoStateRunnable videoState = (VideoStateRunnable) this.target;
                VideoActivity videoActivity = videoState.activity;
                int requestCode = VideoActivity.defaultFlag;
                // Kind 18 releases the video player and then prepares it again, in that order, on
                // the same activity.
                videoActivity.releasePlayer();

                videoState.activity.preparePlayer();
                return;
            }
        }
    }
}
