/*
 * Hosts every screen in one container and gives the screens shared actions, which they reach by
 * casting their activity to MainActivity. It swaps screens with back-stack entries and runs a
 * three-second countdown dialog that ends in a fullscreen ad through AdManager. It also starts
 * store and share intents, and starts or stops SpinCountdownService.
 */
package com.veltera.bitcoincube;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.veltera.bitcoincube.admanager.AdManager;
import com.veltera.bitcoincube.home.HomeFragment;
import com.veltera.bitcoincube.services.SpinCountdownService;

/**
 * The launcher. It hosts the screens in its container, starting with the home screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation, such as the reset dialog's recreate(), the fragment manager restores the
        // current screen itself. Adding the home screen only on first creation keeps a second home
        // screen from being stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    /**
     * Shows the fragment in place of the current screen, which back returns to.
     */
    public void LoadFragment(Fragment fragment) {
        // addToBackStack(null) records the replace, so back undoes it and the previous screen
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Counts three seconds down in a dialog, then shows the fullscreen ad.
     */
    public void showCountDown() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.ad_count_down, 3))
                .setCancelable(false)
                .show();
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 before dividing rounds up: 2999 ms left shows 3, 2000 shows 2, and 1
                // shows 1. The first tick comes with close to 3000 left and so keeps the 3 set
                // above.
                dialog.setMessage(getString(R.string.ad_count_down, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // The dialog cannot be cancelled, so this is the only place it closes, after which
                // the ad is requested.
                dialog.dismiss();
                new AdManager().loadFullscreenAd(MainActivity.this);
            }
        }.start();
    }

    public void rate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)
                + " https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    public void moreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.developer_name))));
    }

    public void startSpinService() {
        // Calling this while the service runs calls onStartCommand again, and that restarts the
        // three-hour count from the beginning.
        startService(new Intent(this, SpinCountdownService.class));
    }

    public void stopSpinService() {
        // The service's onDestroy cancels its timer, and the stored spin time stays at the last
        // value it saved.
        stopService(new Intent(this, SpinCountdownService.class));
    }
}
