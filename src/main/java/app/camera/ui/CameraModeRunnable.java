/*
 * Carries out a deferred action selected by mode, with value as its argument. Mode 0 applies a
 * collage or aspect-ratio choice on the CameraActionCallbacks' activity, mode 1 passes value to a
 * FilterGroup's filters.remove, and any other mode selects item value in an ItemSink. In mode 0,
 * values 0 and 1 send message 1 to the activity's UI handler and start a collage, while values 2
 * to 5 set an aspect ratio and refresh the layout. Each of these branches honours a one-shot
 * suppress flag on the activity, then sets the static pending and stopped flags on
 * CameraApplication.
 */
package app.camera.ui;

import android.os.Message;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;

import app.filter.FilterGroup;

import items.ItemSink;

public final class CameraModeRunnable implements Runnable {

    /**
     * Argument for the chosen mode: a selection code in mode 0, otherwise the number handed to
     * remove or selectItem.
     */
    public final int value;

    public final int mode;

    public final Object target;

    public CameraModeRunnable(Object target, int value, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch(mode) {

            // Every value branch returns, unknown values included, so control never falls through
            // into case 1.
            case 0:
                int v = this.value;
                    // The suppress flag skips startCollage once and is cleared whether it was set
                    // or not, so one setting blocks exactly one call. Value 0 leaves stopped true
                    // and pending false.
                    if(v == 0) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    ((CameraActionCallbacks)target).activity.uiHandler.sendMessage(msg);
                    if(!((CameraActionCallbacks)target).activity.suppressCollageOneInit)
                        CameraActivity.startCollage(((CameraActionCallbacks)target).activity);
                    ((CameraActionCallbacks)target).activity.suppressCollageOneInit = false;
                    CameraApplication.stopped = true;
                    CameraApplication.pending = false;
                    return;

                }
                else if(v == 1) {
                    // Value 1 mirrors value 0 with its own suppress flag, but leaves pending true
                    // and stopped false.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    ((CameraActionCallbacks)target).activity.uiHandler.sendMessage(msg);
                    if(!((CameraActionCallbacks)target).activity.suppressCollageTwoInit) {

                        CameraActivity.startCollage(((CameraActionCallbacks)target).activity);

                    }
                    ((CameraActionCallbacks)target).activity.suppressCollageTwoInit = false;
                    CameraApplication.pending = true;
                    CameraApplication.stopped = false;
                    return;

                }
                else if(v == 2) {
                    // Value 2 applies 4x3 unless suppressRatio4x3 is set, always clears that flag,
                    // and refreshes the layout in both cases.
                    if(((CameraActionCallbacks)target).activity.suppressRatio4x3) {

                    }
                    else {
                        ((CameraActionCallbacks)target).activity.setAspectRatio("4x3");
                    }

                    ((CameraActionCallbacks)target).activity.suppressRatio4x3 = false;
                    ((CameraActionCallbacks)target).activity.refreshLayout();
                    CameraApplication.pending = false;
                    CameraApplication.stopped = false;
                    return;

                }
                else if(v != 3) {
                    // Value 4 first leaves full screen if it is selected, then applies the fs
                    // ratio under the same one-shot suppress rule.
                    if(v == 4) {
                        boolean is_full_screen_selected = false;
                        if(((CameraActionCallbacks)target).activity.isFullScreenSelected()) {
                            is_full_screen_selected = true;
                        }

                        if(is_full_screen_selected)
                            ((CameraActionCallbacks)target).activity.resetFullScreen();
                        if(((CameraActionCallbacks)target).activity.suppressRatioFull) {

                        }
                        else {
                            ((CameraActionCallbacks)target).activity.setAspectRatio("fs");
                        }

                        ((CameraActionCallbacks)target).activity.suppressRatioFull = false;
                        ((CameraActionCallbacks)target).activity.refreshLayout();
                        CameraApplication.pending = false;
                        CameraApplication.stopped = false;
                        return;

                    }
                    else if(v != 5) {
                        // Values outside 0 to 5 do nothing and leave the static flags unchanged.
                        return;
                    }
                    else {

                        // Value 5 applies 4x3 like value 2, but consumes suppressRatio4x3Alt
                        // instead.
                        if(((CameraActionCallbacks)target).activity.suppressRatio4x3Alt) {

                        }
                        else {
                            ((CameraActionCallbacks)target).activity.setAspectRatio("4x3");
                        }

                        ((CameraActionCallbacks)target).activity.suppressRatio4x3Alt = false;
                        ((CameraActionCallbacks)target).activity.refreshLayout();
                        CameraApplication.pending = false;
                        CameraApplication.stopped = false;
                        return;
                    }

                }
                else {
                    // Value 3 leaves full screen if selected, records in
                    // CameraApplication.initialized whether the focus manager is enabled, and
                    // applies 1x1 the same way in both branches.
                    boolean is_full_screen_selected = false;
                    if(((CameraActionCallbacks)target).activity.isFullScreenSelected()) {
                        is_full_screen_selected = true;
                    }

                    if(is_full_screen_selected)
                        ((CameraActionCallbacks)target).activity.resetFullScreen();
                    if(((CameraActionCallbacks)target).activity.focusManager.isEnabled()) {
                        CameraApplication.initialized = true;
                        if(((CameraActionCallbacks)target).activity.suppressRatio1x1) {

                        }
                        else {
                            ((CameraActionCallbacks)target).activity.setAspectRatio("1x1");
                        }

                        ((CameraActionCallbacks)target).activity.suppressRatio1x1 = false;
                        ((CameraActionCallbacks)target).activity.refreshLayout();
                    }
                    else {
                        CameraApplication.initialized = false;
                        if(((CameraActionCallbacks)target).activity.suppressRatio1x1) {

                        }
                        else {
                            ((CameraActionCallbacks)target).activity.setAspectRatio("1x1");
                        }

                        ((CameraActionCallbacks)target).activity.suppressRatio1x1 = false;
                        ((CameraActionCallbacks)target).activity.refreshLayout();
                    }

                    // Every ratio branch ends with pending and stopped both false.
                    CameraApplication.pending = false;
                    CameraApplication.stopped = false;
                    return;

                }
            case 1:
                ((FilterGroup)target).filters.remove(this.value);
                break;
            // Any mode other than 0 and 1 treats target as an ItemSink.
            default:
                ((ItemSink)target).selectItem(this.value);

        }
    }
}
