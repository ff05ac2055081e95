/*
 * Keys build the typed PIN in the pin field and echo it into a disabled EditText, so only the
 * keypad changes it. The digit comes from each key's label at click time, which is why a shuffled
 * layout still types the digit shown. btn_forget acts as OK. forgot opens SentRecoveryPin and
 * leaves the typed PIN as it is.
 */
package com.dorvivia.app.lock.secure.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.SentRecoveryPin;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The PIN check, on FirstScreen_SetPin's keypad: OK compares the typed digits with the PIN saved
 * under "default". With "random_keyboard" on, the digits are shuffled over the keys.
 */
public class LoginScreenPin extends LoginScreen implements View.OnClickListener {
    /**
     * Key ids[i] gets label digits[i]; without shuffling, key btnN is labelled N.
     */
    private int[] ids = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    private EditText editpassword;
    /**
     * The digits typed so far; it is emptied by clear and after every check, right or wrong.
     */
    private String pin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen_set_password);
        Theme.setTheme(findViewById(R.id.pin_main), prefs, this);
        ((TextView) findViewById(R.id.title)).setText("Enter PIN");
        editpassword = findViewById(R.id.first_ed);
        editpassword.setEnabled(false);
        List<String> digits = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9");
        if (prefs.getBoolean("random_keyboard", false)) {
            // The list from Arrays.asList is fixed-size but its elements can be set, so shuffling
            // it in place works.
            Collections.shuffle(digits);
        }
        for (int i = 0; i < ids.length; i++) {
            Button key = findViewById(ids[i]);
            key.setText(digits.get(i));
            key.setOnClickListener(this);
        }
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);
        View forgot = findViewById(R.id.forgot);
        forgot.setVisibility(View.VISIBLE);
        forgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot:
                startActivity(new Intent(this, SentRecoveryPin.class));
                // Returns rather than breaking, so the shown text is not rewritten.
                return;
            case R.id.btn_clear:
                pin = "";
                break;
            case R.id.btn_forget:
                if (pin.equals(prefs.getString("default", ""))) {
                    passed();
                } else {
                    refused("Wrong PIN");
                }
                pin = "";
                break;
            default:
                // Any other view is a digit key, and its label is appended: pressing the keys
                // labelled 4 then 7 gives "47".
                pin = pin + ((Button) v).getText();
        }
        editpassword.setText(pin);
    }
}
