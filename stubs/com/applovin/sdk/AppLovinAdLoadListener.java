/* Stand-in for AppLovin's AppLovinAdLoadListener (an ad service, not served here): only the type. */
package com.applovin.sdk;

/**
 * No methods, unlike the SDK's adReceived and failedToReceiveAd.
 */
public interface AppLovinAdLoadListener {
}
