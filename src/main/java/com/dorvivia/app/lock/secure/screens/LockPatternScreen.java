/*
 * Answers true to isLockScreen, so the pattern check runs with LoginScreen's lock-screen
 * behaviour.
 */
package com.dorvivia.app.lock.secure.screens;

/**
 * Opened by MyService over a locked app when the lock type is the pattern.
 */
public class LockPatternScreen extends LoginScreenPattern {

    @Override
    protected boolean isLockScreen() {
        return true;
    }
}
