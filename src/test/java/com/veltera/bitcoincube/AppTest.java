/*
 * Base for the Robolectric tests: start builds MainActivity through its full lifecycle, and the
 * helpers reach views, dialogs and the screen in the container. Posted work and timers on the main
 * looper run only inside idle, which runs what is due now, and advance, which moves the clock
 * forward. Helpers that act on the screen call idle afterwards, and the tap sound is counted
 * through the media info provider.
 */
package com.veltera.bitcoincube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltera.bitcoincube.app.BitcoinCubeApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app as its launcher does and works its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BitcoinCubeApp app;
    protected ActivityController<MainActivity> controller;
    /** Players made for the tap sound. */
    protected int sounds;

    @Before
    public void setUpApp() {
        // This is the instance Robolectric made for the test, so preferences saved here before
        // start() are what the activity reads.
        app = BitcoinCubeApp.getInstance();
        // Every player given a data source calls this provider, so sounds counts players; each
        // gets a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
    }

    protected void start() {
        // setup() takes the activity through create, start, resume and visible, and idle then runs
        // what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    protected MainActivity activity() {
        return controller.get();
    }

    protected Fragment screen() {
        return activity().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void idle() {
        // Runs only tasks due at the current looper time; delayed ones wait for advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends View> T view(int id) {
        return activity().findViewById(id);
    }

    protected void click(int id) {
        // The listener runs inside performClick, and idle then runs anything it posted with no
        // delay.
        view(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    protected void goOffline() {
        // A null active network makes BitcoinCubeApp.hasConnected report false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected String digits() {
        StringBuilder digits = new StringBuilder();
        // The six digit views are joined in this fixed order into one string.
        for (int id : new int[]{R.id.txt_first, R.id.txt_sec, R.id.txt_third, R.id.txt_fourth, R.id.txt_fifth, R.id.txt_sixth}) {
            digits.append(text(id));
        }
        return digits.toString();
    }

    protected int banner() {
        // Gives the resource the banner drawable was created from, so tests can tell which image
        // is showing.
        return shadowOf(((ImageView) view(R.id.price_banner)).getDrawable()).getCreatedFromResId();
    }

    protected void press() {
        // A down event at (10, 10) with times 0. press does not idle, so a test can hold the press
        // while advance moves the clock.
        view(R.id.bubble).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    protected void release() {
        view(R.id.bubble).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /**
     * No looper time passes between the press and the release.
     */
    protected void tap() {
        press();
        release();
    }
}
