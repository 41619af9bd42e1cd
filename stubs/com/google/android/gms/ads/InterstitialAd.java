/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served here): loadAd reports
 * the ad loaded at once, show opens and closes it through the listener. Nothing is displayed;
 * shownCount tells how many were shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public static int shownCount;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports loaded at once on the caller's thread; the SDK loads asynchronously and can fail.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shownCount++;
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
