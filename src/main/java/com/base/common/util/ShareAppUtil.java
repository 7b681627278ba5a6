/*
 * Lists the device's activities that accept an ACTION_SEND of any type, as label and package
 * pairs.
 */
package com.base.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.base.common.AppInfo;

import java.util.ArrayList;
import java.util.List;

/** The apps on the device that accept a shared file (ACTION_SEND), kept in installedApps. */
public class ShareAppUtil {
    /**
     * queryInstalledApps returns a new list and does not fill this one; callers store the result
     * here.
     */
    public static List<AppInfo> installedApps = new ArrayList<>();

    public static List<AppInfo> queryInstalledApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*");
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // One entry per resolving activity, so a package with several share targets appears
            // more than once.
            apps.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName));
        }
        return apps;
    }
}
