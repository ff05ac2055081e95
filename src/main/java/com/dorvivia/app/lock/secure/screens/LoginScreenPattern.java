/*
 * Compares the whole drawn sequence, as text, with the saved pattern, so the same dots in a
 * different order fail.
 */
package com.dorvivia.app.lock.secure.screens;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvivia.app.lock.secure.R;

/**
 * The pattern check: the drawn pattern must equal the one saved under "unlock_pattern".
 */
public class LoginScreenPattern extends LoginScreen implements PatternView.OnPatternListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_screen);
        Theme.setTheme(findViewById(R.id.pattern_main), prefs, this);
        ((TextView) findViewById(R.id.pattern_text)).setText("Draw your pattern");
        ((PatternView) findViewById(R.id.pattern)).setOnPatternListener(this);
    }

    @Override
    public void onPattern(String pattern) {
        if (pattern.equals(prefs.getString("unlock_pattern", ""))) {
            // passed handles both the lock and the login outcome, so this class only decides right
            // or wrong.
            passed();
        } else {
            refused("Wrong pattern");
        }
    }
}
