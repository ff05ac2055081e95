/*
 * Helpers shared by the tests through static import, acting on Robolectric's single application.
 * Screens are opened from intents. next(), nextScreen() and follow() read the app's
 * started-activity queue, and each takes the entry off it, so a started screen can be read only
 * once. prefs() reads the same stored settings the app uses.
 */
package com.dorvivia.app.lock.secure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dorvivia.app.lock.secure.prefs.MyPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * What the tests do as a user does: start a screen from the intent that the app sent, tap keys,
 * and read what the app shows or saved.
 */
final class TestApp {
    /**
     * Listed in digit order, but typePin matches keys by their label, not by position here.
     */
    static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static MyPreferences prefs() {
        return new MyPreferences(app());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    /** The next screen the app started, or null. */
    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String nextScreen() {
        Intent intent = next();
        // Null when nothing was started or the intent names no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the next screen that the app started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow() throws Exception {
        Intent intent = next();
        // A null intent here throws NullPointerException, so call this only after the app started
        // a screen.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the keys that show the digits, wherever they are on the keypad, then OK. */
    static void typePin(Activity screen, String digits) {
        // A digit with no key showing it is skipped without error.
        for (char digit : digits.toCharArray()) {
            for (int id : KEYS) {
                Button key = screen.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
        screen.findViewById(R.id.btn_forget).performClick();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 25 ms, about five seconds. A condition still false then is not
        // reported, so the caller must assert it.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
