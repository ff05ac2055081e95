/*
 * A two-step pattern entry driven by PatternView callbacks: the first valid drawing is held, and
 * the second must equal it exactly before anything is saved. A drawing shorter than four dots is
 * refused at either step without changing any state. A mismatch keeps the first pattern, so the
 * user retries only the confirmation.
 */
package com.dorvivia.app.lock.secure.screens;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.utils.BaseActivity;

/**
 * Records the unlock pattern: drawn once, then again to confirm; at least 4 dots. It is saved
 * under "unlock_pattern", and the first one recorded makes the pattern the lock type.
 */
public class ChangePatternLock extends BaseActivity implements PatternView.OnPatternListener {
    private MyPreferences prefs;
    private TextView text;
    /**
     * Null until the first valid drawing; once set, the next drawing counts as the confirmation.
     */
    private String pattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_screen);
        prefs = new MyPreferences(this);
        Theme.setTheme(findViewById(R.id.pattern_main), prefs, this);
        text = findViewById(R.id.pattern_text);
        text.setText("Draw a pattern of at least 4 dots");
        ((PatternView) findViewById(R.id.pattern)).setOnPatternListener(this);
    }

    @Override
    public void onPattern(String drawn) {
        if (drawn.length() < 4) {
            Toast.makeText(this, "Connect at least 4 dots", Toast.LENGTH_SHORT).show();
        } else if (pattern == null) {
            pattern = drawn;
            text.setText("Draw the pattern again to confirm");
        } else if (pattern.equals(drawn)) {
            // lock_type is set to 1 only when no pattern was saved before, so changing an existing
            // pattern leaves the chosen lock type alone.
            if (prefs.getString("unlock_pattern", "").equalsIgnoreCase("")) {
                prefs.saveInt("lock_type", 1);
            }
            prefs.saveString("unlock_pattern", drawn);
            Toast.makeText(this, "save", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "Mis-Match", Toast.LENGTH_SHORT).show();
        }
    }
}
