/*
 * One instance serves each drawing step and is set as the gesture listener; only onGestureEnded
 * acts. Step 0 writes the drawing to the temp file. Step 1 reloads that file and scores the redraw
 * against it before writing the confirmed file. matches is shared with LoginScreenSign, so setting
 * and checking a signature use the same threshold.
 */
package com.dorvivia.app.lock.secure.utils;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.dorvivia.app.lock.secure.screens.ChangeSign;

import java.io.File;
import java.util.ArrayList;

/**
 * ChangeSign's drawing steps. Index 0: the drawing is kept in ChangeSign.mStoreFileTemp and
 * Continue is enabled. Index 1: a redraw recognised against it is kept in ChangeSign.mStoreFileConf
 * and Confirm is enabled; another drawing is refused.
 */
public class ChangeSignProcessor implements GestureOverlayView.OnGestureListener {
    /**
     * Least recognition score for two drawings to count as the same signature.
     */
    private static final double MIN_SCORE = 2.0;
    private static final String SIGN = "sign";
    private final Activity activity;
    private final Button button;
    private final int index;

    public ChangeSignProcessor(Activity activity, Button button, int index) {
        this.activity = activity;
        this.button = button;
        this.index = index;
    }

    /**
     * recognize returns predictions best first, and only the best is tested: a top score of 3.1
     * passes, 1.7 fails, and an empty library gives no predictions and fails.
     */
    public static boolean matches(GestureLibrary library, Gesture gesture) {
        ArrayList<Prediction> predictions = library.recognize(gesture);
        return !predictions.isEmpty() && predictions.get(0).score >= MIN_SCORE;
    }

    private static void save(File file, Gesture gesture) {
        // The library is not loaded before the gesture is added, so saving writes a file that
        // holds only this gesture.
        GestureLibrary library = GestureLibraries.fromFile(file);
        library.addGesture(SIGN, gesture);
        library.save();
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        Gesture gesture = overlay.getGesture();
        if (index == 0) {
            save(ChangeSign.mStoreFileTemp, gesture);
            button.setEnabled(true);
            return;
        }
        // Reloaded from disk on every redraw, so the redraw is compared with the latest step-0
        // drawing.
        GestureLibrary first = GestureLibraries.fromFile(ChangeSign.mStoreFileTemp);
        first.load();
        if (matches(first, gesture)) {
            save(ChangeSign.mStoreFileConf, gesture);
            button.setEnabled(true);
        } else {
            Toast.makeText(activity, "Signature does not match, draw it again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
    }
}
