/*
 * Loads the confirmed signature from gesturesConf in the app's external files directory. Each
 * finished drawing is checked with ChangeSignProcessor.matches, the same score test used when the
 * signature was set. The layout's setup controls are hidden because this screen only checks.
 */
package com.dorvivia.app.lock.secure.screens;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.View;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.utils.ChangeSignProcessor;

import java.io.File;

/**
 * The signature check: the drawing must be recognised against the signature that ChangeSign
 * confirmed (gesturesConf).
 */
public class LoginScreenSign extends LoginScreen implements GestureOverlayView.OnGesturePerformedListener {
    private GestureLibrary library;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_screen);
        Theme.setTheme(findViewById(R.id.gesture_screen), prefs, this);
        findViewById(R.id.gesture_btn).setVisibility(View.GONE);
        findViewById(R.id.gestures1).setVisibility(View.GONE);
        // If the file is missing, the library stays empty, recognition returns no predictions, and
        // every drawing is refused.
        library = GestureLibraries.fromFile(new File(getExternalFilesDir(null), "gesturesConf"));
        library.load();
        ((GestureOverlayView) findViewById(R.id.gestures)).addOnGesturePerformedListener(this);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        if (ChangeSignProcessor.matches(library, gesture)) {
            passed();
        } else {
            refused("Wrong signature");
        }
    }
}
