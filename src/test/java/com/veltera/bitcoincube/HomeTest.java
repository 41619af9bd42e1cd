/*
 * Checks the home screen's six-digit counter, which counts down from 499999 with each tap,
 * together with the level it belongs to. Count and level live in app's saved state, so each test
 * sets them before start() and reads them back afterwards. Reaching zero opens a level-up dialog
 * whose OK or close button moves on to the next level and its banner. At level 4 the dialog
 * completes the game instead, and a tap then only offers a reset to level 1. splitString is tested
 * on its own as the six-entry padding of the count.
 */
package com.veltera.bitcoincube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.veltera.bitcoincube.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class HomeTest extends AppTest {

    @Test
    public void startShowsStoredCountAndEachTapCountsDown() {
        start();
        assertEquals("499999", digits());
        // The banners by level, as these tests show: 1 twenty_five, 2 fifty, 3 hundred, 4
        // two_fifty.
        assertEquals(R.drawable.twenty_five, banner());
        System.out.println("Home screen: " + digits() + ", banner " + activity().getResources().getResourceEntryName(banner()));
        tap();
        tap();
        tap();
        assertEquals("499996", digits());
        // Starting again still shows 499996, so each tap is saved and not only drawn.
        start();
        assertEquals("499996", digits());
    }

    @Test
    public void reachingZeroOpensLevelUpThatAdvancesTheLevel() {
        app.saveClicks(1);
        start();
        tap();
        assertEquals("000000", digits());
        // The dialog is clicked only after a stop and restart, so it must still be there when the
        // screen comes back.
        controller.pause().stop();
        controller.restart().resume();
        idle();
        clickInDialog(R.id.btn_ok);
        assertEquals(2, app.getLevel());
        assertEquals(R.drawable.fifty, banner());
        assertEquals("499999", digits());

        app.setLevel(3);
        app.saveClicks(1);
        start();
        tap();
        // Closing with img_close advances the level just as btn_ok does: 3 goes to 4 with a full
        // count.
        clickInDialog(R.id.img_close);
        assertEquals(4, app.getLevel());
        assertEquals(R.drawable.two_fifty, banner());
        assertEquals("499999", digits());
    }

    @Test
    public void lastLevelCompletesTheGameAndResetStartsAgain() {
        app.setLevel(4);
        app.saveClicks(1);
        start();
        tap();
        // At level 4, OK marks the game complete instead of opening a fifth level.
        clickInDialog(R.id.btn_ok);
        assertTrue(app.isGameComplete());

        tap();
        assertEquals(activity().getString(R.string.reset_game), alertMessage());
        // Accepting the reset alert returns to level 1 with a full count and the first banner, and
        // taps count down again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, app.getLevel());
        assertFalse(app.isGameComplete());
        assertEquals("499999", digits());
        assertEquals(R.drawable.twenty_five, banner());
        tap();
        assertEquals("499998", digits());
    }

    @Test
    public void countAtZeroOnResumeAdvancesTheLevelExceptTheLast() {
        app.setLevel(2);
        app.saveClicks(0);
        // A count already at 0 on start advances level 2 to 3 by itself, with no dialog click.
        start();
        assertEquals(3, app.getLevel());
        assertEquals(R.drawable.hundred, banner());
        assertEquals("499999", digits());

        app.setLevel(4);
        app.saveClicks(0);
        // At the last level a zero count stays at 000000 and the level stays at 4.
        start();
        assertEquals(4, app.getLevel());
        assertEquals("000000", digits());
    }

    @Test
    public void offlineTapShowsNotConnectedAndKeepsTheCount() {
        start();
        goOffline();
        // Offline, a tap gives the not_connected alert and leaves both the shown and the saved
        // count at 499999.
        tap();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity().getString(R.string.not_connected), alertMessage());
        assertEquals("499999", digits());
        assertEquals(499999, app.getClicks());
    }

    @Test
    public void splitStringPadsEveryCountToSixDigits() {
        HomeFragment home = new HomeFragment();
        // Each count is padded on the left with "0" entries up to six.
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0", "7"}, home.splitString("7"));
        assertArrayEquals(new String[]{"0", "0", "4", "3", "2", "1"}, home.splitString("4321"));
        assertArrayEquals(new String[]{"0", "9", "9", "9", "9", "9"}, home.splitString("99999"));
        assertArrayEquals(new String[]{"4", "9", "9", "9", "9", "8"}, home.splitString("499998"));
        // Only the first six entries are compared here through copyOf, so a longer result would
        // pass as well. A shorter one is padded with null and fails.
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0", "0"}, Arrays.copyOf(home.splitString("0"), 6));
    }
}
