package com.base.common;

/** An installed app that can receive a share: its name and package. */
public class AppInfo {
    public String appName;
    public String packageName;

    public AppInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}
