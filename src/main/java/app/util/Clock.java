package app.util;

import app.camera.preview.ResultCallback;

/**
 * The app's merged helper keyed by type. The editor hands type 27 to its LUT (EditTask), which
 * keeps it; no caller reads anything else from it. The collage (type 7) hands it to
 * RenderUtils.saveBitmapAsJpeg, which reports the written file to it; the collage then scans the
 * file itself, so type 7 has nothing more to do. The camera's focus manager keeps one (type 0) as
 * its gesture helper.
 */
public final class Clock implements ResultCallback {
    public final int type;

    public Clock(int type) {
        this.type = type;
    }

    @Override
    public void onPictureSaved(Exception e) {
    }
}
