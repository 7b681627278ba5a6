/*
 * Handles the buttons of a dialog shown over GalleryActivity, with the action passed at
 * construction choosing the branch. Action 0 opens the system details screen for this app and
 * flags the activity. Any other action closes the gallery after a package-local broadcast.
 */
package app.gallery.click;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.camera.function.main.selector.GalleryActivity;

public final class GalleryPermissionClickListener implements DialogInterface.OnClickListener {
    public final GalleryActivity activity;
    public final int action;

    public GalleryPermissionClickListener(GalleryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                dialog.cancel();
                int requestCode = GalleryActivity.requestCode;
                GalleryActivity galleryActivity = this.activity;
                // The data URI is "package:" plus this app's package name, which the
                // details-settings action needs in order to open this app's own page.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                StringBuilder uri = new StringBuilder();
                uri.append("package:");
                uri.append(galleryActivity.getPackageName());
                intent.setData(Uri.parse(uri.toString()));
                galleryActivity.startActivity(intent);
                galleryActivity.permissionSettingsOpened = true;
                break;
            }
            default: {
                dialog.cancel();
                // setPackage limits the broadcast to receivers inside this app, and it is sent
                // before finish().
                activity.sendBroadcast((new Intent("show_ad")).setPackage(activity.getPackageName()));
                activity.finish();
            }
        }
    }
}
