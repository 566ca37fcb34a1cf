/*
 * Routes the user toward choosing a center, based on the device's last known location. start
 * stores the activity and the two flags, and it must run first because every other method reads
 * those fields. If location permission is granted and a fix exists, the city name and coordinates
 * are saved to the session and Prefs, and the center picker opens. Without permission or without a
 * fix, the location permission screen opens instead. Both screens receive the same two extras.
 */
package com.cytevik.customer.screen.center;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.cytevik.customer.screen.location.LocationPermissionActivity;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

public class CenterLocationHelper {

    /**
     * Created in start from the stored activity, so it is null until start runs.
     */
    private FusedLocationProviderClient locationClient;
    private Activity activity;
    private boolean fromGiftCard;
    private boolean forceApplied;

    public void start(Activity activity, boolean fromGiftCard, boolean forceApplied) {
        this.activity = activity;
        this.fromGiftCard = fromGiftCard;
        this.forceApplied = forceApplied;
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        requestLocation();
    }

    private void requestLocation() {
        if (!AppUtils.hasLocationPermission(activity) || activity == null) {
            openLocationPermission();
            return;
        }

        // Only the cached last fix is read and no new location request is made, so the result may
        // be null. Passing the activity ties the listener to that activity's lifecycle.
        locationClient.getLastLocation()
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            String cityName = AppUtils.getCityName(location, activity);
                            // The city name is stored through the session's setCustomerName.
                            SessionData.peekInstance().setCustomerName(cityName);
                            Prefs.putString("place_name", cityName);
                            // CenterPickerFragment reads these keys: it shows its top bar only
                            // when "is_location_added" is true and both saved coordinates are
                            // non-zero.
                            Prefs.putBoolean("is_location_added", true);
                            Prefs.putString("address_text", cityName);
                            Prefs.putDouble("latitude", location.getLatitude());
                            Prefs.putDouble("longitude", location.getLongitude());
                            openCenterPicker();
                        } else {
                            // No last known location: fall back to the location screen
                            openLocationPermission();
                        }
                    }
                });
    }

    private void openCenterPicker() {
        Intent intent = new Intent(activity, CenterPickerActivity.class);
        // Uses the same extra keys as openLocationPermission, so either screen receives both
        // flags.
        intent.putExtra("from_gift_card", fromGiftCard);
        intent.putExtra("center_selection_force_applied", forceApplied);
        activity.startActivity(intent);
    }

    private void openLocationPermission() {
        Intent intent = new Intent(activity, LocationPermissionActivity.class);
        intent.putExtra("from_gift_card", fromGiftCard);
        intent.putExtra("center_selection_force_applied", forceApplied);
        activity.startActivity(intent);
    }
}
