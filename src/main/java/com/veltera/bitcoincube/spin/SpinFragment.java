/*
 * Runs a six-slot prize wheel with a cooldown between spins. A spin tap checks the connection and
 * the game state, starts the host activity's spin service, picks a random slot and rotates the
 * wheel image. When the animation ends, a dialog shows the slot's amount and subtracts it from the
 * stored click count. While the cooldown runs, the spin button is hidden and a receiver fills in
 * the remaining time from broadcasts; it is registered in onStart and removed in onStop. A
 * verified rewarded AppLovin video clears the cooldown by zeroing the saved time and stopping the
 * service. The click handler, the animation callback and the dialogs share the index and dialog
 * fields.
 */
package com.veltera.bitcoincube.spin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.veltera.bitcoincube.MainActivity;
import com.veltera.bitcoincube.R;
import com.veltera.bitcoincube.admanager.AdManager;
import com.veltera.bitcoincube.app.BitcoinCubeApp;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rubikstudio.library.model.LuckyItem;

public class SpinFragment extends Fragment implements AppLovinAdRewardListener {

    @BindView(R.id.img_spin)
    ImageView imgSpin;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    /**
     * Kept in a field so onStop can end a spin that is still turning.
     */
    private ObjectAnimator imageViewObjectAnimator;
    /**
     * Slot chosen for the current spin, from 1 to 6. It is read first to aim the wheel and then,
     * after the animation, to pick the amount shown. Until the first spin it is 0.
     */
    private int index;
    /**
     * Bounds used by getRandomIndex: nextInt(MAX_INDEX) gives 0 to 5, and adding MIN_INDEX shifts
     * that to 1 to 6.
     */
    private static final int MIN_INDEX = 1;
    private static final int MAX_INDEX = 6;
    private static final int MIN_TURNS = 4;
    /**
     * Slot count of the wheel; 360 / 6 gives 60 degrees per slot in getAngleOfIndexTarget.
     */
    private static final int TOTAL_DIVISION = 6;
    private static final int MORE_TURNS = 3;
    List<LuckyItem> data = new ArrayList<>();
    @BindView(R.id.txt_spin_now)
    TextView txtSpinNow;
    @BindView(R.id.txt_remaining_time)
    TextView txtRemainingTime;
    @BindView(R.id.txt_reset_timer)
    TextView txtResetTimer;
    @BindView(R.id.ll_reset_time)
    LinearLayout llResetTime;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Created and preloaded in onActivityCreated and preloaded again each time an ad closes, so
     * showRewardAd can find one ready.
     */
    private AppLovinIncentivizedInterstitial myIncent;
    /**
     * Holds whichever dialog was built last, won or watch-video, so onStop can dismiss it.
     */
    private Dialog dialog;

    public SpinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_spin, container, false);
        // Fills the @BindView fields and wires the @OnClick handler on the inflated view; the view
        // fields stay null until this runs.
        ButterKnife.bind(this, v);
        return v;
    }

    // Updates the spin countdown from the spin service broadcasts
    BroadcastReceiver mUpdateSpinTime = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive while the fragment is not visible change nothing.
            if (intent != null && isVisible()) {
                // A missing extra reads as 0, which is handled like a finished countdown and shows
                // the spin button.
                long remainingMillis = intent.getLongExtra("remaining_spin_millis", 0);
                Log.e("remainingMillis", "" + remainingMillis);
                if (remainingMillis == 0) {
                    txtSpinNow.setVisibility(View.VISIBLE);
                    llResetTime.setVisibility(View.GONE);
                } else {
                    txtSpinNow.setVisibility(View.GONE);
                    llResetTime.setVisibility(View.VISIBLE);
                    // Splits the time into hours and leftover minutes. For 10,740,000 ms, toHours
                    // gives 2 and toMinutes gives 179; 179 - 120 leaves 59, shown as "2 h 59 min".
                    // Seconds are dropped.
                    int hours = (int) TimeUnit.MILLISECONDS.toHours(remainingMillis);
                    int min = (int) (TimeUnit.MILLISECONDS.toMinutes(remainingMillis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingMillis)));
                    txtRemainingTime.setText(hours + " h " + min + " min");
                }

            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Ad instance
        myIncent = AppLovinIncentivizedInterstitial.create(getActivity());
        myIncent.preload(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only intents with this action reach mUpdateSpinTime. onStop removes this registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateSpinTime, new IntentFilter("broadcast_update_spin_time"));
        // The stored refill flag sets the state on each start, shown until the next countdown
        // broadcast arrives.
        if (BitcoinCubeApp.getInstance().isSpinRifilled()) {
            txtSpinNow.setVisibility(View.VISIBLE);
            llResetTime.setVisibility(View.GONE);
        } else {
            txtSpinNow.setVisibility(View.GONE);
            llResetTime.setVisibility(View.VISIBLE);
        }
    }

    // Calculate one of six random values for index 1 to 6 both inclusive
    private int getRandomIndex() {
        Random random = new Random();
        return random.nextInt(MAX_INDEX) + MIN_INDEX;
    }


    /**
     * Shows the preloaded video with this fragment as the reward listener, so a verified view
     * arrives in userRewardVerified. With no ad ready, it only shows a toast.
     */
    private void showRewardAd() {
        //Show ad here
        if (myIncent.isAdReadyToDisplay()) {
            myIncent.show(getActivity(), this, null, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    // Loads the next video as soon as this one closes, so a later reset request
                    // can show one.
                    myIncent.preload(null);
                }
            });
        } else {
            Toast.makeText(getActivity(), "No video available. please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
        Toast.makeText(getActivity(), "You've got one free spin!", Toast.LENGTH_SHORT).show();

        BitcoinCubeApp.getInstance().saveSpinRemainingMillis(0);
        BitcoinCubeApp.getInstance().saveIsServiceForceFullyStopped(true);
        ((MainActivity) (getActivity())).stopSpinService();
        if(mUpdateSpinTime!=null) {
            // Keeps countdown broadcasts from reaching this fragment; onStart or the next spin
            // registers the receiver again.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateSpinTime);
        }
        // The view update is skipped when not visible. onStart restores the state from the refill
        // flag instead.
        if (isVisible()) {
            txtSpinNow.setVisibility(View.VISIBLE);
            llResetTime.setVisibility(View.GONE);

        }
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map<String, String> map) {

    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {

    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int i) {

    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One handler serves the three views bound in onCreateView; the binder sends their clicks
     * here, and the view id selects the branch.
     */
    @OnClick({R.id.txt_spin_now, R.id.txt_reset_timer, R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_spin_now:
                // A spin needs a connection and a game that is not complete; otherwise the
                // matching app dialog opens and nothing else changes.
                if (BitcoinCubeApp.getInstance().hasConnected(getActivity())) {
                    if (!BitcoinCubeApp.getInstance().isGameComplete()) {
                        // The countdown view appears at once with a fixed starting text, which the
                        // service's broadcasts then overwrite.
                        txtSpinNow.setVisibility(View.GONE);
                        llResetTime.setVisibility(View.VISIBLE);
                        txtRemainingTime.setText("02 h 59 min");

                        // A granted video reward unregistered the receiver. It listens again for
                        // this countdown; unregistering first keeps it to one registration.
                        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateSpinTime);
                        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateSpinTime, new IntentFilter("broadcast_update_spin_time"));
                        ((MainActivity) (getActivity())).startSpinService();

                        // Chosen before the rotation so the same index aims the wheel and later
                        // picks the prize in showWonClickDialog.
                        index = getRandomIndex();

                        // Total degrees to turn. Index 5 gives 1710 - 300 + 30 = 1440, four whole
                        // turns ending at 0. Index 1 gives 1680, which stops at 240. Each step up
                        // in the index moves the stop back 60 degrees, so index 6 stops at 300.
                        float rotationAngle = 1710 - getAngleOfIndexTarget() + 30;

                        // Animates from 0 each time, so every spin begins from the wheel's
                        // unrotated position, whatever angle the last spin left.
                        imageViewObjectAnimator = ObjectAnimator.ofFloat(imgSpin, "rotation",
                                0, rotationAngle
                        );


                        // The wheel turns at a constant speed for 4.9 seconds; with the linear
                        // interpolator it stops abruptly instead of easing out.
                        imageViewObjectAnimator.setDuration(4900);
                        imageViewObjectAnimator.setInterpolator(new LinearInterpolator());
                        imageViewObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {


                            }
                        });
                        imageViewObjectAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The result dialog is only created while the fragment has its
                                // activity. onStop ends a spin still turning, so that it has one.
                                if (getActivity() != null) {
                                    showWonClickDialog();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        imageViewObjectAnimator.start();
                    } else {
                        BitcoinCubeApp.getInstance().showResetGameDialog(getActivity());
                    }
                } else {
                    BitcoinCubeApp.getInstance().showInternetNotConnectedDialog(getActivity());
                }

                break;
            case R.id.txt_reset_timer:
                if (isVisible()) {
                    showWatchVideoDialog();
                }
                break;
            case R.id.btn_back:
                // The activity is kept in a local so the back press and the ad load use the same
                // instance.
                Activity activity = getActivity();
                activity.onBackPressed();
                new AdManager().loadFullscreenAd(activity);
                break;
        }
    }

    private void showWonClickDialog() {


        // Uses the platform dialog theme with no title and a transparent window background, so
        // only the layout's own drawing shows.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_won_clicks);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        TextView txtClicks = dialog.findViewById(R.id.txt_clicks);
        ImageView imgClose = dialog.findViewById(R.id.img_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Every branch subtracts the slot's amount from the stored clicks, stopping at 0. With 250
        // stored, index 6 saves 50 and index 2 saves 0. The amounts are 300, 400, 500 and 600 for
        // indexes 1 to 4, 100 for index 5 and 200 for index 6. The save happens before the dialog
        // shows, so closing it with either control changes nothing further.
        long totalClicks = BitcoinCubeApp.getInstance().getClicks();
        if (index == 5) {
            txtClicks.setText("You have won 100 clicks");
            if (totalClicks <= 100) {
                BitcoinCubeApp.getInstance().saveClicks(0);
            } else {
                BitcoinCubeApp.getInstance().saveClicks(totalClicks - 100);
            }
        } else if (index == 6) {
            txtClicks.setText("You have won 200 clicks");
            if (totalClicks <= 200) {
                BitcoinCubeApp.getInstance().saveClicks(0);
            } else {
                BitcoinCubeApp.getInstance().saveClicks(totalClicks - 200);
            }
        } else if (index == 1) {
            txtClicks.setText("You have won 300 clicks");
            if (totalClicks <= 300) {
                BitcoinCubeApp.getInstance().saveClicks(0);
            } else {
                BitcoinCubeApp.getInstance().saveClicks(totalClicks - 300);
            }
        } else if (index == 2) {
            txtClicks.setText("You have won 400 clicks");
            if (totalClicks <= 400) {
                BitcoinCubeApp.getInstance().saveClicks(0);
            } else {
                BitcoinCubeApp.getInstance().saveClicks(totalClicks - 400);
            }
        } else if (index == 3) {
            txtClicks.setText("You have won 500 clicks");
            if (totalClicks <= 500) {
                BitcoinCubeApp.getInstance().saveClicks(0);
            } else {
                BitcoinCubeApp.getInstance().saveClicks(totalClicks - 500);
            }
        } else if (index == 4) {
            txtClicks.setText("You have won 600 clicks");
            if (totalClicks <= 600) {
                BitcoinCubeApp.getInstance().saveClicks(0);
            } else {
                BitcoinCubeApp.getInstance().saveClicks(totalClicks - 600);
            }
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private float getAngleOfIndexTarget() {
        // index is 0 before the first spin; mapping it to 1 keeps the angle on one of the six
        // slots.
        int index1 = (index == 0) ? 1 : index;
        // 360 / 6 is exactly 60 in integer math, so the result runs from 60 to 360 degrees for
        // indexes 1 to 6.
        return 360 / TOTAL_DIVISION * index1;
    }


    /**
     * Asks before playing the reward video: No and the close icon only dismiss, while OK dismisses
     * and then calls showRewardAd.
     */
    private void showWatchVideoDialog() {

        dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_watch_video);

        TextView btnNo = dialog.findViewById(R.id.btn_no);
        TextView btnOk = dialog.findViewById(R.id.btn_ok);
        ImageView imgClose = dialog.findViewById(R.id.img_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRewardAd();
            }
        });


        dialog.show();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Only the dialog last stored in the field is dismissed here; the app-level dialogs are
        // closed by hideAllDialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        BitcoinCubeApp.getInstance().hideAllDialogs();
        // Countdown updates stop while the fragment is stopped. onStart registers them again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateSpinTime);
        // A spin left turning ends here, so its clicks are won and its dialog stays up.
        if (imageViewObjectAnimator != null && imageViewObjectAnimator.isRunning()) {
            imageViewObjectAnimator.end();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
