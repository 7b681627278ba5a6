/*
 * Helpers for the status bar's look and for detecting a screen notch on several device makers. The
 * three setters wrap their window calls in try/catch and branch on hasNotchInScreen, which returns
 * true, so they set layout, color or light-text flags on the window. The vendor checks use
 * reflection, a system feature or a dimension resource, and each returns false, 0 or null when its
 * probe throws. Nothing is cached, so every call probes again.
 */
package com.base.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 判断是否是Xiaomi
     *
     * @return true代表是Xiaomi
     */
    public static boolean isXiaomi() {
        // The manufacturer string must match exactly, including case.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }


    /**
     * 是否按刘海屏处理状态栏，固定返回true
     */
    public static boolean hasNotchInScreen(Activity activity) {
        return true;
    }

    /**
     * 适配 Android P 水滴、凹形 刘海屏 DisplayCutout
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        // Returns null below Android P, when the decor view has no root insets yet (before it is
        // attached to a window), or on any exception.
        try {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();   // Android P 才有的水滴屏\刘海屏
                if (windowInsets != null) {
                    return windowInsets.getDisplayCutout();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 华为刘海屏判断
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is looked up at run time, so where it is absent loadClass throws and the
            // result stays false. The method is static, so the receiver passed to invoke is not
            // used.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * Vivo刘海屏判断
     */
    public static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            // Only the first declared method named isFeatureSupport, compared ignoring case, is
            // invoked. If none exists the result stays false.
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            // 32 为刘海屏特性
                            ret = (boolean) method.invoke(FtFeature, 32);
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Oppo刘海屏判断
     */
    public static boolean hasNotchInOppo(Context context) {
        boolean ret = false;
        try {
            // Any error from the package manager is treated as no notch.
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * 小米刘海屏判断：根据状态栏高度判断
     */
    public static boolean hasNotchInXiaomi(Context context) {
        boolean ret = false;
        try {
            if (isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A positive status bar height from the framework dimen resource counts as a
                // notch. A missing resource gives id 0 and therefore false.
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int notchH = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
                ret = notchH > 0;
            }
        } catch (Exception e) {
            return false;
        }
        return ret;
    }

    /**
     * 通过反射读取系统属性 android.os.SystemProperties 的整型值，
     * 仅小米机型读取，其他机型或出错时返回0
     */
    public static int getInt(String VIVO_NOTCH, Activity activity) {
        // The property name comes from the caller and the value defaults to 0, the same result as
        // on other makers or on failure.
        int result = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtype")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtype")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(VIVO_NOTCH);
                params[1] = new Integer(0);
                result = (int) getInt.invoke(SystemProperties, params);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * design原生api设置全屏
     */
    public static void setBarTranslucent(Activity activity) {
        try {
            if (hasNotchInScreen(activity)) {
                //可以通过设置透明状态栏，使应用内容延伸到状态栏和导航栏区域
                View decorView = activity.getWindow().getDecorView();
                // These flags let content draw under the status bar while keeping the layout
                // stable as the bars show or hide.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } catch (Exception e) {
        }
    }

    public static void setBarColor(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            if (StatusBarUtils.hasNotchInScreen(activity)) {
                window.setStatusBarColor(color);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } catch (Exception e) {
        }
    }


    public static void setBarColorWithDarkText(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            if (StatusBarUtils.hasNotchInScreen(activity)) {
                View decorView = activity.getWindow().getDecorView();
                // setSystemUiVisibility replaces the whole flag set, so this clears the layout
                // flags that setBarTranslucent sets; the order of calls decides which look
                // remains.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
                window.setStatusBarColor(color);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } catch (Exception e) {
        }
    }

}
