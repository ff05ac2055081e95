/*
 * Drives the signature screens through Robolectric with synthetic drags. sign() turns corner
 * points into a down, ten moves per segment and an up on one overlay view, then advances the main
 * looper. recordSignature() walks Settings into ChangeSign in four steps: draw, a refused redraw
 * with the other shape, a matching redraw, then confirm. Both tests start from that recording.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.dorvivia.app.lock.secure.screens.ChangeSign;
import com.dorvivia.app.lock.secure.screens.LockSignScreen;
import com.dorvivia.app.lock.secure.screens.LoginScreenSign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Jobs 11, 5 and 8 for the signature: recording it, the sign login and the sign lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    /** Two drawings: a zigzag and a loop. */
    static final float[][] ZIGZAG = {{20, 20}, {60, 140}, {100, 20}, {140, 140}, {180, 20}};
    /**
     * The tests rely on the app's matcher telling these two shapes apart, since each serves as the
     * wrong drawing for the other.
     */
    static final float[][] LOOP = {{100, 20}, {170, 60}, {170, 120}, {100, 160}, {30, 120}, {30, 60}, {95, 25}};

    /** Draws through the points on the overlay, then lets its fade-out end. */
    static void sign(Activity screen, int overlay, float[][] points) {
        View view = screen.findViewById(overlay);
        // All events share downTime t, so the app sees one gesture, and each event is stamped 10
        // ms after the previous one.
        long t = SystemClock.uptimeMillis();
        int step = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++) {
            // Each segment is split into ten moves. From (20,20) to (60,140) the first move is
            // (24,32) and the tenth lands on (60,140). ZIGZAG's four segments give 40 moves, so
            // the up comes at t+410 ms.
            for (int k = 1; k <= 10; k++) {
                float x = points[i - 1][0] + (points[i][0] - points[i - 1][0]) * k / 10;
                float y = points[i - 1][1] + (points[i][1] - points[i - 1][1]) * k / 10;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + ++step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ++step * 10, MotionEvent.ACTION_UP, last[0], last[1], 0));
        // Advances the paused main looper two seconds so delayed work posted by the overlay runs
        // before the caller checks results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void recordSignature(float[][] points) throws Exception {
        Settings settings = open(Settings.class);
        ((RadioButton) settings.findViewById(R.id.rgsign)).setChecked(true);
        // Checking the signature option is expected to have started ChangeSign, which follow()
        // opens from the sent intent.
        ChangeSign change = follow();
        Button button = change.findViewById(R.id.gesture_btn);
        assertFalse(button.isEnabled());
        sign(change, R.id.gestures, points);
        assertEquals("Continue", button.getText().toString());
        button.performClick();
        idle();
        assertFalse(button.isEnabled());
        // Comparing references picks whichever shape was not recorded, so this redraw always
        // mismatches.
        sign(change, R.id.gestures1, LOOP == points ? ZIGZAG : LOOP);
        assertEquals("Signature does not match, draw it again", toast());
        assertFalse(button.isEnabled());
        sign(change, R.id.gestures1, points);
        assertEquals("Confirm", button.getText().toString());
        button.performClick();
        assertTrue(change.isFinishing());
    }

    @Test
    public void signatureIsDrawnRedrawnConfirmedAndBecomesTheLockType() throws Exception {
        recordSignature(ZIGZAG);
        assertTrue(prefs().getBoolean("unlock_sign", false));
        // 2 is the signature lock type; StartTest maps 0, 1 and 2 to the PIN, pattern and sign
        // logins.
        assertEquals(2, prefs().getInt("lock_type", 0));
    }

    @Test
    public void signLoginAndLockScreenPassTheSameSignatureAndRefuseAnother() throws Exception {
        recordSignature(ZIGZAG);
        LoginScreenSign login = open(LoginScreenSign.class, new Intent(app(), LoginScreenSign.class).putExtra("value", 3));
        sign(login, R.id.gestures, LOOP);
        assertEquals("Wrong signature", toast());
        assertFalse(login.isFinishing());
        sign(login, R.id.gestures, ZIGZAG);
        assertTrue(login.isFinishing());
        assertEquals(ChangeSign.class.getName(), nextScreen());

        // Set beforehand so the check below proves the lock screen cleared it.
        Home.serviceFlag = true;
        LockSignScreen lock = open(LockSignScreen.class, new Intent(app(), LockSignScreen.class).putExtra("packageName", "com.example.mail"));
        sign(lock, R.id.gestures, ZIGZAG);
        assertTrue(lock.isFinishing());
        assertFalse(Home.serviceFlag);
    }
}
