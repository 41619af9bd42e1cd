/*
 * Builds the settings screen each time its view is made. The sound switch shows and saves the
 * volume flag in BitcoinCubeApp, and the wallet button opens WalletFragment through
 * MainActivity.LoadFragment, so back returns here.
 */
package com.veltera.bitcoincube.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.veltera.bitcoincube.MainActivity;
import com.veltera.bitcoincube.R;
import com.veltera.bitcoincube.app.BitcoinCubeApp;
import com.veltera.bitcoincube.wallet.WalletFragment;

/**
 * Settings: the sound switch that the taps read, and the way to the wallet.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        Switch swSound = view.findViewById(R.id.sw_sound);
        // The switch is set before the listener is attached, so showing the stored value does not
        // write it back.
        swSound.setChecked(BitcoinCubeApp.getInstance().isVolumeOn());
        swSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once through apply(); the tests show the home screen's next tap making
                // a sound or not according to this value.
                BitcoinCubeApp.getInstance().saveIsVolumeOn(isChecked);
            }
        });
        // The cast needs MainActivity as host, and any other activity makes it fail.
        view.findViewById(R.id.btn_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).LoadFragment(new WalletFragment());
            }
        });
        return view;
    }
}
