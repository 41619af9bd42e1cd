/*
 * Runs one main-thread CountDownTimer and talks to the rest of the app only through
 * BitcoinCubeApp's stored values; nothing binds to it. Every start cancels any running timer and
 * begins again from whatever remaining time is stored at that moment.
 */
package com.veltera.bitcoincube.services;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.veltera.bitcoincube.app.BitcoinCubeApp;

/**
 * Refills the boost after it ends. The refill starts now and lasts the boost remaining millis that
 * the boost saved; the press handler reckons the wait from the saved start and length. The time
 * left is saved each second, and 0 at the end marks the boost refilled.
 */
public class BroadcastBoostService extends Service {

    private CountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final BitcoinCubeApp app = BitcoinCubeApp.getInstance();
        // Read before the timer writes anything, so a restart mid-refill starts from the time
        // left. For example, with 20000 stored, both the new refill and boost_millis become 20000.
        long refillMillis = app.getBoostRemainingMillis();
        app.saveCurrentMillis(System.currentTimeMillis());
        app.saveBoostMillis(refillMillis);
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(refillMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                app.saveBoostRemainingMillis(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                app.saveBoostRemainingMillis(0);
                stopSelf();
            }
        }.start();
        // START_NOT_STICKY: if the process is killed, the service is not restarted, and the stored
        // time stays where the last tick left it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping before the end leaves the last saved value above 0, so the boost still reads as
        // not refilled.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
