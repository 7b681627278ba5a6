package app.common.flavor;

import com.base.common.utils.JudgePackNameUtils;

/** The text-sticker views' build-variant check, by package name. */
public class AppFlavor {

    public static boolean isPosterApp(String packageName) {
        return JudgePackNameUtils.isPosterMakerPackName(packageName);
    }
}
