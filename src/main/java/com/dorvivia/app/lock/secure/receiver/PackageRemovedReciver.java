package com.dorvivia.app.lock.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvivia.app.lock.secure.prefs.MyPreferences;

public class PackageRemovedReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        /*
           to detect uninstalling
         */
        // An update removes the old version first, with EXTRA_REPLACING: its lock flag stays.
        if(intent.getBooleanExtra(Intent.EXTRA_REPLACING,false))
            return;
        MyPreferences prefs=new MyPreferences(context);
        // Drops the lock flag of the removed package, so a reinstall starts unlocked.
        prefs.removeKey(intent.getDataString().replace("package:",""));
    }
}
