/*
 * Drives the boost feature on the home screen and checks its timing through the texts, toasts,
 * counts and started services it leaves behind. The first tap on img_boost only opens a popup. The
 * second tap starts a counter at 00:59, and while it runs, holding the bubble takes clicks off the
 * count. When the counter ends, a BroadcastBoostService start is expected, and the test runs that
 * service itself before checking the refill wait. Time moves only through advance and the saved
 * millis, so the order of these calls is what each check depends on.
 */
package com.veltera.bitcoincube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.veltera.bitcoincube.services.BroadcastBoostService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BoostTest extends AppTest {

    private boolean counterShown() {
        return view(R.id.ll_boost_counter).getVisibility() == View.VISIBLE;
    }

    @Test
    public void boostTapsWhileHeldThenRefillsInSixMinutes() {
        start();
        // The first tap only opens the popup, and the counter stays hidden until the second tap.
        click(R.id.img_boost);
        assertNotNull(shadowOf(app).getLatestPopupWindow());
        assertFalse(counterShown());

        click(R.id.img_boost);
        assertTrue(counterShown());
        assertEquals("00:59", text(R.id.txt_boost_counter));
        advance(1000);
        assertEquals("00:58", text(R.id.txt_boost_counter));
        click(R.id.img_boost);
        // A tap while the counter runs does not start anything new; it only gives this toast.
        assertEquals("Boost is Activated. Please tap and hold the screen.", ShadowToast.getTextOfLatestToast());

        // A 1050 ms hold takes 499999 down by two. The check two seconds after release shows that
        // the release stops the taking.
        press();
        advance(1050);
        release();
        assertEquals("499997", digits());
        advance(2000);
        assertEquals("499997", digits());
        press();
        advance(1050);
        // ACTION_CANCEL ends the hold as a release does: two seconds later the count has dropped
        // only two more, to 499995.
        view(R.id.bubble).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        advance(2000);
        assertEquals("499995", digits());

        // Sixty more seconds run the counter out, which hides it and starts the refill service.
        advance(60000);
        assertFalse(counterShown());
        Intent refill = shadowOf(app).getNextStartedService();
        assertEquals(BroadcastBoostService.class.getName(), refill.getComponent().getClassName());
        // Robolectric only records started services, so the test creates and starts this one with
        // the captured intent.
        Robolectric.buildService(BroadcastBoostService.class, refill).create().startCommand(0, 1);
        click(R.id.img_boost);
        assertEquals("Please wait 5 min to refill the boost.", ShadowToast.getTextOfLatestToast());
        // Moving the saved time back 330000 ms makes 330 s of the 360 s wait seem gone, leaving 30
        // s. The toast then switches from minutes to seconds, and 29 is allowed because some
        // milliseconds pass between the calls.
        app.saveCurrentMillis(app.getCurrentMillis() - 330000);
        click(R.id.img_boost);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Please wait (29|30) seconds to refill the boost."));

        advance(360000);
        // Once the wait is over, a single tap starts the counter again; the popup is not in the
        // way a second time.
        click(R.id.img_boost);
        assertTrue(counterShown());
    }

    @Test
    public void boostLeftAtStopGoesOnAfterResumeForTheTimeLeft() {
        start();
        click(R.id.img_boost);
        click(R.id.img_boost);
        advance(20000);
        controller.pause().stop();
        // Twenty seconds in, the counter reads 00:39. Backdating 15 s while stopped leaves 59 - 20
        // - 15 = 24, and 25 is accepted for where the second falls.
        app.saveCurrentMillis(app.getCurrentMillis() - 15000);
        controller.restart().resume();
        idle();
        assertTrue(counterShown());
        assertTrue(text(R.id.txt_boost_counter).matches("00:2[45]"));

        controller.pause().stop();
        // Backdating 40 s more passes the 24 s that were left, so on resume the counter is gone. A
        // 2000 ms hold then takes one click, against two per 1050 ms while boosted.
        app.saveCurrentMillis(app.getCurrentMillis() - 40000);
        controller.restart().resume();
        idle();
        assertFalse(counterShown());
        press();
        advance(2000);
        release();
        assertEquals("499998", digits());
    }

    @Test
    public void boostNeedsAnOpenGameAndAConnection() {
        app.saveIsGameComplete(true);
        start();
        click(R.id.img_boost);
        assertEquals(activity().getString(R.string.reset_game), alertMessage());
        goOffline();
        // The game is still complete here, yet the answer is not_connected, so the connection is
        // checked before the game state.
        click(R.id.img_boost);
        assertEquals(activity().getString(R.string.not_connected), alertMessage());
    }
}
