/*
 * Starts the lock service MyService once the device has finished booting; any other action that
 * reaches onReceive only prints the log line.
 */
package com.dorvivia.app.lock.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class BootCompleted extends BroadcastReceiver {

    public static final String RESTART_SERVICE = "app.lock.secure.RESTART_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Lock Service Started.");
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            startLockService(context);
        }
    }

    /**
     * Also used by AlarmReceiver.
     */
    static void startLockService(Context context) {
        Intent myIntent = new Intent(context,MyService.class);
        // From Android O, a start from the background must go through startForegroundService, and
        // the service must then call startForeground, which MyService.onCreate does on those
        // versions.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            ContextCompat.startForegroundService(context,myIntent);
        }
        else {
            context.startService(myIntent);
        }
    }
}
