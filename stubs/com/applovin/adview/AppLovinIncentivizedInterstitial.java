/*
 * Stand-in for AppLovin's AppLovinIncentivizedInterstitial (an ad service, not served here): once
 * preloaded it is ready, and show plays its "video" as a watched one ends: displayed, reward
 * verified, hidden. Nothing is displayed.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {

    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        ready = true;
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    /**
     * Calls displayed, reward and hidden at once on the caller's thread; the SDK plays a video
     * first and reports afterwards.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        if (ready) {
            ready = false;
            AppLovinAd ad = new AppLovinAd() {
            };
            displayListener.adDisplayed(ad);
            rewardListener.userRewardVerified(ad, new HashMap<String, String>());
            displayListener.adHidden(ad);
        }
    }
}
