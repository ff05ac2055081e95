// Stand-in for the AppLovin SDK's interstitial factory: the dialog it returns shows nothing.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            // Shows nothing; the real dialog displays the ad.
            @Override
            public void showAndRender(AppLovinAd ad) {
            }
        };
    }
}
