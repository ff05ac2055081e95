/*
 * Builds the app list by asking PackageManager for every activity that answers the launcher
 * intent, drops this app's own package, and sorts by label ignoring case. Each entry carries its
 * lock switch state, read from MyPreferences under the package name. The static flags are shared
 * state: serviceFlag is cleared and set again by the lock screens and the screen-off receiver.
 */
package com.dorvivia.app.lock.secure;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorvivia.app.lock.secure.adapter.MyApplicationAdapter;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.screens.Theme;
import com.dorvivia.app.lock.secure.utils.BaseActivity;
import com.dorvivia.app.lock.secure.utils.PInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Main screen: the launchable apps, each with its lock and fake switches, and the way to Settings.
 */
public class Home extends BaseActivity implements View.OnClickListener {
    /**
     * MyService locks an app only while this is true; a lock screen clears it when the right
     * entry lets the app through, and reaching home or the screen going off sets it again.
     */
    public static boolean serviceFlag = true;
    public static boolean statusFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        MyPreferences prefs = new MyPreferences(this);
        Theme.setTheme(findViewById(R.id.home_main), prefs, this);
        PackageManager packageManager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<PInfo> apps = new ArrayList<>();
        // Entries are not merged by package, so an app with several launcher activities appears
        // once per activity.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // Skipping this app's own package means it never appears in its own list.
            if (!packageName.equals(getPackageName())) {
                // The last PInfo value is the lock switch state; a package never saved reads as
                // false.
                apps.add(new PInfo(info.loadLabel(packageManager).toString(), packageName,
                        info.loadIcon(packageManager), prefs.getBoolean(packageName, false)));
            }
        }
        Collections.sort(apps, new Comparator<PInfo>() {
            @Override
            public int compare(PInfo a, PInfo b) {
                return a.getAppName().compareToIgnoreCase(b.getAppName());
            }
        });
        ((ListView) findViewById(R.id.app_list)).setAdapter(new MyApplicationAdapter(this, R.layout.adapterlayoutversion, apps));
        findViewById(R.id.settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, Settings.class));
    }
}
