/*
 * Checks a string against the platform's email pattern, requiring the whole string to match and
 * not just a part of it.
 */
package com.dorvivia.app.lock.secure.utils;

import android.util.Patterns;

public class Validation {

    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
