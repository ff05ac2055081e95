/*
 * Entry activity that starts MyService, reschedules a repeating AlarmReceiver broadcast and
 * registers a boot receiver, then routes once by preferences and finishes. With lock_enable off it
 * opens Home. With no recovery_address it opens first-time PIN setup. Otherwise it opens the login
 * screen for lock_type with value 0. Settings disables this component to hide the launcher icon.
 */
package com.dorvivia.app.lock.secure;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.receiver.AlarmReceiver;
import com.dorvivia.app.lock.secure.receiver.BootCompleted;
import com.dorvivia.app.lock.secure.receiver.MyService;
import com.dorvivia.app.lock.secure.screens.FirstScreen_SetPin;
import com.dorvivia.app.lock.secure.screens.LoginScreenPattern;
import com.dorvivia.app.lock.secure.screens.LoginScreenPin;
import com.dorvivia.app.lock.secure.screens.LoginScreenSign;

public class SplashScreen
        extends Activity {
    private BootCompleted bootCompleted;
    private Intent intent;
    private MyPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = new MyPreferences(this);
        startService(new Intent(getApplicationContext(), MyService.class));

        try {
            // if the alarm has already been set, cancel it first.
            Intent intent = new Intent(SplashScreen.this, AlarmReceiver.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Request code 999 with the same intent identifies one PendingIntent, so cancel
            // removes an alarm set on an earlier launch and only one repeating alarm stays
            // scheduled.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashScreen.this, 999, intent, 0);
            if (alarmManager != null)
                alarmManager.cancel(pendingIntent);
            // the alarm fires now and then repeats every six hours
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 6 * 60 * 60 * 1000, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listen for boot and reboot broadcasts
        bootCompleted = new BootCompleted();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction(Intent.ACTION_REBOOT);
        // The receiver belongs to this activity and is unregistered in onDestroy, which follows
        // the finish call below.
        registerReceiver(bootCompleted, intentFilter);


        if (pref.getBoolean("lock_enable", true)) {
            if (pref.getString("recovery_address", "").equalsIgnoreCase("")) {
                intent = new Intent(this, FirstScreen_SetPin.class);
            } else {

                if (pref.getInt("lock_type", 0) == 1) {
                    intent = new Intent(this, LoginScreenPattern.class);
                    intent.putExtra("value", 0);

                } else if (pref.getInt("lock_type", 0) == 2) {
                    intent = new Intent(this, LoginScreenSign.class);
                    intent.putExtra("value", 0);

                } else if (pref.getInt("lock_type", 0) == 0) {
                    intent = new Intent(this, LoginScreenPin.class);
                    intent.putExtra("value", 0);

                }
            }
        } else {
            intent = new Intent(this, Home.class);
        }


        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bootCompleted);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
