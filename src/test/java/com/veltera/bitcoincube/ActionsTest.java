/*
 * Works the home screen's buttons and taps through AppTest's helpers and checks what a user would
 * see: screen changes, the sound setting, started intents, stored clicks and the ad countdown.
 * Each test sets any preference it needs before start(), so the activity reads it when it is
 * created.
 */
package com.veltera.bitcoincube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.google.android.gms.ads.InterstitialAd;
import com.veltera.bitcoincube.home.HomeFragment;
import com.veltera.bitcoincube.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActionsTest extends AppTest {

    /**
     * Settings appear only after 1000 ms of looper time, because the click itself leaves the home
     * screen in place.
     */
    private void openSettings() {
        click(R.id.btn_settings);
        advance(1000);
        assertTrue(screen() instanceof SettingsFragment);
    }

    private void back() {
        // LoadFragment put settings on the back stack, so back pops to home.
        activity().onBackPressed();
        idle();
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void settingsOpensAfterThePressWithAnAdAndSwitchesTheSound() {
        start();
        // The settings click shows one ad at once, before the screen changes.
        int ads = InterstitialAd.shownCount;
        click(R.id.btn_settings);
        assertEquals(ads + 1, InterstitialAd.shownCount);
        assertTrue(screen() instanceof HomeFragment);
        advance(1000);
        assertTrue(screen() instanceof SettingsFragment);

        Switch sound = view(R.id.sw_sound);
        assertTrue(sound.isChecked());
        sound.setChecked(false);
        back();
        // With sound off, a tap makes no new player, so the count stays the same.
        int played = sounds;
        tap();
        assertEquals(played, sounds);

        openSettings();
        sound = view(R.id.sw_sound);
        assertFalse(sound.isChecked());
        sound.setChecked(true);
        back();
        tap();
        // With sound back on, the next tap makes at least one player.
        assertTrue(sounds > played);
    }

    @Test
    public void rateShareAndMoreAppsStartTheirIntents() {
        start();
        click(R.id.btn_rateus);
        // Each action has started its activity within 500 ms of looper time, when the started
        // intent is read.
        advance(500);
        Intent rate = shadowOf(activity()).getNextStartedActivity();
        assertEquals("market://details?id=com.veltera.bitcoincube", rate.getDataString());

        click(R.id.btn_share);
        advance(500);
        Intent chooser = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.veltera.bitcoincube"));

        click(R.id.btn_more_apps);
        advance(500);
        assertEquals("market://search?q=pub:" + app.getString(R.string.developer_name),
                shadowOf(activity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void every400thManualTapCountsDownToTheFullscreenAd() {
        // Sound is turned off before start, so the taps here make no players.
        app.saveIsVolumeOn(false);
        start();
        for (int i = 0; i < 399; i++) {
            tap();
        }
        // Taps held during a boost are not counted.
        click(R.id.img_boost);
        click(R.id.img_boost);
        // The press is held for 1050 ms of looper time before release, and 60 s then pass before
        // the next tap.
        press();
        advance(1050);
        release();
        advance(60000);
        tap();
        // Worked count: 499999 minus 402 gives 499597. The check accepts either no dialog at all
        // or one that is not showing.
        assertEquals(499999 - 402, app.getClicks());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        int ads = InterstitialAd.shownCount;
        tap();
        // One more tap brings the count to 499596 and opens the countdown at 3.
        assertEquals(499999 - 403, app.getClicks());
        assertEquals(activity().getString(R.string.ad_count_down, 3), alertMessage());
        // After 3000 ms the countdown dialog has closed and exactly one more ad has been shown.
        advance(3000);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(ads + 1, InterstitialAd.shownCount);
    }
}
