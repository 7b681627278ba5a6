// Stand-in for the app's ExoPlayer demo renderer-builder helper under its R8 name (ExoPlayer r1 is not served): the content type of a uri and the source to play.
package com.google.android.exoplayer.c;

import android.content.Context;
import android.net.Uri;

public class e {
    /** ExoPlayer's content types: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other (a plain file). */
    public static int a(Uri uri) {
        String path = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment().toLowerCase();
        if (path.endsWith(".mpd")) {
            return 0;
        } else if (path.endsWith(".ism") || path.endsWith(".isml")) {
            return 1;
        } else if (path.endsWith(".m3u8")) {
            return 2;
        }
        return 3;
    }

    public final Context context;
    public final int contentType;
    public final Uri uri;

    private e(Context context, int contentType, Uri uri) {
        this.context = context;
        this.contentType = contentType;
        this.uri = uri;
    }

    /** What the player plays: the uri of the type, for this context. */
    public static e a(Context context, int contentType, Uri uri) {
        return new e(context.getApplicationContext(), contentType, uri);
    }
}
