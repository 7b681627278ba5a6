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

    public static boolean isArtCamEditorPackName(String packageName) {
        return false;
    }

    public static boolean isCoolMiCameraPackName(String packageName) {
        return false;
    }

    public static boolean isHwCameraPackName(String packageName) {
        return false;
    }

    public static boolean isMiXCameraPackName(String packageName) {
        return false;
    }

    public static boolean isOS13CameraPackName(String packageName) {
        return false;
    }

    public static boolean isOS14CameraPackName(String packageName) {
        return false;
    }

    public static boolean isOneS20CameraPackName(String packageName) {
        return false;
    }

    public static boolean isPhotoEditorPackName(String packageName) {
        return false;
    }

    public static boolean isPosterMakerPackName(String packageName) {
        return false;
    }

    public static boolean isS10CameraPackName(String packageName) {
        return false;
    }

    public static boolean isS20CameraPackName(String packageName) {
        return false;
    }

    public static boolean isS9CameraPackName(String packageName) {
        return false;
    }

    public static boolean isS9CameraV2PackName(String packageName) {
        return false;
    }
}
