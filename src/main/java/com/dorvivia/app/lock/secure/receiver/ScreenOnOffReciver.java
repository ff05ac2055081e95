/*
 * On screen off, sets Home.serviceFlag back to true, so an app let through earlier needs the right
 * entry again. Every other action is ignored.
 */
package com.dorvivia.app.lock.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvivia.app.lock.secure.Home;

/**
 * Registered by MyService: when the screen goes off, a locked app has to be unlocked again.
 */
public class ScreenOnOffReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Home.serviceFlag = true;
        }
    }
}
