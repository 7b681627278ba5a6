// Stand-in for the native FFmpegJni (cannot be had): no ffmpeg runs, so no GIF is written; createFolder works.
package com.example.hm.gifrecoder;

import java.io.File;

public class FFmpegJni {

    /** Runs an ffmpeg command line; without the native library nothing runs and 1 (failure) is returned. */
    public int exctFFmpeg(String[] commands) {
        return 1;
    }

    public static boolean createFolder(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
