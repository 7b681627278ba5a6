package app.camera.core.module.config;

/**
 * Settings of the online effect and sticker lists: which of the two servers to ask and how many
 * items each list shows. The counts are the smallest that hold every position the adapters
 * name (their prime badges); the servers' real lists are not known here.
 */
public final class AppConfig {
    public static boolean usePrimaryServer = true;
    public static int frameCount = 15;
    public static int glassesEffectCount = 13;
    public static int summerEffectCount = 20;
    public static int scenesEffectCount = 11;
    public static int newEffectCount = 26;
    /** Positions below this count show a red dot; 0 shows none. */
    public static int newEffectRedPointCount = 0;

    private AppConfig() {
    }
}
