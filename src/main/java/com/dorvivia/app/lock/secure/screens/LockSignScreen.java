/*
 * Answers true to isLockScreen, so the signature check runs with LoginScreen's lock-screen
 * behaviour.
 */
package com.dorvivia.app.lock.secure.screens;

/**
 * Opened by MyService over a locked app when the lock type is the signature.
 */
public class LockSignScreen extends LoginScreenSign {

    @Override
    protected boolean isLockScreen() {
        return true;
    }
}
