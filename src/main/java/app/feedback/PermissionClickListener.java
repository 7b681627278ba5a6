/*
 * Dialog button handler whose action depends on mode. Mode 0 asks for the media-images read
 * permission, mode 1 for the external-storage read permission, both with request code 1, and any
 * other value finishes the activity. Modes 0 and 1 cast the activity, so it must then be a
 * FeedbackMainActivity.
 */
package app.feedback;

import android.app.Activity;
import android.content.DialogInterface;

import com.dramenia.FeedbackMainActivity;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public PermissionClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentTime = this.mode;
        switch (currentTime) {
            case 0:
                String[] strArr = new String[]{"android.permission.READ_MEDIA_IMAGES"};
                ((FeedbackMainActivity) this.activity).requestPermissions(strArr, 1);
                return;
            case 1:
                String[] strArr2 = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                ((FeedbackMainActivity) this.activity).requestPermissions(strArr2, 1);
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
