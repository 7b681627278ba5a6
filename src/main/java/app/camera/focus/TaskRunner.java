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
import app.client.ClientCallbacks;
import app.client.ClientImpl;
import app.client.ClientSettings;
import app.client.ResultHolder;
import favorite.FavoriteList;
import app.gallery.click.GalleryPageListener;
import app.gallery.click.GalleryScrollListener;
import app.gallery.click.GallerySelectionHandler;
import app.gallery.click.VideoStateRunnable;
import app.indicator.IndicatorListener;
import app.item.ItemHolder;
import app.page.PageLoader;
import app.request.AlbumLoadTask;
import app.request.RequestTask;
import app.response.ApiResponse;
import app.scroll.ScrollPositioner;
import app.singleton.MediaUtils;
import app.stream.StreamTask;
import app.util.TypeDispatcher;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.live.OpActivity;
import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.VideoActivity;
import com.camera.function.main.ui.CameraActivity;
import com.common.code.util.PermissionUtils;
import com.common.code.util.UtilsTransActivity;
import com.cuji.cam.camera.R;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

/**
 * A single Runnable serving many small jobs. The type picks a branch in run(), and the target must
 * be of the class that branch casts to, or run throws ClassCastException.
 */
public final class TaskRunner implements Runnable {
    public final int type;
    public final Object target;

    /**
     * Fixes the type at 8. The settings argument is not stored.
     */
    public TaskRunner(ClientSettings clientSettings, ClientCallbacks clientCallbacks) {
        type = 8;
        this.target = clientCallbacks;
    }

    public TaskRunner(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The third argument is not stored.
     */
    public TaskRunner(int type, Object target, Object obj) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                CameraFocusManager focusManager = (CameraFocusManager) this.target;
                // The pending reset task is cleared first, so a new one can be scheduled even when
                // this run returns early.
                focusManager.focusResetTask = null;
                String focusModeKey = focusManager.getCurrentFocusMode();
                CameraController cameraManager = focusManager.cameraManager;
                if (cameraManager == null) {
                    return;
                }

                // The mode is restored only when the camera's mode differs from the wanted one,
                // continuous picture is supported, and an autofocus was triggered.
                if (focusModeKey != null && !cameraManager.getFocusModeKey().equals(focusModeKey)) {
                    if (focusManager.focusModeNames != null && focusManager.focusModeNames.indexOf("focus_mode_continuous_picture") != -1) {
                        if (focusManager.autoFocusTriggered) {
                            focusManager.autoFocusTriggered = false;
                            cameraManager.cancelAutoFocus();
                            // The focus state becomes 3 before the switch and stays 3 even if
                            // setFocusMode throws.
                            focusManager.focusState = 3;
                            try {
                                // A RuntimeException from the camera is swallowed, so the failure
                                // does not escape the runnable.
                                cameraManager.setFocusMode(focusModeKey);
                            } catch (RuntimeException ignored) {
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                // All pending permissions are requested at once, with request code 1.
                String[] stringArray = (String[]) PermissionUtils.permissions.list.toArray(new String[0]);
                ((UtilsTransActivity) this.target).requestPermissions(stringArray, 1);
                return;
            }
            case 2:
                ((StreamTask) this.target).stream.getClass();
                return;
            case 3: {
                IndicatorListener indicatorListener = ((IndicatorScroller) this.target).listener;
                if (indicatorListener == null) {
                    return;
                }
                CameraActionCallbacks listener = (CameraActionCallbacks) indicatorListener;
                boolean initialized = MediaUtils.initialized;
                // The paused flag is cleared before the collage update, so this block runs once
                // per pause.
                if (initialized && MediaUtils.paused) {
                    MediaUtils.paused = false;
                    // initialized is true inside this block, so the delay is always 300 ms.
                    long l = initialized ? 300L : 50L;
                    int retryCount = MediaUtils.retryCount;
                    CameraActivity activity = listener.activity;

                    if (retryCount == 2) {
                        // Index 10 of the collage list must exist. A retry count of 2 switches it
                        // off. Any other count marks it and selects the 1:1 ratio.
                        activity.moreValues.set(10, "collage_off");
                        activity.moreAdapter.notifyDataSetChanged();
                    } else {
                        activity.moreValues.set(10, "collage_useless");
                        activity.moreAdapter.notifyDataSetChanged();

                        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                        if (fragment != null) {
                            View v = fragment.getView();
                            if (v != null) {
                                // performClick lets the button's own handler apply the 1:1 ratio.
                                v.findViewById(R.id.ib_ratio_1x1).performClick();
                            }
                        }
                    }
                    activity.mainHandler.postDelayed(new CameraTask(listener, 13), l);
                }
                return;
            }
            case 4: {
                Activity activity = (OpActivity) this.target;
                // Finish is skipped when the activity is already finishing. Any Exception or Error
                // thrown by finish is swallowed.
                if (!activity.isFinishing()) {
                    try {
                        activity.finish();
                    } catch (Exception exception) {
                    } catch (Error error) {
                    }
                }
                return;
            }
            case 5:
                ((ClientImpl) this.target).connect();
                return;
            case 6: {
                com.google.android.gms.common.api.b client = ((ClientImpl) ((TypeDispatcher) this.target).delegate).client;
                client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 7:
                ((ResultHolder) this.target).listener.onConnectionFailed(new ConnectionResult(4, null, null));
                return;
            case 8:
                throw null;
            case 9:
                ((ItemHolder) this.target).view.getClass();
                return;
            case 10: {
                RequestTask requestTask = (RequestTask) this.target;
                // onStart fires before the request. A Throwable from doRequest goes to onError
                // along with the url, and deliver is then skipped.
                requestTask.callback.onStart(requestTask.request);

                ApiResponse response;
                try {
                    requestTask.doRequest();
                } catch(Throwable error) {
                    response = ApiResponse.of(requestTask.url, null, error);
                    requestTask.callback.onError(response);
                    return;
                }
                requestTask.deliver();
                return;
            }
            case 11: {
                // Same steps as type 10.
                RequestTask requestTask = (RequestTask) this.target;
                requestTask.callback.onStart(requestTask.request);

                ApiResponse response;
                try {
                    requestTask.doRequest();
                } catch(Throwable e) {
                    response = ApiResponse.of(requestTask.url, null, e);
                    requestTask.callback.onError(response);
                    return;
                }
                requestTask.deliver();
                return;
            }
            case 12: {
                // Same steps as types 10 and 11.
                RequestTask requestTask = (RequestTask) this.target;
                requestTask.callback.onStart(requestTask.request);

                ApiResponse response;
                try {
                    requestTask.doRequest();
                } catch(Throwable e) {
                    response = ApiResponse.of(requestTask.url, null, e);
                    requestTask.callback.onError(response);
                    return;
                }
                requestTask.deliver();
                return;
            }
            case 13:
                ((GalleryPageListener) this.target).activity.albumPageView.setAlpha(1.0f);
                return;
            case 14:
                ((GalleryScrollListener) this.target).activity.scrollTopButton.setVisibility(8);
                return;
            case 15: {
                GallerySelectionHandler handler = (GallerySelectionHandler) this.target;
                ArrayList albumItems = handler.activity.albumList;
                // Nothing happens for a null or empty album list. Otherwise the item at index 1 is
                // selected.
                if (albumItems != null && !albumItems.isEmpty()) {
                    GalleryActivity galleryActivity = handler.activity;
                    GalleryActivity.selectItem(galleryActivity, (AlbumItem) galleryActivity.albumList.get(1));
                    GalleryActivity.updateView(handler.activity);
                    GalleryActivity currentActivity = handler.activity;
                    if (currentActivity.placeholderView != null) {
                        currentActivity.albumList.size();
                        // 8 hides the placeholder.
                        handler.activity.placeholderView.setVisibility(8);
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
                    // The loop does not stop at a match, so when several items carry the favorite
                    // album name, the last one stays selected. callerPackage is read only for a
                    // matching name.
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
                    // When no favorite matches, the item at index 1 is selected.
                    if (!galleryActivity.favoriteFound) {
                        GalleryActivity.selectItem(galleryActivity, (AlbumItem) galleryActivity.albumList.get(1));
                    }
                    GalleryActivity.updateView(galleryActivity);
                }
                return;
            }
            case 17: {
                GalleryActivity activity2 = (GalleryActivity) ((ActivityHolder) this.target).activity;
                int requestCode = GalleryActivity.requestCode;
                activity2.getClass();
                GallerySelectionHandler selectionHandler = new GallerySelectionHandler(activity2, 3);
                // Albums load on a new thread, reporting to a selection handler built with type 3.
                new Thread(new AlbumLoadTask(activity2, selectionHandler)).start();
                return;
            }
            case 18: {
                VideoStateRunnable videoState = (VideoStateRunnable) this.target;
                VideoActivity videoActivity = videoState.activity;
                int requestCode = VideoActivity.defaultFlag;
                // The player is released before it is prepared again.
                videoActivity.releasePlayer();

                videoState.activity.preparePlayer();
                return;
            }
            case 19: {
                ScrollPositioner positioner = (ScrollPositioner) this.target;
                try {
                    int width = positioner.recyclerView.getWidth();
                    // The limit is the width minus 60dp and 50dp. For example, a 1080 px view at
                    // density 3 gives 1080 - 180 - 150 = 750.
                    int available = width - Math.round(MediaUtils.dpToPx(60));
                    positioner.limit = available - MediaUtils.dpToPx(50.0f);
                    int position = positioner.position;
                    if (position == 0) {
                        positioner.recyclerView.smoothScrollToPosition(position);
                    } else if (position > 10) {
                        // jump close to the target first so the smooth scroll stays short
                        positioner.recyclerView.scrollToPosition(position - 3);
                        positioner.recyclerView.smoothScrollToPosition(positioner.position);
                    } else {
                        positioner.recyclerView.smoothScrollToPosition(position);
                    }
                } catch(IllegalArgumentException ignored) {
                    // If scrolling throws IllegalArgumentException, the limit is recomputed and
                    // the list scrolls back to the start.
                    int width = positioner.recyclerView.getWidth();
                    int available = width - Math.round(MediaUtils.dpToPx(60));
                    positioner.limit = available - MediaUtils.dpToPx(50.0f);
                    positioner.recyclerView.smoothScrollToPosition(0);
                }
                return;
            }
            // Any type above 19 lands here and needs a PageLoader target.
            default: {
                PageLoader loader = (PageLoader) this.target;
                try {
                    int width = loader.recyclerView.getWidth();
                    int available = width - Math.round(RenderUtils.dpToPx(loader.context, 60));
                    // Only the 60dp margin is subtracted here, unlike type 19.
                    loader.limit = available;
                    int page = loader.page;
                    if (page == 0) {
                        loader.recyclerView.scrollToPosition(page);
                    } else if (page > 10) {
                        // Both steps are instant jumps, unlike type 19, where the second step is a
                        // smooth scroll.
                        loader.recyclerView.scrollToPosition(page - 3);
                        loader.recyclerView.scrollToPosition(loader.page);
                    } else {
                        loader.recyclerView.scrollToPosition(page);
                    }
                } catch(IllegalArgumentException ignored) {
                    int width = loader.recyclerView.getWidth();
                    int available = width - Math.round(RenderUtils.dpToPx(loader.context, 60));
                    loader.limit = available;
                    loader.recyclerView.scrollToPosition(0);
                }
                return;
            }
        }
    }
}
