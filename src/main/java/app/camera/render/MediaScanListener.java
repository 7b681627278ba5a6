package app.camera.render;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one file into the media store once its scanner connection is up, then disconnects. The
 * (int) form leaves path and connection to the caller; the (Context, String, int) form connects
 * at once.
 */
public final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final int type;
    public String path;
    public MediaScannerConnection connection;

    public MediaScanListener(int type) {
        this.type = type;
    }

    public MediaScanListener(Context context, String path, int type) {
        this.type = type;
        this.path = path;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        this.connection.scanFile(this.path, null);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.connection.disconnect();
    }
}
