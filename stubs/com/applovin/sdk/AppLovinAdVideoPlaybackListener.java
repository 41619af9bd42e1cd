/* Stand-in for AppLovin's AppLovinAdVideoPlaybackListener (an ad service, not served here): only the type. */
package com.applovin.sdk;

/**
 * No methods, unlike the SDK's playback began and ended callbacks.
 */
public interface AppLovinAdVideoPlaybackListener {
}
