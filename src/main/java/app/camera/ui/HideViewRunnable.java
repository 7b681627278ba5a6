/*
 * Runnable that hides the owner's host target view by setting it to GONE; kind selects a branch,
 * but every kind hides the same view.
 */
package app.camera.ui;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    public final int kind;
    public final CameraPanel owner;

    public HideViewRunnable(CameraPanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind){
            case 0:{
                this.owner.host.targetView.setVisibility(View.GONE);
                break;
            }
            default:
                this.owner.host.targetView.setVisibility(View.GONE);
                break;
        }
    }
}
