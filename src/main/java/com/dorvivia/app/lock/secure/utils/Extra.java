/*
 * The constructor starts with the package name and replaces it with the installed label and icon
 * when PackageManager finds the package. The static helpers format epoch milliseconds in the
 * device's locale.
 */
package com.dorvivia.app.lock.secure.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Name and icon of an installed app, and the date and time texts of the history list. A package
 * that is no longer installed shows its package name and no icon.
 */
public class Extra {
    public Drawable appIcon;
    public String appName;

    public Extra(Activity activity, String packName) {
        appName = packName;
        PackageManager packageManager = activity.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packName, 0);
            appName = packageManager.getApplicationLabel(info).toString();
            appIcon = packageManager.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static String getDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    public static String getTime(long time) {
        // Uses a 12-hour clock with the AM/PM marker, for example 09:05 PM.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(time));
    }
}
