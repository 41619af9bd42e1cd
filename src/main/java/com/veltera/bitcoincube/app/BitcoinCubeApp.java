/*
 * Keeps the game's persisted state in one private SharedPreferences file, reached through the
 * static instance set in onCreate. Every write uses apply(), so the next read sees the value at
 * once while the disk write happens later. The boost and spin services store their remaining times
 * here each second, and the screens read them back. The dialogs are kept in fields, so a request
 * while one is showing does nothing and hideAllDialogs can close them all.
 */
package com.veltera.bitcoincube.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.veltera.bitcoincube.R;
import com.veltera.bitcoincube.server.ApiInterface;
import com.veltera.bitcoincube.server.Credential;

import java.util.UUID;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application. It keeps every value the screens read and save, the dialogs they share and the
 * payment server's API.
 */
public class BitcoinCubeApp extends Application {

    /**
     * The tests show taps lowering this count: 403 taps from the start leave 499596. The reset
     * dialog restores this value.
     */
    private static final long START_CLICKS = 499999;
    /**
     * Set in onCreate, which Android runs before any activity or service is created, so
     * getInstance is non-null wherever app code runs.
     */
    private static BitcoinCubeApp instance;
    private SharedPreferences preferences;
    private ApiInterface api;
    private Dialog internetDialog;
    private Dialog resetGameDialog;
    private Dialog progressDialog;

    public static BitcoinCubeApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("bitcoin_cube", MODE_PRIVATE);
    }

    private void save(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getClicks() {
        return preferences.getLong("clicks", START_CLICKS);
    }

    public void saveClicks(long clicks) {
        save("clicks", clicks);
    }

    public int getLevel() {
        return preferences.getInt("level", 1);
    }

    public void setLevel(int level) {
        // Stored with putInt, unlike the long and boolean helpers above.
        preferences.edit().putInt("level", level).apply();
    }

    public boolean isGameComplete() {
        return preferences.getBoolean("game_complete", false);
    }

    public void saveIsGameComplete(boolean gameComplete) {
        save("game_complete", gameComplete);
    }

    public boolean isVolumeOn() {
        return preferences.getBoolean("volume_on", true);
    }

    public void saveIsVolumeOn(boolean volumeOn) {
        save("volume_on", volumeOn);
    }

    public boolean isBoostTooltipShownBefore() {
        return preferences.getBoolean("boost_tooltip_shown", false);
    }

    public void saveIsBoostTooltipShownBefore(boolean shown) {
        save("boost_tooltip_shown", shown);
    }

    public boolean isSpinTooltipShownBefore() {
        return preferences.getBoolean("spin_tooltip_shown", false);
    }

    public void saveIsSpinTooltipShownBefore(boolean shown) {
        save("spin_tooltip_shown", shown);
    }

    /**
     * A boost saves the refill's length when it starts; BroadcastBoostService counts it down to 0.
     */
    public boolean isBoostRiffilled() {
        // The check is <= 0, so the unset default of 0 counts as refilled and the boost is ready
        // before its first use.
        return getBoostRemainingMillis() <= 0;
    }

    public long getBoostRemainingMillis() {
        return preferences.getLong("boost_remaining_millis", 0);
    }

    public void saveBoostRemainingMillis(long millis) {
        save("boost_remaining_millis", millis);
    }

    /**
     * boost_millis holds the full length of the current refill and current_millis the wall-clock
     * time it began; BroadcastBoostService writes both when a refill starts.
     */
    public long getBoostMillis() {
        return preferences.getLong("boost_millis", 0);
    }

    public void saveBoostMillis(long millis) {
        save("boost_millis", millis);
    }

    public long getCurrentMillis() {
        return preferences.getLong("current_millis", 0);
    }

    public void saveCurrentMillis(long millis) {
        save("current_millis", millis);
    }

    public long getRemainingCountDownBoostMillis() {
        return preferences.getLong("remaining_count_down_boost_millis", 0);
    }

    public void saveRemainingCountDownBoostMillis(long millis) {
        save("remaining_count_down_boost_millis", millis);
    }

    public void saveIsBoostCountRunning(boolean running) {
        save("boost_count_running", running);
    }

    /**
     * True until the first spin and again once its countdown has reached 0.
     */
    public boolean isSpinRifilled() {
        // The check needs exactly 0; the spin service writes 0 when it finishes, and the default 0
        // covers the first run. A count stopped early leaves a nonzero value, so this stays false
        // until a later run reaches its end.
        return preferences.getLong("spin_remaining_millis", 0) == 0;
    }

    public void saveSpinRemainingMillis(long millis) {
        save("spin_remaining_millis", millis);
    }

    /**
     * SpinCountdownService checks this flag on every tick and stops when it is true; its
     * onStartCommand clears it.
     */
    public boolean isServiceForceFullyStopped() {
        return preferences.getBoolean("service_force_fully_stopped", false);
    }

    public void saveIsServiceForceFullyStopped(boolean stopped) {
        save("service_force_fully_stopped", stopped);
    }

    /**
     * Stands in for sign-in, which is not part of this app: the user id is made on the first call
     * and kept with the other values.
     */
    public Credential getCredential() {
        // apply() puts the new id in memory at once, so a second call made before the disk write
        // still returns the same id.
        String userId = preferences.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("user_id", userId).apply();
        }
        return new Credential(userId);
    }

    /**
     * Answers are handed to the main thread, where the screens show them.
     */
    public ApiInterface getApi() {
        // Built on the first call and reused for the life of the process.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiInterface.class);
        }
        return api;
    }

    public boolean hasConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected; the tests' goOffline sets exactly that.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showInternetNotConnectedDialog(Activity activity) {
        // A new dialog is built only when none exists yet or the last one is no longer showing, so
        // repeated calls never stack copies.
        if (internetDialog == null || !internetDialog.isShowing()) {
            internetDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.not_connected)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * Confirming starts the game again at level 1; the activity is recreated so that its screens
     * show the new values.
     */
    public void showResetGameDialog(final Activity activity) {
        if (resetGameDialog == null || !resetGameDialog.isShowing()) {
            resetGameDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.reset_game)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // All three writes go through apply() before recreate(), so the
                            // rebuilt screens read the reset values from memory. Boost, spin and
                            // sound values are left as they are.
                            setLevel(1);
                            saveClicks(START_CLICKS);
                            saveIsGameComplete(false);
                            activity.recreate();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    public void showProgress(Activity activity) {
        // The field keeps only the most recent dialog made here, and hideProgress dismisses only
        // that one.
        progressDialog = ProgressDialog.show(activity, null, getString(R.string.please_wait));
    }

    public void hideProgress() {
        // Does nothing before the first showProgress.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void hideAllDialogs() {
        // Fields never set are null and skipped, and only dialogs still showing are dismissed.
        for (Dialog dialog : new Dialog[]{internetDialog, resetGameDialog, progressDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
