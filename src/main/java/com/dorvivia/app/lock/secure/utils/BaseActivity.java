/*
 * The empty onAdFailedToLoad lets any screen receive an ad failure without each subclass
 * overriding it.
 */
package com.dorvivia.app.lock.secure.utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The screens with ads call onAdFailedToLoad when their AdMob banner
 * fails, and override it to load the house ad instead.
 */
public class BaseActivity extends AppCompatActivity {

    public void onAdFailedToLoad(int errorCode) {
    }
}
