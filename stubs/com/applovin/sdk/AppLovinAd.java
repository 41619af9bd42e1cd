/* Stand-in for AppLovin's AppLovinAd (an ad service, not served here): the ad a listener is given. */
package com.applovin.sdk;

public interface AppLovinAd {
}
