/*
 * Runs the wallet page against a PaymentServer on localhost at the port of the app's base_url, so
 * withdrawals travel over real HTTP. withdraw types an address, taps a withdraw button and waits
 * for the toast that answers. The server's withdrawals list shows what was accepted, with its
 * amount, type and user. The amount follows the level: nothing at level 1, then 25, 50 and 100,
 * and 250 once the game is complete. stopServer frees the port after each test so that the next
 * one can bind it.
 */
package com.veltera.bitcoincube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;
import com.veltera.bitcoincube.settings.SettingsFragment;
import com.veltera.bitcoincube.wallet.WalletFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import paymentserver.PaymentServer;

public class WalletTest extends AppTest {
    /**
     * This field is set by openWallet and set to null by tests that stop the server themselves, so
     * stopServer skips it then.
     */
    private PaymentServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void openWallet() throws Exception {
        // The server is bound to base_url's port so that the app's calls reach it; creation throws
        // IOException if that port is already taken.
        server = new PaymentServer(URI.create(app.getString(R.string.base_url)).getPort());
        start();
        click(R.id.btn_settings);
        advance(1000);
        click(R.id.btn_wallet);
        assertTrue(screen() instanceof WalletFragment);
    }

    /** Withdraws to the address on the page shown and waits for the toast that answers. */
    private String withdraw(int field, int button, String address) throws Exception {
        // The reset makes the wait below end on this withdrawal's toast and not on an earlier one.
        ShadowToast.reset();
        ((EditText) view(field)).setText(address);
        click(button);
        // The server answers in real time, not in the scheduler's time, so the loop sleeps 20 ms
        // and calls idle up to 250 times, about 5 s. If no toast comes, the method returns null.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // The progress dialog must be closed by the time the answer is shown.
        assertFalse(dialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    private int toastColor() {
        // This works because the toast's view has a ColorDrawable background, set through
        // setBackgroundColor by the toast builder in use.
        return ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor();
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    @Test
    public void withdrawalGoesToThePaymentServerAndItsAnswerIsShown() throws Exception {
        app.setLevel(2);
        openWallet();
        String address = "1BoatSLRHtKNngkdXEeobR76b53LetAUjf";
        String answer = withdraw(R.id.et_wallet_address, R.id.btn_withdraw_bitcoin, address);
        assertEquals(color(R.color.green), toastColor());
        JsonObject withdrawal = server.withdrawals.get(0);
        assertEquals(25, withdrawal.get("amount").getAsInt());
        assertEquals(address, withdrawal.get("wallet_id").getAsString());
        assertEquals("bitcoin", withdrawal.get("pmt_type").getAsString());
        assertEquals(app.getCredential().getData().getUser_id(), withdrawal.get("user_id").getAsString());
        // The toast carries the server's message, which names the amount and the address.
        assertTrue(answer.contains("25") && answer.contains(address));

        click(R.id.btn_next);
        // The refusal text matches the server's check for a missing @. It is shown in red, and the
        // list still holds only the bitcoin withdrawal.
        answer = withdraw(R.id.et_email_address, R.id.btn_withdraw_paypal, "abc");
        assertEquals("Please enter a valid PayPal email address.", answer);
        assertEquals(color(R.color.red), toastColor());
        assertEquals(1, server.withdrawals.size());
    }

    @Test
    public void amountFollowsTheLevelAndFirstLevelSendsNothing() throws Exception {
        openWallet();
        click(R.id.btn_next);
        // At level 1 the answer is none of the server's messages and nothing is recorded, so the
        // app refuses without sending.
        assertEquals("Please perform the remaining clicks to continue.",
                withdraw(R.id.et_email_address, R.id.btn_withdraw_paypal, "a@b.c"));
        assertTrue(server.withdrawals.isEmpty());

        // Levels 3 and 4 send 50 and 100, and then a complete game sends 250 by paypal, in that
        // order in the list.
        int[][] amounts = {{3, 50}, {4, 100}};
        for (int[] levelAmount : amounts) {
            app.setLevel(levelAmount[0]);
            withdraw(R.id.et_email_address, R.id.btn_withdraw_paypal, "a@b.c");
        }
        app.saveIsGameComplete(true);
        withdraw(R.id.et_email_address, R.id.btn_withdraw_paypal, "a@b.c");
        assertEquals(3, server.withdrawals.size());
        assertEquals(50, server.withdrawals.get(0).get("amount").getAsInt());
        assertEquals(100, server.withdrawals.get(1).get("amount").getAsInt());
        assertEquals(250, server.withdrawals.get(2).get("amount").getAsInt());
        assertEquals("paypal", server.withdrawals.get(2).get("pmt_type").getAsString());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        app.setLevel(2);
        openWallet();
        click(R.id.btn_withdraw_bitcoin);
        // Empty fields are flagged with an error on the field itself, and no request or toast
        // follows.
        assertEquals("Please enter wallet address", ((EditText) view(R.id.et_wallet_address)).getError().toString());
        click(R.id.btn_withdraw_paypal);
        assertEquals("Please enter email address", ((EditText) view(R.id.et_email_address)).getError().toString());
        assertTrue(server.withdrawals.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerGivesTheNoInternetToast() throws Exception {
        app.setLevel(2);
        openWallet();
        // With the server stopped the connection fails, and the page shows the no_internet string.
        server.stop();
        server = null;
        assertEquals(app.getString(R.string.no_internet),
                withdraw(R.id.et_wallet_address, R.id.btn_withdraw_bitcoin, "1BoatSLRHtKNngkdXEeobR76b53LetAUjf"));
    }

    @Test
    public void leavingWhileAWithdrawalWaitsClosesItsProgress() throws Exception {
        app.setLevel(2);
        openWallet();
        server.stop();
        server = null;
        int port = URI.create(app.getString(R.string.base_url)).getPort();
        // A ServerSocket that never accepts still holds the port and queues the connection, so the
        // request waits with its progress up while the test leaves the page. Closing the socket at
        // the end frees the port again.
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getByName("localhost"))) {
            ((EditText) view(R.id.et_wallet_address)).setText("1BoatSLRHtKNngkdXEeobR76b53LetAUjf");
            click(R.id.btn_withdraw_bitcoin);
            leaveUntilTheProgressCloses();
            click(R.id.btn_next);
            ((EditText) view(R.id.et_email_address)).setText("a@b.c");
            click(R.id.btn_withdraw_paypal);
            leaveUntilTheProgressCloses();
        }
    }

    /**
     * Stops the activity while the progress shows and waits about 5 s at most for the page to
     * close it. It then brings the activity back for the next step.
     */
    private void leaveUntilTheProgressCloses() throws Exception {
        assertTrue(dialog().isShowing());
        controller.pause().stop();
        for (int i = 0; i < 250 && dialog().isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(dialog().isShowing());
        controller.restart().resume();
    }

    @Test
    public void pagesSwitchAndBackReturnsToSettingsWithTheFullscreenAd() throws Exception {
        openWallet();
        ViewAnimator pages = view(R.id.viewAnimator);
        click(R.id.btn_next);
        assertEquals(1, pages.getDisplayedChild());
        click(R.id.btn_prev);
        assertEquals(0, pages.getDisplayedChild());
        // shownCount is static, so only its rise by one on back is checked.
        int ads = InterstitialAd.shownCount;
        click(R.id.btn_back);
        assertTrue(screen() instanceof SettingsFragment);
        assertEquals(ads + 1, InterstitialAd.shownCount);
    }
}
