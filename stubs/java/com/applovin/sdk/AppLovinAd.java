// Stand-in for the AppLovin SDK's ad marker interface.
package com.applovin.sdk;

public interface AppLovinAd {
}
