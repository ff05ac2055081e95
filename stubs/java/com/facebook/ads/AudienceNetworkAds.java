// Stand-in for the Audience Network SDK's initializer: there is nothing to initialize here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing; the real call initializes the SDK.
     */
    public static void initialize(Context context) {
    }
}
