package com.base.common.utils;

/**
 * Which of the product's variants is running, by application id. The screens share code with
 * other variants of the app and ask these to pick the variant's layout, ads and prompts. This tree
 * builds one variant, com.cuji.cam.camera; the other variants' ids are not in its sources, so their
 * checks answer false here.
 */
public final class JudgePackNameUtils {
    public static final String CUJI_PACKAGE_NAME = "com.cuji.cam.camera";

    private JudgePackNameUtils() {
    }

    public static boolean isCujiPackName(String packageName) {
        return CUJI_PACKAGE_NAME.equals(packageName);
    }

    /**
     * The one rule of every variant check (here and in VariantUtil, AppVariant, FlavorUtils,
     * AppFlavor, AppFlavorUtil): a package is another variant only by that variant's id, and no
     * other variant's id is in this tree.
     */
    public static boolean isOtherVariant(String packageName) {
        return false;
    }

    public static boolean isArtCamEditorPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isCoolMiCameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isHwCameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isMiXCameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isOS13CameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isOS14CameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isOneS20CameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isPhotoEditorPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isPosterMakerPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isS10CameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isS20CameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isS9CameraPackName(String packageName) {
        return isOtherVariant(packageName);
    }

    public static boolean isS9CameraV2PackName(String packageName) {
        return isOtherVariant(packageName);
    }
}
