/*
 * Drives the spin wait with one main-thread CountDownTimer. update both stores the time left in
 * BitcoinCubeApp and sends it by local broadcast, so the screen's receiver and a later
 * isSpinRifilled read agree. The force-stop flag in BitcoinCubeApp ends it from outside:
 * onStartCommand clears the flag, and each tick checks it first.
 */
package com.veltera.bitcoincube.services;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.veltera.bitcoincube.app.BitcoinCubeApp;

import java.util.concurrent.TimeUnit;

/**
 * Counts the three hours to the next spin. Each second it saves what is left and broadcasts it to
 * the spin screen; at the end both are 0. Once stopped on purpose it leaves the saved value alone.
 */
public class SpinCountdownService extends Service {

    private CountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared first, so a flag left over from an earlier stop does not end this new count on
        // its first tick.
        BitcoinCubeApp.getInstance().saveIsServiceForceFullyStopped(false);
        if (timer != null) {
            timer.cancel();
        }
        // Each start counts the full three hours, 10800000 ms, and never continues from a stored
        // value.
        timer = new CountDownTimer(TimeUnit.HOURS.toMillis(3), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                update(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                update(0);
                stopSelf();
            }
        }.start();
        // START_NOT_STICKY: after the process is killed the count does not resume by itself.
        return START_NOT_STICKY;
    }

    private void update(long remainingMillis) {
        if (BitcoinCubeApp.getInstance().isServiceForceFullyStopped()) {
            // The return skips the save, so when the flag is set the stored value stays at the
            // last tick before it, and the final 0 from onFinish is never written.
            timer.cancel();
            stopSelf();
            return;
        }
        BitcoinCubeApp.getInstance().saveSpinRemainingMillis(remainingMillis);
        // The broadcast stays inside the process; the extra is the remaining time as a long in
        // milliseconds.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("broadcast_update_spin_time").putExtra("remaining_spin_millis", remainingMillis));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
