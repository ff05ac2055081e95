/*
 * Robolectric tests for recording a pattern from settings, for the pattern login and for the
 * pattern lock screen. draw feeds a single touch stroke to the pattern grid. The saved pattern is
 * read back from preferences as its dot numbers joined into a string, so the stroke 0, 1, 2, 5 is
 * stored as 0125.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.dorvivia.app.lock.secure.database.DataBase;
import com.dorvivia.app.lock.secure.screens.ChangePatternLock;
import com.dorvivia.app.lock.secure.screens.LockPatternScreen;
import com.dorvivia.app.lock.secure.screens.LoginScreenPattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 12, 5 and 8 for the pattern: recording it, the pattern login and the pattern lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    /** One stroke over the grid's dots, in order (0 top left, 8 bottom right). */
    static void draw(Activity screen, int... dots) {
        View grid = screen.findViewById(R.id.pattern);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Each dot sits at the middle of its third of the grid: dot 5 is column 2, row 1, so x
            // is 2.5 thirds of the width and y is 1.5 thirds of the height.
            float x = (dots[i] % 3 + 0.5f) * grid.getWidth() / 3, y = (dots[i] / 3 + 0.5f) * grid.getHeight() / 3;
            // Event times rise by one for each point, so the grid sees an ordered stroke that
            // starts with a down and continues with moves.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == dots.length - 1) {
                // The up comes at the last point, one tick later, and ends the stroke.
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void patternFromSettingsIsConfirmedSavedAndBecomesTheLockType() throws Exception {
        Settings settings = open(Settings.class);
        ((RadioButton) settings.findViewById(R.id.rgpattern)).setChecked(true);
        ChangePatternLock change = follow();
        draw(change, 0, 1, 2);
        assertEquals("Connect at least 4 dots", toast());
        draw(change, 0, 1, 2, 5);
        // The first four-dot stroke is held and the second one differs, so the mismatch is
        // reported and nothing is saved yet.
        draw(change, 0, 1, 2, 4);
        assertEquals("Mis-Match", toast());
        assertEquals("", prefs().getString("unlock_pattern", ""));
        draw(change, 0, 1, 2, 5);
        // A third stroke that matches the held one saves the pattern, sets lock type 1 and closes
        // the screen.
        assertTrue(change.isFinishing());
        assertEquals("0125", prefs().getString("unlock_pattern", ""));
        assertEquals(1, prefs().getInt("lock_type", 0));
    }

    @Test
    public void patternLoginGoesOnByCodeAndRefusesAnotherPattern() {
        prefs().saveString("unlock_pattern", "0125");
        // The value extra chooses where the login leads; code 2 goes to ChangePatternLock, the
        // same mapping the PIN login uses.
        LoginScreenPattern login = open(LoginScreenPattern.class, new Intent(app(), LoginScreenPattern.class).putExtra("value", 2));
        draw(login, 0, 1, 2, 4);
        assertEquals("Wrong pattern", toast());
        assertFalse(login.isFinishing());
        draw(login, 0, 1, 2, 5);
        assertTrue(login.isFinishing());
        assertEquals(ChangePatternLock.class.getName(), nextScreen());
    }

    @Test
    public void patternLockScreenLetsTheAppThroughOnTheRightPattern() {
        prefs().saveString("unlock_pattern", "0125");
        // serviceFlag is set beforehand so the test can see the lock screen clear it on success
        // and leave it set after a wrong stroke.
        Home.serviceFlag = true;
        LockPatternScreen lock = open(LockPatternScreen.class,
                new Intent(app(), LockPatternScreen.class).putExtra("packageName", "com.example.mail"));
        draw(lock, 3, 4, 5, 8);
        assertTrue(Home.serviceFlag);
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertFalse(Home.serviceFlag);
        // A successful unlock also records the package in the history table.
        assertEquals("com.example.mail", new DataBase(app()).fetchAllHistoryList().get(0).getPackName());
    }
}
