/*
 * Robolectric test of MyService, which checks on its own timer which app is in front and starts
 * the matching lock screen. Usage stats tell it the front package, and the lock type and fake flag
 * in preferences choose the screen. Home.serviceFlag decides whether a locked app gets stopped,
 * and reaching home or the screen going off sets the flag again. The test creates the service
 * itself and destroys it afterwards, so its timer stops.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvivia.app.lock.secure.receiver.MyService;
import com.dorvivia.app.lock.secure.screens.LockPatternScreen;
import com.dorvivia.app.lock.secure.screens.LockPinScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;

/**
 * Job 7: the service that watches the foreground app, every second on its own timer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * Each report gets a later last-used time than the one before, so the latest inFront call
     * decides which app is in front.
     */
    private long used = 1000;

    /** The device reports this app in front, as usage stats do. */
    private void inFront(String packageName) {
        // Adds one daily record per call with fixed first and last stamps, so only the last-used
        // time differs between calls.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(0).setLastTimeStamp(1).setLastTimeUsed(used++).build());
    }

    /** Waits for the timer to open this screen; screens that earlier ticks opened are passed over. */
    private Intent awaitScreen(Class<?> screen) throws Exception {
        // A one-slot array lets the lambda keep the last intent it read; each poll takes the next
        // started intent and stops on the first one for the wanted class.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    private ServiceController<MyService> service;

    @Test
    public void lockedAppInFrontGetsTheLockScreenOfTheTypeOrTheFakeOneAndHomeRearms() throws Exception {
        shadowOf(activityManager).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo()));
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        // Registers a home activity so the home package can be resolved when it is put in front
        // later in the test.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        prefs().saveBoolean("com.example.mail", true);
        Home.serviceFlag = true;
        inFront("com.example.mail");
        service = Robolectric.buildService(MyService.class).create();

        // This app has no task of its own, so the running tasks list is empty.
        assertEquals("com.example.mail", awaitScreen(LockPinScreen.class).getStringExtra("packageName"));
        // With a task whose top activity belongs to Mail, the lock intent also carries that
        // activity's class name.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        Intent lock = awaitScreen(LockPinScreen.class);
        assertEquals("com.example.mail", lock.getStringExtra("packageName"));
        assertEquals("com.example.mail.Inbox", lock.getStringExtra("className"));

        // Lock type 1 switches the next screen to the pattern lock without restarting the service.
        prefs().saveInt("lock_type", 1);
        assertEquals("com.example.mail", awaitScreen(LockPatternScreen.class).getStringExtra("packageName"));

        prefs().saveBoolean("com.example.mailfake", true);
        // The fake flag takes priority over the lock type, which is still 1 at this point.
        assertEquals("com.example.mail", awaitScreen(FakeLock.class).getStringExtra("packageName"));

        // Once let through, the app stays open until home is reached; the screen going off re-arms too.
        Home.serviceFlag = false;
        boolean[] closed = new boolean[1];
        // Catches the local broadcast the service sends to close an open lock screen.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed[0] = true;
            }
        }, new IntentFilter(MyService.ACTION_FINISH_CURRENT_LOCK_SCREEN));
        inFront("com.example.home");
        await(() -> closed[0]);
        // Home in front makes the service send that broadcast and set serviceFlag again.
        assertTrue(Home.serviceFlag);
        Home.serviceFlag = false;
        // Screen-off reaches the service as a normal broadcast, not as a local one.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(Home.serviceFlag);
    }

    /** Destroying the service stops its timer, so it leaves the next test alone. */
    @After
    public void stopTheTimer() {
        // Destroys the same controller the test created and stored in service.
        service.destroy();
    }
}
