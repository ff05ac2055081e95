/*
 * Checks where the launcher start leads and what keeps the lock service alive, reading
 * Robolectric's queues of started activities, services and alarms. launch() fires a launcher
 * intent at SplashScreen, requires it to finish and returns the class it started. The second test
 * reuses launch() with different saved preferences. The third calls the receivers and service
 * callbacks directly, taking each started service off the queue in turn.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.receiver.AlarmReceiver;
import com.dorvivia.app.lock.secure.receiver.BootCompleted;
import com.dorvivia.app.lock.secure.receiver.MyService;
import com.dorvivia.app.lock.secure.screens.FirstScreen_SetPin;
import com.dorvivia.app.lock.secure.screens.LoginScreenPattern;
import com.dorvivia.app.lock.secure.screens.LoginScreenPin;
import com.dorvivia.app.lock.secure.screens.LoginScreenSign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Jobs 1 and 17: the launcher start and what keeps the lock service running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashScreen.class);
        assertTrue(open(SplashScreen.class, launcher).isFinishing());
        return nextScreen();
    }

    @Test
    public void firstStartSetsUpServiceAlarmAndBootReceiverAndOpensPinSetup() {
        // FirstScreen_SetPin comes up when nothing has been saved yet, as in this fresh test.
        assertEquals(FirstScreen_SetPin.class.getName(), launch());
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 6*60*60*1000 = 21,600,000 ms, a repeat every six hours.
        assertEquals(6 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Robolectric lists receivers registered at runtime here, so the first start must have
        // registered BootCompleted itself.
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof BootCompleted));
    }

    @Test
    public void laterStartsOpenTheLoginOfTheLockTypeOrHomeWhenTheLockIsOff() {
        MyPreferences prefs = prefs();
        // Unlike the first test, a recovery address is saved, and the splash then routes by
        // lock_type instead of to PIN setup.
        prefs.saveString("recovery_address", "me@example.com");
        Class<?>[] logins = {LoginScreenPin.class, LoginScreenPattern.class, LoginScreenSign.class};
        for (int type = 0; type < 3; type++) {
            prefs.saveInt("lock_type", type);
            assertEquals(logins[type].getName(), launch());
        }
        // With the lock off the splash goes to Home whatever lock_type holds; lock_type is still 2
        // from the loop.
        prefs.saveBoolean("lock_enable", false);
        assertEquals(Home.class.getName(), launch());
    }

    @Test
    public void bootAndAlarmStartTheServiceWhichRestartsItself() {
        new BootCompleted().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        new BootCompleted().onReceive(app(), new Intent(Intent.ACTION_REBOOT));
        // getNextStartedService takes entries off the queue, so null proves ACTION_REBOOT started
        // nothing.
        assertNull(shadowOf(app()).getNextStartedService());
        new AlarmReceiver().onReceive(app(), new Intent());
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        MyService service = Robolectric.buildService(MyService.class).create().get();
        service.onStartCommand(new Intent(app(), MyService.class), 0, 1);
        // A start command alone starts no further service; only onTaskRemoved and onDestroy below
        // restart it.
        assertNull(shadowOf(app()).getNextStartedService());
        service.onTaskRemoved(new Intent());
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        service.onDestroy();
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
