/*
 * Builds the effect folder paths from the application's files, cache and effect directories.
 */
package app.effect;

import app.camera.core.module.effect.storage.CameraPaths;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

/** Folders of the effect thumbnails and of the unpacked local effects, under the effect folder. */
public final class EffectPaths {
    /**
     * Computed once when the class loads, so CameraApplication.instance must already be set by
     * then.
     */
    public static final String thumbsDir = new File(CameraApplication.instance.getFilesDir(), "effect/thumbs").getAbsolutePath();
    public static final String thumbsCacheDir = new File(CameraApplication.instance.getCacheDir(), "effect_thumbs").getAbsolutePath();
    public static final String thumbsTempDir = new File(CameraApplication.instance.getFilesDir(), "effect/thumbs_temp").getAbsolutePath();

    private EffectPaths() {
    }

    /**
     * Rebuilt on each call, following whatever CameraPaths returns.
     */
    public static String localEffectDir() {
        return CameraPaths.getEffectDirPath() + File.separator + "local";
    }
}
