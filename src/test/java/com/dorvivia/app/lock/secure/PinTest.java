/*
 * Robolectric tests for creating the PIN, for the PIN login and for the PIN lock screen. Digits
 * are entered through typePin, and the saved PIN is read back from preferences under default. The
 * login's value extra, or key1 from Settings, chooses where it goes after a right PIN. The lock
 * screen clears Home.serviceFlag and writes a history row when it lets an app through.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvivia.app.lock.secure.database.DataBase;
import com.dorvivia.app.lock.secure.receiver.MyService;
import com.dorvivia.app.lock.secure.screens.ChangePatternLock;
import com.dorvivia.app.lock.secure.screens.ChangeSign;
import com.dorvivia.app.lock.secure.screens.FirstScreen_SetPin;
import com.dorvivia.app.lock.secure.screens.LockPinScreen;
import com.dorvivia.app.lock.secure.screens.LoginScreenPin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 2, 5 and 8 for the PIN: creating it, the PIN login and the PIN lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /** On a high-density screen, so that the keys' text size in pixels tells pixels from sp. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void createPinRefusesBadLengthsAndMismatchThenSavesAndGoesToRecovery() {
        FirstScreen_SetPin screen = open(FirstScreen_SetPin.class);
        // The screen asks for at least one permission as soon as it opens.
        assertTrue(shadowOf(screen).getLastRequestedPermission().requestedPermissions.length > 0);
        // getTextSize reports pixels, so it is compared with the font_size dimension resolved to
        // whole pixels.
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.font_size),
                ((Button) screen.findViewById(R.id.btn1)).getTextSize(), 0);
        typePin(screen, "123");
        assertEquals(" PIN lenght must be between 4 to 15.", toast());
        // Three digits and sixteen digits both fail, so the accepted length is 4 to 15 inclusive.
        typePin(screen, "1234567890123456");
        assertEquals(" PIN lenght must be between 4 to 15.", toast());
        typePin(screen, "1234");
        typePin(screen, "1235");
        assertEquals(" Mis-Match", toast());
        assertEquals("", prefs().getString("default", ""));
        // A mismatch keeps the first entry, so this 1234 counts as its confirmation and the PIN is
        // saved.
        typePin(screen, "1234");
        assertEquals("1234", prefs().getString("default", ""));
        assertEquals(SetRecoveryPin.class.getName(), nextScreen());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void createPinAsksForUsageAccessWhenNotGranted() {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Marking usage-stats access as ignored for this app's uid makes the screen treat access
        // as not granted and show its prompt.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        open(FirstScreen_SetPin.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enable Usage Eccess for App Lock", shadowOf(dialog).getTitle().toString());
        // Without a usage access screen on the device, OK falls back to Home.
        shadowOf(app()).checkActivities(true);
        // checkActivities makes starting an activity with no match fail, as it would on a device,
        // and that failure drives the fallback.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Home.class.getName(), nextScreen());
    }

    @Test
    public void pinLoginGoesOnByTheCallersCodeAndRefusesAWrongPin() throws Exception {
        prefs().saveString("default", "2468");
        // Codes 0 to 4 index this array, so each value extra must lead to the class at the same
        // position.
        Class<?>[] targets = {Home.class, FirstScreen_SetPin.class, ChangePatternLock.class, ChangeSign.class, SetRecoveryPin.class};
        for (int code = 0; code < targets.length; code++) {
            LoginScreenPin login = open(LoginScreenPin.class, new Intent(app(), LoginScreenPin.class).putExtra("value", code));
            // A wrong PIN is tried first on each pass, so every code is also shown to keep the
            // screen open after a failure.
            typePin(login, "2469");
            assertEquals("Wrong PIN", toast());
            assertFalse(login.isFinishing());
            typePin(login, "2468");
            assertTrue(login.isFinishing());
            assertEquals(targets[code].getName(), nextScreen());
        }
        // Settings passes its code as "key1": changing the PIN ends in Home.
        typePin(open(LoginScreenPin.class, new Intent(app(), LoginScreenPin.class).putExtra("key1", 1)), "2468");
        // The PIN change reached from Settings takes the new PIN twice and then ends in Home, not
        // in SetRecoveryPin as the first setup does.
        FirstScreen_SetPin change = follow();
        typePin(change, "1357");
        typePin(change, "1357");
        assertEquals("1357", prefs().getString("default", ""));
        assertEquals(Home.class.getName(), nextScreen());
    }

    @Test
    public void forgotPinOpensTheRecoveryMailScreen() {
        // Opened with no extras and no saved PIN, since the forgot link does not depend on either.
        open(LoginScreenPin.class).findViewById(R.id.forgot).performClick();
        assertEquals(SentRecoveryPin.class.getName(), nextScreen());
    }

    /**
     * Opens the PIN lock over the given package through the packageName extra, which is how the
     * service starts it.
     */
    private LockPinScreen lockOver(String packageName) {
        return open(LockPinScreen.class, new Intent(app(), LockPinScreen.class).putExtra("packageName", packageName));
    }

    @Test
    public void lockScreenLetsTheAppThroughOnTheRightPinAndRecordsIt() {
        prefs().saveString("default", "2468");
        Home.serviceFlag = true;
        LockPinScreen lock = lockOver("com.example.mail");
        typePin(lock, "1111");
        assertEquals("Wrong PIN", toast());
        // A wrong PIN leaves serviceFlag set; only a right PIN clears it, and clearing it lets the
        // app through.
        assertTrue(Home.serviceFlag);
        typePin(lock, "2468");
        assertTrue(lock.isFinishing());
        assertFalse(Home.serviceFlag);
        assertEquals("com.example.mail", new DataBase(app()).fetchAllHistoryList().get(0).getPackName());

        // With history_status off, the second unlock writes no row, so the count stays at the
        // single row from Mail.
        prefs().saveBoolean("history_status", false);
        typePin(lockOver("com.example.chat"), "2468");
        assertEquals(1, new DataBase(app()).fetchAllHistoryList().size());
    }

    @Test
    public void randomKeyboardShufflesTheDigitsAndTheTypedPinStillCounts() {
        prefs().saveString("default", "2468");
        prefs().saveBoolean("random_keyboard", true);
        LockPinScreen lock = lockOver("com.example.mail");
        StringBuilder keys = new StringBuilder();
        // KEYS holds the digit buttons in order, so their labels read 0123456789 when they are not
        // shuffled.
        for (int id : KEYS) {
            keys.append(((Button) lock.findViewById(id)).getText());
        }
        assertNotEquals("0123456789", keys.toString());
        typePin(lock, "2468");
        // A right PIN still unlocks while the labels are shuffled.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockScreenSendsBackHomeAndClosesWhenHomeIsReached() {
        LockPinScreen lock = lockOver("com.example.mail");
        // Back sends the user to the home screen instead of closing the lock, so the locked app
        // stays covered.
        lock.onBackPressed();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(lock.isFinishing());
        // The local broadcast is what closes the screen, and idle delivers it.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(MyService.ACTION_FINISH_CURRENT_LOCK_SCREEN));
        idle();
        assertTrue(lock.isFinishing());
    }
}
