/*
 * Shows a non-cancelable dialog saying the app named by the "packageName" extra has stopped. The
 * only way out is OK, which finishes the activity.
 */
package com.dorvivia.app.lock.secure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorvivia.app.lock.secure.utils.Extra;

/**
 * Opened by MyService over an app whose fake flag is on: a fake "has stopped" message that names
 * the app, closed by OK.
 */
public class FakeLock extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extra keeps the package name as appName when the package is not installed, so the
        // message still names something.
        String appName = new Extra(this, getIntent().getStringExtra("packageName")).appName;
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("Unfortunately, " + appName + " has stopped.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
