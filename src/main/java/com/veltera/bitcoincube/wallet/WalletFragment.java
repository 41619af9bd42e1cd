/*
 * Shows a two-page withdrawal screen where the user enters a Bitcoin wallet address or a PayPal
 * email and asks the server to pay out a reward. A click on either withdraw button checks its
 * field, shows the app-wide progress indicator and calls transferBitcoin or transferPaypal. Those
 * methods choose an amount from the player's progress and send an asynchronous Retrofit request.
 * The request callbacks hide that progress indicator and report the server's message in a green or
 * red toast. The pending calls are held in fields so onStop can cancel them, and cancelled calls
 * produce no toast.
 */
package com.veltera.bitcoincube.wallet;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltera.bitcoincube.R;
import com.veltera.bitcoincube.admanager.AdManager;
import com.veltera.bitcoincube.app.BitcoinCubeApp;
import com.veltera.bitcoincube.server.PaymentParams;
import com.veltera.bitcoincube.server.TrasferToBitcoinResponse;
import com.veltera.bitcoincube.server.TrasferToPayPalResponse;
import com.google.android.gms.ads.InterstitialAd;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends Fragment {
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.btn_prev)
    ImageView btnPrev;
    @BindView(R.id.viewAnimator)
    ViewAnimator viewAnimator;
    @BindView(R.id.et_wallet_address)
    EditText etWalletAddress;
    @BindView(R.id.btn_withdraw_bitcoin)
    Button btnWithdrawBitcoin;
    @BindView(R.id.et_email_address)
    EditText etEmailAddress;
    @BindView(R.id.btn_withdraw_paypal)
    Button btnWithdrawPaypal;
    private InterstitialAd mInterstitialAd;
    /**
     * Latest Bitcoin request; it stays null until the first Bitcoin withdrawal and is replaced by
     * each new one, so onStop cancels only the most recent.
     */
    private Call<TrasferToBitcoinResponse> call;
    /**
     * Latest PayPal request, kept for the same cancellation in onStop.
     */
    private Call<TrasferToPayPalResponse> paypalCall;

    public WalletFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Fills the @BindView fields and wires the @OnClick handler through
        // WalletFragment_ViewBinding; this must run before any click or field access, or those
        // fields are still null.
        ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Single handler for all five buttons, chosen by view id; btn_back has no field and is bound
     * only for this handler.
     */
    @OnClick({R.id.btn_next, R.id.btn_prev, R.id.btn_back, R.id.btn_withdraw_bitcoin, R.id.btn_withdraw_paypal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Child 1 of the ViewAnimator is the second page; btn_prev returns to child 0.
                viewAnimator.setDisplayedChild(1);
                break;
            case R.id.btn_prev:
                viewAnimator.setDisplayedChild(0);
                break;
            case R.id.btn_back:
                // The activity is read into a local, handled back first, and the same instance is
                // then passed to AdManager for a full-screen ad.
                Activity activity = getActivity();
                activity.onBackPressed();

                new AdManager().loadFullscreenAd(activity);
                break;
            case R.id.btn_withdraw_bitcoin:
                // The progress indicator is shown here, before any amount is picked, so
                // transferBitcoin must hide it on every exit path: the early return when no tier
                // applies, onResponse and onFailure.
                if (etWalletAddress.getText().toString().isEmpty()) {
                    etWalletAddress.setError("Please enter wallet address");
                } else {
                    // Clearing the error removes a message left over from an earlier empty submit.
                    etWalletAddress.setError(null);
                    BitcoinCubeApp.getInstance().showProgress(getActivity());
                    transferBitcoin();
                }
                break;
            case R.id.btn_withdraw_paypal:
                if (etEmailAddress.getText().toString().isEmpty()) {
                    etEmailAddress.setError("Please enter email address");
                } else {
                    etEmailAddress.setError(null);
                    BitcoinCubeApp.getInstance().showProgress(getActivity());
                    transferPaypal();
                }
                break;
        }
    }

    /**
     * Picks a payout from the game state held by BitcoinCubeApp and posts it with the trimmed
     * email as wallet_id and type "paypal". Game completion is checked before level, so a finished
     * game always sends 250 whatever the level. Otherwise level 2 sends 25, level 3 sends 50 and
     * level 4 sends 100, and any other level, such as 1, sends nothing.
     */
    private void transferPaypal() {
        int amount;
        if (BitcoinCubeApp.getInstance().isGameComplete()) {
            amount = 250;
        } else if (BitcoinCubeApp.getInstance().getLevel() == 2) {
            amount = 25;
        } else if (BitcoinCubeApp.getInstance().getLevel() == 3) {
            amount = 50;
        } else if (BitcoinCubeApp.getInstance().getLevel() == 4) {
            amount = 100;
        } else {
            // No request is made on this path, so the progress shown by onClick has to be hidden
            // here before returning.
            BitcoinCubeApp.getInstance().hideProgress();
            new StyleableToast.Builder(getActivity())
                    .text("Please perform the remaining clicks to continue.")
                    .textColor(Color.WHITE)
                    .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                    .iconResLeft(R.mipmap.ic_launcher)
                    .show();
            return;
        }

        PaymentParams params = new PaymentParams();
        // Needs a stored credential with data, since getData() is read directly; user_id tells the
        // server which account to pay.
        params.setUser_id(BitcoinCubeApp.getInstance().getCredential().getData().getUser_id());
        params.setAmount(amount);
        params.setWallet_id(etEmailAddress.getText().toString().trim());
        params.setPmt_type("paypal");
        // The call is kept in paypalCall before enqueue so onStop can cancel it while it is in
        // flight.
        paypalCall = BitcoinCubeApp.getInstance().getApi().transferMoneyPayPal(params);
        paypalCall.enqueue(new Callback<TrasferToPayPalResponse>() {
            @Override
            public void onResponse(Call<TrasferToPayPalResponse> call, Response<TrasferToPayPalResponse> response) {

                try {
                    // A non-2xx response shows no toast; only the progress is hidden below.
                    if (response.isSuccessful()) {
                        // Status "1" means the server accepted the transfer and gets a green toast
                        // with its message; any other status shows the message in red.
                        if (response.body().getStatus().equals("1")) {
                            new StyleableToast.Builder(getActivity())
                                    .text(response.body().getMessage())
                                    .textColor(Color.WHITE)
                                    .backgroundColor(ContextCompat.getColor(getActivity(), R.color.green))
                                    .iconResLeft(R.mipmap.ic_launcher)
                                    .show();
                        } else {
                            new StyleableToast.Builder(getActivity())
                                    .text(response.body().getMessage())
                                    .textColor(Color.WHITE)
                                    .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                                    .iconResLeft(R.mipmap.ic_launcher)
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the body or building a toast is logged and
                    // replaced by the generic something_wrong message.
                    e.printStackTrace();
                    new StyleableToast.Builder(getActivity())
                            .text(BitcoinCubeApp.getInstance().getString(R.string.something_wrong))
                            .textColor(Color.WHITE)
                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                            .iconResLeft(R.mipmap.ic_launcher)
                            .show();
                }
                // Placed after the try so the indicator is hidden whichever branch ran or whatever
                // was thrown.
                BitcoinCubeApp.getInstance().hideProgress();
            }

            @Override
            public void onFailure(Call<TrasferToPayPalResponse> call, Throwable t) {
                // Hidden first, so the indicator also goes away for a cancelled call.
                BitcoinCubeApp.getInstance().hideProgress();
                // A call cancelled by onStop also ends here; skipping the toast keeps a
                // cancellation from being reported as a lost connection.
                if (!call.isCanceled()) {
                    new StyleableToast.Builder(getActivity())
                            .text(BitcoinCubeApp.getInstance().getString(R.string.no_internet))
                            .textColor(Color.WHITE)
                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                            .iconResLeft(R.mipmap.ic_launcher)
                            .show();
                }
            }
        });
    }

    /**
     * Same amount tiers and callback handling as transferPaypal, but it sends the trimmed wallet
     * address with type "bitcoin" through transferMoneyBitcoin. For example, a player on level 4
     * who has not finished the game sends 100.
     */
    private void transferBitcoin() {
        int amount;
        if (BitcoinCubeApp.getInstance().isGameComplete()) {
            amount = 250;
        } else if (BitcoinCubeApp.getInstance().getLevel() == 2) {
            amount = 25;
        } else if (BitcoinCubeApp.getInstance().getLevel() == 3) {
            amount = 50;
        } else if (BitcoinCubeApp.getInstance().getLevel() == 4) {
            amount = 100;
        } else {
            // No request is sent, so the progress shown by onClick is hidden before returning.
            BitcoinCubeApp.getInstance().hideProgress();
            new StyleableToast.Builder(getActivity())
                    .text("Please perform the remaining clicks to continue.")
                    .textColor(Color.WHITE)
                    .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                    .iconResLeft(R.mipmap.ic_launcher)
                    .show();
            return;
        }

        PaymentParams params = new PaymentParams();
        params.setUser_id(BitcoinCubeApp.getInstance().getCredential().getData().getUser_id());
        params.setAmount(amount);
        params.setWallet_id(etWalletAddress.getText().toString().trim());
        params.setPmt_type("bitcoin");
        // Stored in call so onStop can cancel it while it is pending.
        call = BitcoinCubeApp.getInstance().getApi().transferMoneyBitcoin(params);
        call.enqueue(new Callback<TrasferToBitcoinResponse>() {
            @Override
            public void onResponse(Call<TrasferToBitcoinResponse> call, Response<TrasferToBitcoinResponse> response) {

                try {
                    if (response.isSuccessful()) {
                        // "1" is the accepted status; the server's message is shown in green,
                        // otherwise in red.
                        if (response.body().getStatus().equals("1")) {
                            new StyleableToast.Builder(getActivity())
                                    .text(response.body().getMessage())
                                    .textColor(Color.WHITE)
                                    .backgroundColor(ContextCompat.getColor(getActivity(), R.color.green))
                                    .iconResLeft(R.mipmap.ic_launcher)
                                    .show();
                        } else {
                            new StyleableToast.Builder(getActivity())
                                    .text(response.body().getMessage())
                                    .textColor(Color.WHITE)
                                    .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                                    .iconResLeft(R.mipmap.ic_launcher)
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new StyleableToast.Builder(getActivity())
                            .text(BitcoinCubeApp.getInstance().getString(R.string.something_wrong))
                            .textColor(Color.WHITE)
                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                            .iconResLeft(R.mipmap.ic_launcher)
                            .show();
                }
                // Runs after the try so the progress is hidden whether the response parsed or not.
                BitcoinCubeApp.getInstance().hideProgress();
            }

            @Override
            public void onFailure(Call<TrasferToBitcoinResponse> call, Throwable t) {
                BitcoinCubeApp.getInstance().hideProgress();
                // Cancellation from onStop reaches onFailure too, and gets no toast.
                if (!call.isCanceled()) {
                    new StyleableToast.Builder(getActivity())
                            .text(BitcoinCubeApp.getInstance().getString(R.string.no_internet))
                            .textColor(Color.WHITE)
                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))
                            .iconResLeft(R.mipmap.ic_launcher)
                            .show();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Each field is null until its first withdrawal, hence the checks. Cancelling makes a
        // pending call end in onFailure, which hides the progress and skips the toast because
        // isCanceled is true.
        if (call != null) {
            call.cancel();
        }

        if (paypalCall != null) {
            paypalCall.cancel();
        }
    }
}
