/*
 * Keeps one shared helper that lists the permissions the manifest requests, finds which of them
 * the current activity still lacks, and shows a blocking error dialog. The activity lives in a
 * static field that getInstance replaces on every call. Each method, and the dialog's button,
 * therefore works against whichever activity asked for the instance most recently.
 */
package com.dorvivia.app.lock.secure;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Read by every method and by the dialog's click listener, which reads it at click time rather
     * than when the dialog was built.
     */
    private static Activity activity;
    public static final int REQUEST_GRANT_OVERLAY_PERMISSION = 2;
    public static final int REQUEST_GRANT_PERMISSION = 1;
    private static PermissionHelper mPermissionHelper;

    private PermissionHelper(Activity newActivity) {
        activity = newActivity;
    }

    /**
     * The first call builds the instance; later calls keep that instance but swap in the new
     * activity, so the argument is never ignored.
     */
    public static synchronized PermissionHelper getInstance(Activity newActivity) {
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(newActivity);
        } else {
            setCurrentActivity(newActivity);
        }
        return mPermissionHelper;
    }

    private static void setCurrentActivity(Activity newActivity) {
        activity = newActivity;
    }

    public boolean isMarshmallowOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Reads the requested-permission array from the package info; any failure is printed and
     * yields null instead of an array.
     */
    public String[] getManifestPermissions() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public List<String> showRuntimePermissionIfDenied() {
        List<String> list = new ArrayList<>();
        try {
            for (String permission : getManifestPermissions()) {
                if (!permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW) && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The dialog cannot be cancelled, so Close is the only way out, and it finishes the activity;
     * the method always returns true.
     */
    public boolean showErrorDialog() {
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("Error").setMessage("You have to allow all the permission to access this application.").setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                activity.finish();
            }
        }).show();
        return true;
    }
}
