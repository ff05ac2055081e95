/*
 * Answers true to isLockScreen, so the PIN check runs with LoginScreen's lock-screen behaviour.
 */
package com.dorvivia.app.lock.secure.screens;

/**
 * Opened by MyService over a locked app when the lock type is the PIN.
 */
public class LockPinScreen extends LoginScreenPin {

    @Override
    protected boolean isLockScreen() {
        return true;
    }
}
