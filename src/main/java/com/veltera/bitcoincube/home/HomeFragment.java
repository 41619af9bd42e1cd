/*
 * Runs the home screen of a tapping game. Each press on the bubble lowers a six-digit counter by
 * one. The counter is shown one digit per TextView and saved through BitcoinCubeApp, and reaching
 * zero opens a level-up or game-complete dialog. Text watchers on the digit views flip a digit and
 * its tile whenever its value changes. The boost button starts a one-minute BoostCountdownTimer;
 * while it runs, holding the bubble repeats taps through a Handler runnable. onStop saves the
 * timer's remaining time and a timestamp, which onResume and the boost cooldown check both read
 * back, and the other buttons play a press animation before handing off to MainActivity.
 */
package com.veltera.bitcoincube.home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltera.bitcoincube.MainActivity;
import com.veltera.bitcoincube.R;
import com.veltera.bitcoincube.admanager.AdManager;
import com.veltera.bitcoincube.app.BitcoinCubeApp;
import com.veltera.bitcoincube.services.BroadcastBoostService;
import com.veltera.bitcoincube.settings.SettingsFragment;
import com.veltera.bitcoincube.spin.SpinFragment;
import com.google.android.gms.ads.InterstitialAd;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.plattysoft.leonids.ParticleSystem;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment {

    @BindView(R.id.img_boost)
    ImageView imgBoost;

    @BindView(R.id.bubble)
    RelativeLayout bubble;

    /**
     * These six digit views, left to right, hold one decimal digit each. setValues reads the live
     * count back from their text rather than from storage, so each must always hold a parsable
     * integer.
     */
    @BindView(R.id.txt_first)
    TextView txtFirst;

    @BindView(R.id.txt_sec)
    TextView txtSec;

    @BindView(R.id.txt_third)
    TextView txtThird;

    @BindView(R.id.txt_fourth)
    TextView txtFourth;

    @BindView(R.id.txt_fifth)
    TextView txtFifth;

    @BindView(R.id.btn_share)
    ImageView btnShare;

    @BindView(R.id.txt_sixth)
    TextView txtSixth;

    @BindView(R.id.btn_rateus)
    ImageView btnRateus;

    @BindView(R.id.img_spin)
    ImageView imgSpin;

    @BindView(R.id.btn_settings)
    ImageView btnSettings;

    @BindView(R.id.btn_more_apps)
    ImageView btnMoreApps;

    /**
     * Banner image picked from the current level by setViews, onResume and the level-up dismiss
     * listener.
     */
    @BindView(R.id.price_banner)
    ImageView priceBanner;

    /**
     * Shows the boost time left as mm:ss; its container below is visible only while a boost timer
     * exists.
     */
    @BindView(R.id.txt_boost_counter)
    TextView txtBoostCounter;

    @BindView(R.id.ll_boost_counter)
    LinearLayout llBoostCounter;

    /**
     * Tiles behind the digit views; each one flips together with its digit when that digit
     * changes.
     */
    @BindView(R.id.img_first)
    ImageView imgFirst;

    @BindView(R.id.img_sec)
    ImageView imgSec;

    @BindView(R.id.img_third)
    ImageView imgThird;

    @BindView(R.id.img_fourth)
    ImageView imgFourth;

    @BindView(R.id.img_fifth)
    ImageView imgFifth;

    @BindView(R.id.img_sixth)
    ImageView imgSixth;

    /**
     * Length in milliseconds of each digit flip.
     */
    private static final long ANIME_DURATION = 300;
    /**
     * Digit each view held just before its text changes; it is captured in beforeTextChanged and
     * compared in onTextChanged to decide whether to flip.
     */
    private int tvFirstValue;
    private int tvSecondValue;
    private int tvThirdValue;
    private int tvForthValue;
    private int tvFiveValue;
    private int tvSixValue;


    private MediaPlayer mPlayer;
    SharedPreferences preferences;
    /**
     * Current boost timer, or null when there is none; onStop saves boost state only while it is
     * non-null.
     */
    private BoostCountdownTimer bct;
    /**
     * Set true on every tick and false on finish or on an expired resume. It decides whether a
     * press taps once or starts repeating taps.
     */
    private boolean isBoostCounterRunning = false;
    /**
     * Milliseconds left at the last tick, so onStop can persist them; zero after the timer
     * finishes.
     */
    private long remainingBoostMillis;
    /**
     * Set when a finished boost starts the service, so onStop can stop that service and clear
     * this.
     */
    private Intent boostIntent;
    private AudioManager audio;
    private int maxVolume;
    private InterstitialAd mInterstitialAd;
    /**
     * Last level-up dialog. onResume checks it so that it does not advance the level a second time
     * while that dialog is open; the game-complete dialog uses a local of its own.
     */
    private Dialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding fills every @BindView field and attaches the @OnClick handler; all later methods
        // rely on these views being set.
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The watchers are attached before setViews writes the saved count, so that first write
        // already flips each digit that differs from the layout's text.
        setTextChangeListners();
        setViews();
        // Releasing the press, or its cancel, stops any repeating boost taps and the press
        // animation.
        bubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(run);
                    bubble.clearAnimation();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The press animation starts on every down event and is cleared on release.
                    bubble.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.long_press));
                    if (isBoostCounterRunning) {
                        // With a boost running, a press does not tap at once: the runnable takes
                        // its first tap after 100 ms and then repeats every 500 ms until release.
                        handler.postDelayed(run, 100);
                    } else {
                        // On the press after count reaches 400, 800 and so on, MainActivity shows
                        // its countdown and no sound plays. The tap still happens below, and count
                        // moves two steps, from 400 to 402.
                        if (count != 0 && count % 400 == 0) {
                            ((MainActivity) getActivity()).showCountDown();
                            count++;
                        } else {
                            if (BitcoinCubeApp.getInstance().isVolumeOn() && isVisible()) {
                                // A sound still playing is stopped first, so each tap restarts the
                                // sound from the beginning.
                                if (mPlayer != null && mPlayer.isPlaying()) {
                                    stopSound();
                                }
                                playSound();
                            }
                        }

                        if (isVisible()) {
                            setValues();
                        }
                    }
                }
                // Returning false leaves the event to the view. Because @OnClick makes the bubble
                // clickable, the view takes the down event, so the later up and cancel events
                // still reach this listener.
                return false;
            }
        });
    }

    /**
     * The six watchers differ only in their views and saved field. Before a change each one stores
     * the old digit; after it, if the digit differs, it spins the tile and the text around the X
     * axis from 360 to 0 degrees in ANIME_DURATION. afterTextChanged does nothing.
     */
    private void setTextChangeListners() {
        txtFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is still the old text here, so it must parse as an integer, as every value
                // this class writes does.
                tvFirstValue = Integer.parseInt(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writing the same digit again, for example 4 over 4, skips the flip, so only the
                // digits that change animate.
                if (tvFirstValue != Integer.parseInt(s.toString())) {
                    // Both animators start together with the same duration and interpolator, so
                    // the tile and its text turn as one piece.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgFirst, "rotationX", 360, 0);
                    animator1.setDuration(ANIME_DURATION);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(txtFirst, "rotationX", 360, 0);
                    animator2.setDuration(ANIME_DURATION);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());

                    animator1.start();
                    animator2.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtSec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvSecondValue = Integer.parseInt(s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tvSecondValue != Integer.parseInt(s.toString())) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgSec, "rotationX", 360, 0);
                    animator1.setDuration(ANIME_DURATION);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(txtSec, "rotationX", 360, 0);
                    animator2.setDuration(ANIME_DURATION);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());

                    animator1.start();
                    animator2.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvThirdValue = Integer.parseInt(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tvThirdValue != Integer.parseInt(s.toString())) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgThird, "rotationX", 360, 0);
                    animator1.setDuration(ANIME_DURATION);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(txtThird, "rotationX", 360, 0);
                    animator2.setDuration(ANIME_DURATION);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());

                    animator1.start();
                    animator2.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtFourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvForthValue = Integer.parseInt(s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tvForthValue != Integer.parseInt(s.toString())) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgFourth, "rotationX", 360, 0);
                    animator1.setDuration(ANIME_DURATION);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(txtFourth, "rotationX", 360, 0);
                    animator2.setDuration(ANIME_DURATION);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());

                    animator1.start();
                    animator2.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtFifth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvFiveValue = Integer.parseInt(s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tvFiveValue != Integer.parseInt(s.toString())) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgFifth, "rotationX", 360, 0);
                    animator1.setDuration(ANIME_DURATION);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(txtFifth, "rotationX", 360, 0);
                    animator2.setDuration(ANIME_DURATION);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());

                    animator1.start();
                    animator2.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtSixth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvSixValue = Integer.parseInt(s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares as text rather than as integers. For the single digits written here
                // both give the same answer.
                if (!String.valueOf(tvSixValue).equals(s.toString())) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(imgSixth, "rotationX", 360, 0);
                    animator1.setDuration(ANIME_DURATION);
                    animator1.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(txtSixth, "rotationX", 360, 0);
                    animator2.setDuration(ANIME_DURATION);
                    animator2.setInterpolator(new AccelerateDecelerateInterpolator());

                    animator1.start();
                    animator2.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * R.id.bubble is bound here but has no case in the switch, so its clicks do nothing; the
     * bubble acts through its touch listener.
     */
    @OnClick({R.id.bubble, R.id.img_boost, R.id.img_spin, R.id.btn_settings, R.id.btn_rateus, R.id.btn_share, R.id.btn_more_apps})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_boost:
                // Without a connection, none of the boost or cooldown logic runs; the app's
                // no-internet dialog opens instead.
                if (BitcoinCubeApp.getInstance().hasConnected(getActivity())) {
                    if (!BitcoinCubeApp.getInstance().isGameComplete()) {
                        // The first tap only shows the tooltip and records that it was shown; the
                        // boost can start from the next tap.
                        if (!BitcoinCubeApp.getInstance().isBoostTooltipShownBefore()) {
                            showBoostToolTip();
                        } else if (BitcoinCubeApp.getInstance().isBoostRiffilled()) {
                            if (isBoostCounterRunning) {

                                Toast.makeText(getActivity(), getString(R.string.boost_already_activated), Toast.LENGTH_LONG).show();

                            } else {
                                // Records 360000 ms with the app, then runs a 60000 ms timer that
                                // ticks every 1000 ms and shows its counter. The running flag
                                // becomes true at the timer's first tick.
                                BitcoinCubeApp.getInstance().saveBoostRemainingMillis(360000L);
                                bct = new BoostCountdownTimer(60000L,
                                        1000);
                                bct.start();
                                llBoostCounter.setVisibility(View.VISIBLE);

                            }
                        } else {


                            // Cooldown left is the timestamp and 360000 ms window saved by onStop,
                            // less now. Saved at T with now at T + 400000 gives -40000, so a new
                            // boost may start.
                            long boostDiffernce = BitcoinCubeApp.getInstance().getCurrentMillis() + BitcoinCubeApp.getInstance().getBoostMillis() -
                                    System.currentTimeMillis();

                            if (boostDiffernce <= 0) {

                                if (isBoostCounterRunning) {

                                    new StyleableToast.Builder(getActivity())
                                            .text("Boost is Activated. Please tap and hold the screen.")
                                            .textColor(Color.WHITE)
                                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))

                                            .iconResLeft(R.mipmap.ic_launcher)
                                            .show();


                                } else {
                                    BitcoinCubeApp.getInstance().saveBoostRemainingMillis(360000L);
                                    bct = new BoostCountdownTimer(60000L,
                                            1000);
                                    bct.start();
                                    llBoostCounter.setVisibility(View.VISIBLE);

                                }

                            } else {

                                if (isBoostCounterRunning) {

                                    new StyleableToast.Builder(getActivity())
                                            .text("Boost is Activated. Please tap and hold the screen.")
                                            .textColor(Color.WHITE)
                                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.red))

                                            .iconResLeft(R.mipmap.ic_launcher)
                                            .show();

                                } else {


                                    // Split of the time left. For 240000 ms: minutes 4, seconds 0.
                                    int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(boostDiffernce) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(boostDiffernce)));
                                    int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(boostDiffernce) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(boostDiffernce)));

                                    // Under a minute the toast shows seconds, for example 45000 ms
                                    // gives "45 seconds". Otherwise it shows whole minutes rounded
                                    // down, so 239000 ms reads "3 min".
                                    if (minutes == 0) {
                                        new StyleableToast.Builder(getActivity())
                                                .text("Please wait " + seconds + " seconds to refill the boost.")
                                                .textColor(Color.WHITE)
                                                .backgroundColor(ContextCompat.getColor(getActivity(), R.color.green))

                                                .iconResLeft(R.mipmap.ic_launcher)
                                                .show();
                                    } else {
                                        new StyleableToast.Builder(getActivity())
                                                .text("Please wait " + minutes + " min to refill the boost.")
                                                .textColor(Color.WHITE)
                                                .backgroundColor(ContextCompat.getColor(getActivity(), R.color.green))

                                                .iconResLeft(R.mipmap.ic_launcher)
                                                .show();
                                    }


                                }
                            }
                        }
                    } else {
                        // Once the game is marked complete, the boost button only offers the reset
                        // dialog.
                        BitcoinCubeApp.getInstance().showResetGameDialog(getActivity());
                    }
                } else {
                    BitcoinCubeApp.getInstance().showInternetNotConnectedDialog(getActivity());
                }
                break;
            case R.id.img_spin:
                // Same first-use rule as the boost: the first tap shows the tooltip, and later
                // taps open the spin screen.
                if (!BitcoinCubeApp.getInstance().isSpinTooltipShownBefore()) {
                    showSpinToolTip();
                } else {

                    ((MainActivity) getActivity()).LoadFragment(new SpinFragment());
                }
                break;
            case R.id.btn_rateus:

                // The rating action runs in onAnimationEnd, so it starts only after the press
                // animation finishes. Share and more-apps below follow the same pattern.
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.press);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((MainActivity) getActivity()).rate();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btnRateus.startAnimation(anim);

                break;
            case R.id.btn_share:

                Animation animShare = AnimationUtils.loadAnimation(getActivity(), R.anim.press);
                animShare.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((MainActivity) getActivity()).share();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btnShare.startAnimation(animShare);

                break;
            case R.id.btn_settings:
                // The fullscreen ad is requested before the animation starts; the settings screen
                // loads 200 ms after the press animation ends.
                new AdManager().loadFullscreenAd(getActivity());

                Animation animSettings = AnimationUtils.loadAnimation(getActivity(), R.anim.press);
                animSettings.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) getActivity()).LoadFragment(new SettingsFragment());
                            }
                        }, 200);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btnSettings.startAnimation(animSettings);

                break;
            case R.id.btn_more_apps:

                Animation animMoreApps = AnimationUtils.loadAnimation(getActivity(), R.anim.press);
                animMoreApps.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((MainActivity) getActivity()).moreApps();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btnMoreApps.startAnimation(animMoreApps);

                break;

        }
    }

    /**
     * Anchored at the end side of the boost icon over a dimmed overlay, the tooltip closes on a
     * touch outside but not on one inside. The shown flag is saved at once, so the next boost tap
     * skips the tooltip.
     */
    private void showBoostToolTip() {
        new SimpleTooltip.Builder(getActivity())
                .anchorView(imgBoost)
                .gravity(Gravity.END)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(false)
                .showArrow(false)
                .overlayMatchParent(true)
                .contentView(R.layout.tooltip_custom_boost)
                .transparentOverlay(false)
                .build()
                .show();

        BitcoinCubeApp.getInstance().saveIsBoostTooltipShownBefore(true);
    }

    /**
     * Same as the boost tooltip, but anchored at the start side of the spin icon and saving the
     * spin flag.
     */
    private void showSpinToolTip() {
        new SimpleTooltip.Builder(getActivity())
                .anchorView(imgSpin)
                .gravity(Gravity.START)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(false)
                .showArrow(false)
                .overlayMatchParent(true)
                .contentView(R.layout.tooltip_custom_spin)
                .transparentOverlay(false)
                .build()
                .show();

        BitcoinCubeApp.getInstance().saveIsSpinTooltipShownBefore(true);

    }

    /**
     * Rebuilds the boost timer from the time saved in onStop. Time spent away counts against it.
     * Example: stopped with 40000 ms left and resumed 15000 ms later, a 25000 ms timer starts;
     * after 40000 ms or more, the counter is hidden and the boost that the cancelled timer left
     * running ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This local shadows the field of the same name; the field is filled again by the new
        // timer's ticks.
        long remainingBoostMillis = BitcoinCubeApp.getInstance().getCurrentMillis() + BitcoinCubeApp.getInstance().getRemainingCountDownBoostMillis() -
                System.currentTimeMillis();


        if (remainingBoostMillis > 0) {
            bct = new BoostCountdownTimer(remainingBoostMillis, 1000);
            bct.start();
            llBoostCounter.setVisibility(View.VISIBLE);

        } else {
            llBoostCounter.setVisibility(View.GONE);
            isBoostCounterRunning = false;
            // With bct dropped, the next onStop saves no boost state.
            bct = null;
        }

        // A counter already at zero on resume advances the level here, the same way the level-up
        // dialog does on dismiss, unless that dialog is still open and does it. Level 4 is final
        // and is left alone.
        if (BitcoinCubeApp.getInstance().getClicks() == 0 && (dialog == null || !dialog.isShowing())) {

            int level = BitcoinCubeApp.getInstance().getLevel();
            int newLevel = level + 1;

            if (level != 4) {
                if (newLevel == 2) {
                    priceBanner.setImageResource(R.drawable.fifty);
                } else if (newLevel == 3) {
                    priceBanner.setImageResource(R.drawable.hundred);
                } else if (newLevel == 4) {
                    priceBanner.setImageResource(R.drawable.two_fifty);
                }

                BitcoinCubeApp.getInstance().setLevel(newLevel);
                // The counter restarts at 499999 for the new level; setViews then writes it,
                // flipping each digit that changes.
                BitcoinCubeApp.getInstance().saveClicks(499999);
                setViews();
            }
        }
    }

    /**
     * Sets the banner for levels 1 to 4; any other level leaves the banner as it is. It then
     * writes the saved count into the six digit views, so 499999 becomes 4, 9, 9, 9, 9, 9.
     */
    private void setViews() {
        int level = BitcoinCubeApp.getInstance().getLevel();
        if (level == 1) {
            priceBanner.setImageResource(R.drawable.twenty_five);
        } else if (level == 2) {
            priceBanner.setImageResource(R.drawable.fifty);
        } else if (level == 3) {
            priceBanner.setImageResource(R.drawable.hundred);
        } else if (level == 4) {
            priceBanner.setImageResource(R.drawable.two_fifty);

        }

        long clicks = BitcoinCubeApp.getInstance().getClicks();
        String arr[] = splitString(String.valueOf(clicks));
        txtFirst.setText(arr[0]);
        txtSec.setText(arr[1]);
        txtThird.setText(arr[2]);
        txtFourth.setText(arr[3]);
        txtFifth.setText(arr[4]);
        txtSixth.setText(arr[5]);
    }

    /**
     * Main-thread handler that carries the repeating boost taps; its callbacks are removed on
     * release, cancel and boost finish.
     */
    Handler handler = new Handler();
    /**
     * Counts presses made without a running boost, for the every-400 countdown check in the touch
     * listener.
     */
    int count = 0;
    /**
     * Each run plays the tap sound, taps once and posts itself again in 500 ms, about two taps a
     * second while held. It keeps going until its callbacks are removed.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            if (BitcoinCubeApp.getInstance().isVolumeOn() && isVisible()) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    stopSound();
                }

                playSound();
            }
            if (isVisible()) {
                setValues();
            }
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Performs one tap: reads the count from the digit views, lowers it by one, writes it back and
     * saves it. For example, digits 0,4,2,3,7,0 join to "042370", which becomes 42369 and splits
     * to 0,4,2,3,6,9, so the fifth and sixth digits flip.
     */
    private void setValues() {
        if (!isBoostCounterRunning) {
            // Boost taps leave count unchanged, so they never trigger the every-400 countdown.
            count++;
        }
        // Each tap checks the connection and the game-complete flag first; either one failing
        // shows the matching app dialog instead of tapping.
        if (BitcoinCubeApp.getInstance().hasConnected(getActivity())) {
            if (!BitcoinCubeApp.getInstance().isGameComplete()) {

                try {
                    // Five coin particles, each living 5000 ms, burst from the bubble. A failure
                    // there is printed, and the tap still goes ahead.
                    ParticleSystem ps = new ParticleSystem(getActivity(), 5, R.drawable.ic_bitcoins, 5000);
                    ps.setSpeedRange(0.2f, 0.5f)
                            .oneShot(bubble, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int firstDigit = Integer.parseInt(txtFirst.getText().toString());
                int secondDigit = Integer.parseInt(txtSec.getText().toString());
                int thirdDigit = Integer.parseInt(txtThird.getText().toString());
                int fourthDigit = Integer.parseInt(txtFourth.getText().toString());
                int fifthDigit = Integer.parseInt(txtFifth.getText().toString());
                int sixthDigit = Integer.parseInt(txtSixth.getText().toString());

                // Each digit is parsed and turned back into text, so the joined string has six
                // characters while each view holds one digit.
                String concatenate = String.valueOf(firstDigit) + String.valueOf(secondDigit) + String.valueOf(thirdDigit) + String.valueOf(fourthDigit)
                        + String.valueOf(fifthDigit) + String.valueOf(sixthDigit);
                long value = Long.parseLong(concatenate) - 1;
                String arr[] = splitString(String.valueOf(value));
                // At "000000" nothing is written or saved; the end-of-level dialog opens again
                // instead.
                if (!concatenate.equals("000000")) {
                    txtFirst.setText(arr[0]);
                    txtSec.setText(arr[1]);
                    txtThird.setText(arr[2]);
                    txtFourth.setText(arr[3]);
                    txtFifth.setText(arr[4]);
                    txtSixth.setText(arr[5]);

                    BitcoinCubeApp.getInstance().saveClicks(value);

                    // The tap that goes from 1 to 0 ends the level. Levels 1 to 3 get the level-up
                    // dialog and level 4 gets the game-complete one.
                    if (concatenate.equals("000001")) {
                        if (BitcoinCubeApp.getInstance().getLevel() != 4) {
                            showLevelCompleteDialog();
                        } else {
                            showGameCompleteDialog();
                        }
                    }
                } else {
                    if (BitcoinCubeApp.getInstance().getLevel() != 4) {
                        showLevelCompleteDialog();
                    } else {
                        showGameCompleteDialog();
                    }
                }
            } else {
                BitcoinCubeApp.getInstance().showResetGameDialog(getActivity());
            }
        } else {
            BitcoinCubeApp.getInstance().showInternetNotConnectedDialog(getActivity());
        }
    }

    /**
     * The dialog is kept in the field so onResume can see it. Both buttons only dismiss it, and
     * the level change sits in the dismiss listener, so it runs however the dialog is closed.
     */
    private void showLevelCompleteDialog() {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_level_up);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        ImageView imgClose = dialog.findViewById(R.id.img_close);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // The same step as in onResume: going to level 2 shows fifty, to 3 hundred, and to
                // 4 two_fifty, while at level 4 nothing changes.
                int level = BitcoinCubeApp.getInstance().getLevel();
                int newLevel = level + 1;
                if (level != 4) {
                    if (newLevel == 2) {
                        priceBanner.setImageResource(R.drawable.fifty);
                    } else if (newLevel == 3) {
                        priceBanner.setImageResource(R.drawable.hundred);
                    } else if (newLevel == 4) {
                        priceBanner.setImageResource(R.drawable.two_fifty);
                    }

                    BitcoinCubeApp.getInstance().setLevel(newLevel);
                    BitcoinCubeApp.getInstance().saveClicks(499999);
                    long clicks = BitcoinCubeApp.getInstance().getClicks();
                    String arr[] = splitString(String.valueOf(clicks));
                    txtFirst.setText(arr[0]);
                    txtSec.setText(arr[1]);
                    txtThird.setText(arr[2]);
                    txtFourth.setText(arr[3]);
                    txtFifth.setText(arr[4]);
                    txtSixth.setText(arr[5]);
                }


            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only OK marks the game complete. Closing with the icon leaves it unmarked, so the next tap
     * at zero opens this dialog again.
     */
    private void showGameCompleteDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_game_complete);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        ImageView imgClose = dialog.findViewById(R.id.img_close);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitcoinCubeApp.getInstance().saveIsGameComplete(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Left-pads a number's decimal text to six single-character entries, choosing the padding at
     * the first digit from the number's size. For example, "4237" is under 10000, so it gets
     * "0","0","4" and then "2","3","7"; null returns null.
     */
    public String[] splitString(String stringToSplit) {
        if (stringToSplit == null) {
            return null;
        }
        List<String> arrayListString = new ArrayList<>();

        // For "0" this block and the loop each add six entries, giving twelve "0" entries; callers
        // read only the first six.
        if (stringToSplit.equals("0")) {
            arrayListString.add("0");
            arrayListString.add("0");
            arrayListString.add("0");
            arrayListString.add("0");
            arrayListString.add("0");
            arrayListString.add("0");
        }
        for (int i = 0; i < stringToSplit.length(); i++) {
            // The zeros go before the first digit only; each further digit is added alone.
            if (i > 0) {
                arrayListString.add(String.valueOf(stringToSplit.charAt(i)));
                continue;
            }
            if (Integer.parseInt(stringToSplit) < 10) {
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add(String.valueOf(stringToSplit.charAt(i)));
            } else if (Integer.parseInt(stringToSplit) < 100) {
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add(String.valueOf(stringToSplit.charAt(i)));
            } else if (Integer.parseInt(stringToSplit) < 1000) {
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add(String.valueOf(stringToSplit.charAt(i)));
            } else if (Integer.parseInt(stringToSplit) < 10000) {
                arrayListString.add("0");
                arrayListString.add("0");
                arrayListString.add(String.valueOf(stringToSplit.charAt(i)));
            } else if (Integer.parseInt(stringToSplit) < 100000) {
                arrayListString.add("0");
                arrayListString.add(String.valueOf(stringToSplit.charAt(i)));
            } else {
                arrayListString.add(String.valueOf(stringToSplit.charAt(i)));
            }


        }

        return arrayListString.toArray(new String[arrayListString.size()]);
    }

    /**
     * Stops the service started by onFinish and hides the app's dialogs. If a timer exists, it
     * cancels it and saves the running flag, the milliseconds left from the last tick, a 360000 ms
     * boost window and the current time, which onResume and the boost cooldown both measure from.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (boostIntent != null) {
            getActivity().stopService(boostIntent);
            boostIntent = null;
        }
        BitcoinCubeApp.getInstance().hideAllDialogs();
        if (bct != null) {
            // Cancelling stops the ticks while the fragment is away; onResume builds a fresh timer
            // from the values saved next.
            bct.cancel();
            BitcoinCubeApp.getInstance().saveIsBoostCountRunning(true);
            BitcoinCubeApp.getInstance().saveRemainingCountDownBoostMillis(remainingBoostMillis);
            BitcoinCubeApp.getInstance().saveBoostMillis(360000L);
            BitcoinCubeApp.getInstance().saveCurrentMillis(System.currentTimeMillis());

        }
    }

    /**
     * Creates and starts a player only when none exists. The completion listener releases it, so
     * the next call builds a new one.
     */
    private void playSound() {
        if (mPlayer == null) {
            mPlayer = MediaPlayer.create(getActivity(), R.raw.sound);
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSound();
                }
            });
        }
    }

    /**
     * Resets and releases the player and clears the field, so playSound creates a new one the next
     * time.
     */
    private void stopSound() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Counts the boost down and keeps the fragment's boost fields, counter text and service in
     * step with it.
     */
    class BoostCountdownTimer extends CountDownTimer {
        public BoostCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Kept so onStop can save how much boost is left.
            remainingBoostMillis = millisUntilFinished;

            isBoostCounterRunning = true;

            // Formats minutes within the hour and seconds within the minute; for example, 75000 ms
            // gives "01:15".
            String hms = String.format("%02d:%02d"
                    , TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));


            // The text is touched only while the fragment is visible; the fields above update
            // regardless.
            if (isVisible()) {
                txtBoostCounter.setText(hms);
            }


        }

        @Override
        public void onFinish() {
            remainingBoostMillis = 0;
            if (isVisible()) {

                txtBoostCounter.setText("00:00");
            }
            // The intent is kept so onStop can stop this service later.
            boostIntent = new Intent(getActivity(), BroadcastBoostService.class);
            getActivity().startService(boostIntent);
            BitcoinCubeApp.getInstance().saveIsBoostCountRunning(false);
            BitcoinCubeApp.getInstance().saveRemainingCountDownBoostMillis(0);
            // With the counter hidden, the flag cleared and bct dropped, later presses tap once
            // each and onStop saves nothing. Removing run also ends a hold that is still in
            // progress.
            llBoostCounter.setVisibility(View.GONE);
            isBoostCounterRunning = false;
            bct = null;
            if (handler != null) {
                handler.removeCallbacks(run);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
