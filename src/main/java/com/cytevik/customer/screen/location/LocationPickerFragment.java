package com.cytevik.customer.screen.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.utils.Prefs;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.cytevik.demoanz.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the customer's place, either from the places the geocoder finds for the text searched in
 * the host's toolbar or from the device's current location. The place's coordinates are stored
 * for the center distances, and its name goes to the host through LocationResolvedListener.
 * Location settings that need a change come back to the host with request code 110, and the host
 * passes a successful result on.
 */
public class LocationPickerFragment extends BaseFragment implements LocationSearchAdapter.OnLocationSelectedListener {

    public interface LocationResolvedListener {
        void onLocationResolved(String locationName);
    }

    private static final String TAG = "LocationPickerFragment";
    private LocationResolvedListener listener;
    private ToggleListener progressListener;
    private final List<String> names = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private LocationSearchAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LocationPickerFragment newInstance() {
        return new LocationPickerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces.
        listener = (LocationResolvedListener) context;
        progressListener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_picker, container, false);
        RecyclerView results = view.findViewById(R.id.rv_location_results);
        adapter = new LocationSearchAdapter(names, this);
        results.setLayoutManager(new LinearLayoutManager(getActivity()));
        results.setAdapter(adapter);
        view.findViewById(R.id.tv_current_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCurrentLocation();
            }
        });
        return view;
    }

    /**
     * The geocoder blocks, so the lookup runs on its own thread and the list is replaced on the
     * main thread. A failed lookup leaves the list empty.
     */
    public void search(final String query) {
        progressListener.onExpandChanged(true);
        final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = geocoder.getFromLocationName(query, 10);
                } catch (IOException | IllegalArgumentException e) {
                    Log.e(TAG, "search failed", e);
                }
                final List<Address> result = found != null ? found : new ArrayList<Address>();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResults(result);
                    }
                });
            }
        }).start();
    }

    private void showResults(List<Address> result) {
        if (!isAdded()) {
            return;
        }
        names.clear();
        addresses.clear();
        for (Address address : result) {
            String name = address.getLocality() != null ? address.getLocality() : address.getAddressLine(0);
            if (name != null) {
                names.add(new String(name));
                addresses.add(address);
            }
        }
        adapter.notifyDataSetChanged();
        progressListener.onExpandChanged(false);
    }

    @Override
    public void onLocationSelected(String location) {
        int index = names.indexOf(location);
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i) == location) {
                index = i;
                break;
            }
        }
        Address address = addresses.get(index);
        if (address.hasLatitude() && address.hasLongitude()) {
            storeCoordinates(address.getLatitude(), address.getLongitude());
        }
        listener.onLocationResolved(location);
    }

    private void storeCoordinates(double latitude, double longitude) {
        Prefs.putDouble("latitude", latitude);
        Prefs.putDouble("longitude", longitude);
    }

    private void useCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 105);
        } else {
            checkLocationSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings();
        }
    }

    /**
     * Settings that the user can fix open the system dialog, answered to the host with code 110.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .build();
        LocationServices.getSettingsClient(getActivity()).checkLocationSettings(request)
                .addOnSuccessListener(getActivity(), response -> fetchCurrentLocation())
                .addOnFailureListener(getActivity(), e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(getActivity(), 110);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.e(TAG, "settings resolution failed", sie);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            fetchCurrentLocation();
        }
    }

    /**
     * Without a last known location nothing happens; the user can search instead.
     */
    @SuppressLint("MissingPermission")
    private void fetchCurrentLocation() {
        LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation()
                .addOnSuccessListener(getActivity(), location -> {
                    if (location != null) {
                        storeCoordinates(location.getLatitude(), location.getLongitude());
                        reverseGeocode(location);
                    }
                });
    }

    private void reverseGeocode(final Location location) {
        progressListener.onExpandChanged(true);
        final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = null;
                try {
                    List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && found.size() > 0) {
                        name = found.get(0).getLocality();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log.e(TAG, "reverse geocoding failed", e);
                }
                final String locationName = name;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            progressListener.onExpandChanged(false);
                            if (locationName != null) {
                                listener.onLocationResolved(locationName);
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
