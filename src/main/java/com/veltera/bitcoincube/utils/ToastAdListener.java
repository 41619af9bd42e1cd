/*
 * Ad event listener whose callbacks for loading, failure, opening, closing and leaving the app all
 * return without doing anything; it only holds the Context it was built with.
 */
package com.veltera.bitcoincube.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {

    private Context mContext;


    public ToastAdListener(Context context) {
        this.mContext = context;
    }


    @Override
    public void onAdClosed() {
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code reaches the default branch, so a failed load is dropped without any
        // message.
        switch (errorCode) {
            default:
                return;
        }
    }


    @Override
    public void onAdLeftApplication() {
    }


    @Override
    public void onAdLoaded() {

    }


    @Override
    public void onAdOpened() {
    }
}
