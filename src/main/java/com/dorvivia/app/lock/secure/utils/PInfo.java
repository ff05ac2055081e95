/*
 * Holds one app list entry as plain data: the label, package name and icon are public and set once
 * by the constructor, while the lock flag is private and is the only value meant to change
 * afterwards, through setStatus.
 */
package com.dorvivia.app.lock.secure.utils;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in Home's list: its name, icon, package and whether it is locked.
 */
public class PInfo {
    public String appname;
    public String packageName;
    public Drawable icon;
    /**
     * Read through isStatus and flipped through setStatus when the user toggles the app's lock.
     */
    private boolean status;

    public PInfo(String appname, String packageName, Drawable icon, boolean status) {
        this.appname = appname;
        this.packageName = packageName;
        this.icon = icon;
        this.status = status;
    }

    public String getAppName() {
        return appname;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
