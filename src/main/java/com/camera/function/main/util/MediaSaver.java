package com.camera.function.main.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Keeps a recorded video: it is handed to the media scanner so the gallery lists it. */
public class MediaSaver {

    public static void saveVideo(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }
}
