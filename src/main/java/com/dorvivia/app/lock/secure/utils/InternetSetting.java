/*
 * Asks ConnectivityManager for the active network; with no active network the answer is not
 * connected. It holds no state, so any instance gives the same answer.
 */
package com.dorvivia.app.lock.secure.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetSetting {

    /**
     * True while the active network is connected.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
