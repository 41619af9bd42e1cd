/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (an ad service, not served here): only the type.
 */
package com.google.android.gms.ads.reward;

/**
 * No methods, unlike the SDK interface that loads and shows the video.
 */
public interface RewardedVideoAd {
}
