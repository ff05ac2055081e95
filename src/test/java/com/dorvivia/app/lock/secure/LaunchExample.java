/*
 * Starts the app the way a launcher would, follows on to the screen SplashScreen opens, and prints
 * a text outline of that screen and of any dialog on top of it. print walks the view tree depth
 * first, skipping hidden subtrees and empty texts.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start example, not a test: launches SplashScreen as a launcher does, then prints
 * the screen it opened and the texts on it. Run it with: mvn -B -ntp test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        // The intent carries MAIN and LAUNCHER as well as the class, so SplashScreen gets the same
        // start a home screen gives it.
        open(SplashScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashScreen.class));
        Activity screen = follow();
        idle();
        System.out.println("Opened: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        // A dialog has its own window, so its views are not under the activity's decor view and
        // have to be printed separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, because its children can't be seen
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
