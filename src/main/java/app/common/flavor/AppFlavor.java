package app.common.flavor;

/** The text-sticker views' build-variant check, by package name. */
public class AppFlavor {

    public static boolean isPosterApp(String packageName) {
        return packageName != null && packageName.contains("poster");
    }
}
