/*
 * Shows the self check-in settings screen with switches for location, Bluetooth and NFC.
 * refreshSwitches sets each switch from the device's real state when the view is created and on
 * every resume, and it also sets or clears the session's guest token depending on location access.
 * Each switch's listener acts on user changes: location opens app settings or requests location
 * services, Bluetooth asks the system to enable it or turns the adapter off, and NFC opens the
 * system NFC screen. Because refreshSwitches also runs on resume after the listeners exist, a
 * state change it makes there reaches those listeners too.
 */
package com.cytevik.customer.screen.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

public class SettingFragment extends BaseFragment {
    private static String TAG = "SettingFragment";
    @BindView(R.id.settingLocation)
    Switch settingLocation;
    @BindView(R.id.rllocation)
    RelativeLayout rllocation;
    @BindView(R.id.settingBluetooth)
    Switch settingBluetooth;
    @BindView(R.id.setting_lyt_full)
    LinearLayout settingLytFull;
    @BindView(R.id.rlbluetooth)
    RelativeLayout rlbluetooth;
    @BindView(R.id.settingnfc)
    Switch settingnfc;
    @BindView(R.id.rlNfc)
    RelativeLayout rlNfc;
    Intent bluetoothEnableIntent;
    private BluetoothAdapter bluetoothAdapter;
    private HomeFragment.Callbacks.MessageSink titleListener;

    static String getLogTag() {
        return TAG;
    }

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The listener is set only when the host implements MessageSink; otherwise no title is
        // sent.
        if (activity instanceof HomeFragment.Callbacks.MessageSink) {
            titleListener = (HomeFragment.Callbacks.MessageSink) activity;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);

        // The title is pushed once per view creation.
        if (titleListener != null) {
            titleListener.showMessage(this.getString(R.string.self_checkin_setting_title));
        }

        // This runs before any listener is attached, so setting the initial states triggers none
        // of them.
        refreshSwitches();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        settingLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Unchecking opens this app's system details screen, addressed by a package
                    // URI built from the package name; the switch is reset from real state on the
                    // next resume.
                    i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(i);
                } else {
                    // These two checks are independent. Disabled location services start the
                    // resolution request, and missing permission clears the guest token and logs
                    // out.
                    if (!AppUtils.isLocationEnabled2(getActivity())) {
                        requestLocationSettings(getActivity());
                    }

                    if (!AppUtils.hasLocationPermission(getActivity())) {
                        SessionData.peekInstance().setGuestToken(null);
                        AppUtils.logout(getActivity());
                    }
                }
            }
        });
        settingBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableBluetooth();
                } else {
                    disableBluetooth();
                }
            }
        });
        settingnfc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != AppUtils.isNfcEnabled(getActivity())) {
                    openNfcSettings();
                }
            }
        });

        return view;
    }

    /**
     * Builds a temporary Play services client and asks whether location settings satisfy a default
     * LocationRequest, then disconnects once the answer arrives. Success does nothing, a
     * resolvable shortfall shows the system resolution dialog, and an unfixable one is only
     * logged.
     */
    private void requestLocationSettings(final Context context) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i(SettingFragment.getLogTag(), "Location settings are not satisfied. Attempting to upgrade " +
                                "location settings ");
                        try {
                            // The dialog is started from the activity, so its result goes to the
                            // activity's onActivityResult with request code 0x6f, not to this
                            // fragment.
                            status.startResolutionForResult(getActivity(), 0x6f);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(SettingFragment.getLogTag(), "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i(SettingFragment.getLogTag(), "Location settings are inadequate, and cannot be fixed here." +
                                " Dialog not created.");
                        break;
                }
                // Disconnecting here runs after every status, including codes the switch does not
                // list.
                googleApiClient.disconnect();
            }
        });
    }

    /**
     * Any exception, such as getContext returning null on a detached fragment, is printed and ends
     * the refresh early. Switches after the failing step keep their old state.
     */
    private void refreshSwitches() {
        try {
            if (AppUtils.hasNfcFeature(getActivity()) && FeatureToggles.nfcEnabled) {
                // The NFC row is only ever made visible here; otherwise it keeps the visibility
                // its layout gives it.
                rlNfc.setVisibility(View.VISIBLE);
            }
            boolean isGpsOn = AppUtils.isLocationServiceOn(getActivity());
            // Location counts as on only with both permission and location service. The guest
            // token is cleared when location is on and set to the customer name when it is off, so
            // it follows location access on each refresh.
            if (AppUtils.hasLocationPermission(getActivity()) && isGpsOn) {
                settingLocation.setChecked(true);
                SessionData.peekInstance().setGuestToken(null);
            } else {
                settingLocation.setChecked(false);
                SessionData.peekInstance().setGuestToken(SessionData.peekInstance().getCustomerName());
            }
            if (AppUtils.isBluetoothEnabled()) {
                settingBluetooth.setChecked(true);
            } else {
                settingBluetooth.setChecked(false);
            }
            // Each content description carries the checked state, for example the location label
            // followed by ":true", so accessibility services can read it.
            settingLocation.setContentDescription(getContext().getString(R.string.location) + ":" + settingLocation.isChecked());
            settingBluetooth.setContentDescription(getContext().getString(R.string.bluetooth) + ":" + settingBluetooth.isChecked());

            if (AppUtils.isNfcEnabled(getActivity())) {
                settingnfc.setChecked(true);
            } else {
                settingnfc.setChecked(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitches();
    }

    private void enableBluetooth() {
        bluetoothEnableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The system asks the user to turn Bluetooth on and returns the result to this fragment
        // with request code 2233. The switch is resynced when the fragment resumes afterwards.
        startActivityForResult(bluetoothEnableIntent, 2233);
    }

    private void disableBluetooth() {
        // Unlike enabling, turning off acts on the adapter directly without asking the user.
        bluetoothAdapter.disable();
    }

    /**
     * A toggle that differs from the real NFC state only opens settings; the real state is read
     * back on the next onResume, whose reset does not reopen them. Below
     * Jelly Bean the wireless settings screen is opened instead. Without NFC hardware, the switch
     * is reset and a snackbar is shown.
     */
    private void openNfcSettings() {
        if (AppUtils.hasNfcFeature(getActivity())) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            } else {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        } else {
            settingnfc.setChecked(false);
            AppUtils.showShortSnackbar(settingLytFull, getString(R.string.nfc_not_available));
        }
    }
}
