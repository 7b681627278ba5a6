/*
 * When the host activity was started with the video-capture action, returns the scanned file's Uri
 * as RESULT_OK and finishes it; otherwise a finished scan changes nothing.
 */
package app.camera.render;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import app.singleton.MediaRepository;

public final class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final MediaRepository hostRef;
    public final boolean checked;

    /**
     * 视频扫描回调
     * @param _host holder of the capturing activity
     */
    public VideoScanListener(final MediaRepository _host) {
        hostRef = _host;
        checked = false;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // hostRef.context must be an Activity, or this cast throws.
        Activity activity = (Activity) hostRef.context;
        if (MediaStore.ACTION_VIDEO_CAPTURE.equals(activity.getIntent().getAction())) {
            Intent intent = new Intent();
            intent.setData(uri);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
