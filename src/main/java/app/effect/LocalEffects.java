package app.effect;

import java.util.ArrayList;

/**
 * The effects shipped in the assets, which CameraResumeTask unpacks into the local effect folder
 * once (need_to_refresh_local_effect). This build's assets hold none, so both lists are empty.
 */
public final class LocalEffects {
    public static final ArrayList<LocalEffect> effects = new ArrayList<>();
    public static final ArrayList<Object> pendingEffects = new ArrayList<>();

    private LocalEffects() {
    }
}
