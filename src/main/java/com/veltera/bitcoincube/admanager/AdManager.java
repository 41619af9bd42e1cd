/*
 * Loads one interstitial ad per call and shows it from the load callback, so nothing is shown if
 * the load fails. A new InterstitialAd is made on each call, and nothing is kept between calls.
 */
package com.veltera.bitcoincube.admanager;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.veltera.bitcoincube.R;
import com.veltera.bitcoincube.utils.ToastAdListener;

public class AdManager {

    /**
     * Loads a fullscreen ad and shows it as soon as it has loaded.
     */
    public void loadFullscreenAd(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        // Only onAdLoaded is overridden; the other callbacks behave as ToastAdListener defines
        // them.
        interstitialAd.setAdListener(new ToastAdListener(activity) {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
