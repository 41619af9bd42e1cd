/*
 * Drives the spin wheel page reached from home. It covers a two-tap opening, a spin that wins a
 * prize and starts a three-hour wait, a rewarded video that ends the wait, and the refusals for a
 * finished game and for a lost connection. Robolectric only records the SpinCountdownService
 * start, so runSpinService creates and starts the service with that intent. The prize path and the
 * target angle are reached through reflection on SpinFragment's private index field and methods,
 * so renaming those breaks these tests.
 */
package com.veltera.bitcoincube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.veltera.bitcoincube.home.HomeFragment;
import com.veltera.bitcoincube.services.SpinCountdownService;
import com.veltera.bitcoincube.spin.SpinFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SpinTest extends AppTest {
    /** Clicks won for the wheel index 1 to 6. */
    private static final int[] PRIZES = {0, 300, 400, 500, 600, 100, 200};

    /**
     * As with boost, the first tap on img_spin only opens a popup and home stays shown; the second
     * tap opens SpinFragment.
     */
    private void openSpin() {
        start();
        click(R.id.img_spin);
        assertNotNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(screen() instanceof HomeFragment);
        click(R.id.img_spin);
        assertTrue(screen() instanceof SpinFragment);
    }

    private boolean spinNowShown() {
        return view(R.id.txt_spin_now).getVisibility() == View.VISIBLE;
    }

    /** Starts the countdown service that the spin asked for, as Android would. */
    private void runSpinService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SpinCountdownService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SpinCountdownService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void spinWinsClicksAndCountsThreeHoursDown() {
        openSpin();
        assertTrue(spinNowShown());
        click(R.id.txt_spin_now);
        // Right after the spin the wait shows two-digit hours. The later readings in this test
        // drop the leading zero, so both formats are expected.
        assertEquals("02 h 59 min", text(R.id.txt_remaining_time));
        runSpinService();
        advance(5000);

        // The rotation after 5000 ms gives the winning index, in steps of 60 degrees counted back
        // from 1740. The int cast comes before the division, so the division is on integers. For
        // example, a rotation of 1560 gives (1740 - 1560) / 60 = 3, a prize of 500.
        int index = (int) (1740 - view(R.id.img_spin).getRotation()) / 60;
        int prize = PRIZES[index];
        assertEquals("You have won " + prize + " clicks", ((TextView) dialog().findViewById(R.id.txt_clicks)).getText());
        assertEquals(499999 - prize, app.getClicks());
        clickInDialog(R.id.btn_ok);

        // After 90 s in all, the wait reads 2 h 58 min: 180 min less 1.5 min is 178.5, shown in
        // whole minutes rounded down.
        advance(85000);
        assertEquals("2 h 58 min", text(R.id.txt_remaining_time));
        controller.pause().stop();
        // An hour spent stopped still counts: after resume and 1 s more, the wait reads 1 h 58
        // min.
        advance(3600 * 1000);
        controller.restart().resume();
        advance(1000);
        assertEquals("1 h 58 min", text(R.id.txt_remaining_time));
        controller.pause().stop();
        // Three more hours pass the end of the wait while stopped, so on resume the spin is
        // offered again.
        advance(3 * 3600 * 1000);
        controller.restart().resume();
        assertTrue(spinNowShown());
    }

    @Test
    public void rewardedVideoGivesAFreeSpin() {
        openSpin();
        click(R.id.txt_spin_now);
        runSpinService();
        advance(5000);
        clickInDialog(R.id.btn_ok);

        click(R.id.txt_reset_timer);
        // Both btn_no and img_close close the offer without ending the wait, so spin-now stays
        // hidden.
        clickInDialog(R.id.btn_no);
        assertFalse(dialog().isShowing());
        click(R.id.txt_reset_timer);
        clickInDialog(R.id.img_close);
        assertFalse(dialog().isShowing());
        assertFalse(spinNowShown());

        click(R.id.txt_reset_timer);
        // One OK gives the free-spin toast, stops SpinCountdownService and shows spin-now again; 5
        // s later the refilled flag is set.
        clickInDialog(R.id.btn_ok);
        assertEquals("You've got one free spin!", ShadowToast.getTextOfLatestToast());
        assertEquals(SpinCountdownService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(spinNowShown());
        advance(5000);
        assertTrue(app.isSpinRifilled());

        // The free spin is used like a normal one: it starts a new three-hour wait, and spin-now
        // comes back only after it.
        click(R.id.txt_spin_now);
        runSpinService();
        advance(5000);
        clickInDialog(R.id.btn_ok);
        advance(3 * 3600 * 1000);
        assertTrue(spinNowShown());
    }

    @Test
    public void prizeIsTakenOffTheCountButNotBelowZero() throws Exception {
        openSpin();
        SpinFragment spin = (SpinFragment) screen();
        Field index = SpinFragment.class.getDeclaredField("index");
        index.setAccessible(true);
        Method showWonClickDialog = SpinFragment.class.getDeclaredMethod("showWonClickDialog");
        showWonClickDialog.setAccessible(true);

        // From 250, index 6 (a prize of 200) leaves 50. Index 1 (300) would then go to -250, so
        // the count stops at 0 while the dialog still names the full 300.
        app.saveClicks(250);
        index.setInt(spin, 6);
        showWonClickDialog.invoke(spin);
        assertEquals(50, app.getClicks());
        index.setInt(spin, 1);
        showWonClickDialog.invoke(spin);
        assertEquals("You have won 300 clicks", ((TextView) dialog().findViewById(R.id.txt_clicks)).getText());
        assertEquals(0, app.getClicks());
    }

    @Test
    public void wheelStopsOnTheSegmentOfEachIndex() throws Exception {
        SpinFragment spin = new SpinFragment();
        Field index = SpinFragment.class.getDeclaredField("index");
        index.setAccessible(true);
        Method angle = SpinFragment.class.getDeclaredMethod("getAngleOfIndexTarget");
        angle.setAccessible(true);
        // Before any index is set the target is 60 degrees, the same as index 1. Each index i
        // targets 60 * i, the step the spin test uses to read the index back from the rotation.
        assertEquals(60f, (float) angle.invoke(spin), 0);
        for (int i = 1; i <= 6; i++) {
            index.setInt(spin, i);
            assertEquals(60f * i, (float) angle.invoke(spin), 0);
        }
    }

    @Test
    public void spinNeedsAnOpenGameAndAConnection() {
        openSpin();
        // The game is marked complete after the page is open, so the check happens on the tap, not
        // on opening.
        app.saveIsGameComplete(true);
        click(R.id.txt_spin_now);
        assertEquals(activity().getString(R.string.reset_game), alertMessage());
        goOffline();
        // Offline with the game still complete gives not_connected, so the connection is checked
        // first here too. Spin-now stays shown after both refusals.
        click(R.id.txt_spin_now);
        assertEquals(activity().getString(R.string.not_connected), alertMessage());
        assertTrue(spinNowShown());
    }

    @Test
    public void backReturnsHomeWithTheClicksWonMidSpinAndShowsTheFullscreenAd() {
        openSpin();
        // Back comes right after the spin starts. Home then shows a count below 499999 that equals
        // the saved clicks, so the prize is taken even though the spin was left.
        view(R.id.txt_spin_now).performClick();
        activity().onBackPressed();
        idle();
        assertTrue(screen() instanceof HomeFragment);
        assertTrue(app.getClicks() < 499999);
        assertEquals(String.valueOf(app.getClicks()), digits());

        click(R.id.img_spin);
        // shownCount is static and keeps its value across tests, so it is read before and after
        // back and only the difference is checked.
        int ads = InterstitialAd.shownCount;
        click(R.id.btn_back);
        assertTrue(screen() instanceof HomeFragment);
        assertEquals(ads + 1, InterstitialAd.shownCount);
    }
}
