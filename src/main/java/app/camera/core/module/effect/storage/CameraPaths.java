package app.camera.core.module.effect.storage;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

/**
 * Folders in the app's files for downloaded content: stickers (one folder per sticker set) and
 * effects (glasses_<n>, scenes_<n>, summer_<n>, ...).
 */
public final class CameraPaths {
    private CameraPaths() {
    }

    private static String dir(String name) {
        File dir = new File(CameraApplication.instance.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getRootPath() {
        return dir("sticker");
    }

    public static String getEffectDirPath() {
        return dir("effect");
    }
}
