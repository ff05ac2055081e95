/*
 * Each alarm broadcast calls BootCompleted.startLockService, so the same start path runs on every
 * alarm as after boot.
 */
package com.dorvivia.app.lock.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SplashScreen's six-hourly alarm: starts the lock service again, as BootCompleted does.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BootCompleted.startLockService(context);
    }
}
