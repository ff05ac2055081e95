/*
 * Subclasses check the user's entry, then call passed or refused. isLockScreen, which subclasses
 * override, decides which behaviour onCreate, passed, onBackPressed and onDestroy take. Lock
 * screens register for MyService's finish broadcast in onCreate and unregister in onDestroy. prefs
 * is created in onCreate and subclasses check against it, so they must call super.onCreate before
 * using it.
 */
package com.dorvivia.app.lock.secure.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvivia.app.lock.secure.Home;
import com.dorvivia.app.lock.secure.SetRecoveryPin;
import com.dorvivia.app.lock.secure.database.DataBase;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.receiver.MyService;
import com.dorvivia.app.lock.secure.utils.BaseActivity;

/**
 * What the PIN, pattern and sign screens share. A login screen goes on, once the user passes, by
 * the code its caller gave ("value", or "key1" from Settings): 0 Home, 1 change PIN, 2 change
 * pattern, 3 change sign, 4 recovery e-mail. A lock screen stands over the locked app that
 * MyService found ("packageName"): passing lets that app through and records it in the history,
 * Back goes to the home screen, and reaching home closes it.
 */
public abstract class LoginScreen extends BaseActivity {
    protected MyPreferences prefs;
    /**
     * Set only on lock screens; it stays null otherwise, which tells onDestroy whether there is
     * anything to unregister.
     */
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new MyPreferences(this);
        if (isLockScreen()) {
            finishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            // Registered through LocalBroadcastManager, so it receives only broadcasts sent inside
            // this app's process.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                    new IntentFilter(MyService.ACTION_FINISH_CURRENT_LOCK_SCREEN));
        }
    }

    protected boolean isLockScreen() {
        return false;
    }

    /**
     * The right PIN, pattern or sign was given.
     */
    protected void passed() {
        if (isLockScreen()) {
            Home.serviceFlag = false;
            // History is written unless "history_status" was turned off; a value never saved
            // counts as on.
            if (prefs.getBoolean("history_status", true)) {
                new DataBase(this).createHistoryList(getIntent().getStringExtra("packageName"), System.currentTimeMillis());
            }
        } else {
            Intent intent = null;
            // "value" wins when present, and "key1" is read only as its fallback; with neither
            // extra the code is 0 and Home opens. An unknown code such as 7 starts nothing, and
            // the screen just closes.
            switch (getIntent().getIntExtra("value", getIntent().getIntExtra("key1", 0))) {
                case 0:
                    intent = new Intent(this, Home.class);
                    break;
                case 1:
                    intent = new Intent(this, FirstScreen_SetPin.class).putExtra("key", 1);
                    break;
                case 2:
                    intent = new Intent(this, ChangePatternLock.class);
                    break;
                case 3:
                    intent = new Intent(this, ChangeSign.class);
                    break;
                case 4:
                    intent = new Intent(this, SetRecoveryPin.class);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
        // Both kinds of screen close after passing; a login screen starts its next screen first so
        // that one takes over.
        finish();
    }

    protected void refused(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        if (isLockScreen()) {
            // Back opens the home screen instead of closing the lock screen, which would leave the
            // locked app showing.
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }
}
