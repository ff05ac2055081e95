package com.dorvivia.app.lock.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvivia.app.lock.secure.prefs.MyPreferences;

public class PackageAddedReciver extends BroadcastReceiver {
    /* detects app installs:
          whenever a new package is added on the device this method will execute
           */
    @Override
    public void onReceive(Context context, Intent intent) {
        MyPreferences prefs=new MyPreferences(context);
        // With no saved unlock PIN the lock is not set up yet, so no prompt is shown.
        if(prefs.getString("default","").equalsIgnoreCase(""))
            return;
        // An update of an installed app comes with EXTRA_REPLACING: no prompt for it.
        if(intent.getBooleanExtra(Intent.EXTRA_REPLACING,false))
            return;
        Intent i=new Intent(context,PackageAdded.class);
        // The data string looks like "package:com.example.app". Stripping the prefix leaves the
        // package name used as the key.
        i.putExtra("package",intent.getDataString().replace("package:",""));
        // Starting an activity from a receiver context needs NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);


    }
}
