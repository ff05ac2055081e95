/*
 * When an outgoing call is placed while the app icon is hidden, compares the dialed number with
 * the saved hide_app_pass. On a match, it enables the SplashScreen launcher component again,
 * clears hide_app, shows a toast and clears the call's result data.
 */
package com.dorvivia.app.lock.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dorvivia.app.lock.secure.SplashScreen;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;

public class OutgoingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
        {
            String phnum = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

            MyPreferences prefs=new MyPreferences(context);

            boolean ishide_app=prefs.getBoolean("hide_app",false);
            // When no code has been saved, "asb" is the code used for the comparison.
            String hide_pass=prefs.getString("hide_app_pass","asb");

            // Both the hide_app flag and the match are needed, so dialing the code while the icon
            // is showing does nothing.
            if(ishide_app && phnum.equals(hide_pass))
            {
                PackageManager packageManager = context.getPackageManager();
                // Re-enable the launcher activity to show the app icon again
                ComponentName componentName = new ComponentName(context, SplashScreen.class);
                // DONT_KILL_APP keeps the app's process running while the component state changes.
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);

                prefs.saveBoolean("hide_app",false);

                Toast.makeText(context, "Show AppIcon Successfully", Toast.LENGTH_SHORT).show();
                // Setting the result data of this ordered broadcast to null cancels the outgoing
                // call, so the code number is never actually dialed.
                if (getResultData() != null)
                    setResultData(null);

            }
        }
    }
}
