package com.app.text.bhoot.ki.kahaniya.utils;

import java.util.ArrayList;

/**
 * One of the publisher's other apps: its name, package name and icon URL.
 */
public class AppInfo {
    /**
     * The list of apps saved so far, replaced by each saveAppList call.
     */
    static ArrayList<AppInfo> savedApps = new ArrayList<>();

    String appName;
    String packageName;
    /**
     * The icon's URL. AppGridAdapter also uses it as the key of its icon cache.
     */
    String icon;

    public static void saveAppList(ArrayList<AppInfo> apps) {
        // Copies the list, so later changes to the caller's list do not alter the saved one. The
        // AppInfo objects themselves are shared.
        savedApps = new ArrayList<>(apps);
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
