/*
 * Dialog activity that PackageAddedReciver starts with a newly installed package's name in the
 * "package" extra. It shows that app's label and icon and asks whether to lock it. Ok stores true
 * under the package name, the flag MyService checks on every poll. Cancel, or leaving the screen,
 * keeps it false.
 */
package com.dorvivia.app.lock.secure.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;

public class PackageAdded extends Activity {
    private AlertDialog.Builder dialog;
    private MyPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new MyPreferences(this);
        // Makes sure the key exists: a package without the flag gets false written, and one
        // already set to true keeps it.
        if (!prefs.getBoolean(getIntent().getStringExtra("package"), false)) {
            prefs.saveBoolean(getIntent().getStringExtra("package"), false);
        }
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo=null;
        try {
            // If the package cannot be found, the dialog falls back to this app's own name and
            // launcher icon.
            applicationInfo = packageManager.getApplicationInfo(getIntent().getStringExtra("package"), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        final String title=(applicationInfo!=null)?packageManager.getApplicationLabel(applicationInfo).toString():getString(R.string.app_name);
        Drawable icon=(applicationInfo!=null)?packageManager.getApplicationIcon(applicationInfo):getResources().getDrawable(R.mipmap.ic_launcher);



        dialog=new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setIcon(icon);
        dialog.setMessage("Do you want to app.lock from "+getString(R.string.app_name)+" ?");
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored under the bare package name, the key that isLock reads and
                // PackageRemovedReciver deletes.
                prefs.saveBoolean(getIntent().getStringExtra("package"),true);
                dialog.dismiss();
                finish();

            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });
        dialog.create().show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();

    }
}
