/*
 * Asks for fine location permission, gets a device position, turns it into a locality name and
 * sends the user on to the next screen. The turn-on button runs fetchLocation, which either
 * requests permission (code 105) or calls fetchCurrentLocation. That reads the last known fix,
 * saves it in Prefs and passes it to reverseGeocode, whose worker thread ends in
 * onLocationResolved. With no cached fix, a settings check starts periodic updates, and
 * pendingLocationFetch makes the first update retry the read once. The not-now path opens center
 * search with a request code that onActivityResult uses to choose the next screen.
 */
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.cytevik.customer.analytics.EmptyMarkerOne;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.screen.center.CenterPickerActivity;
import com.cytevik.customer.screen.center.zonesearch.CenterSearchListingActivity;
import com.cytevik.customer.screen.giftcard.GiftCardActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.utils.ActionCallback;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LocationPermissionFragment extends BaseFragment
    implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
  /**
   * Request code for the settings-resolution dialog started in checkLocationSettings. The dialog
   * is launched with the activity, so its result is delivered to the host activity's
   * onActivityResult, not to this fragment's.
   */
  private static final int REQUEST_CHECK_SETTINGS = 111;

  private static String logTag = "LocationPermissionFragment";

  /**
   * Latest fix, set both by getLastLocation and by each periodic update in locationCallback.
   */
  protected Location currentLocation;
  private FusedLocationProviderClient fusedLocationClient;

  @BindView(R.id.iv_location_permission)
  ImageView locationImageView;
  @BindView(R.id.tv_not_now)
  TextView tv_not_now;
  @BindView(R.id.btn_turn_on)
  Button btnTurnOn;
  @BindView(R.id.text_heading)
  TextView tv_heading;
  @BindView(R.id.location_heading_msg)
  TextView locationHeadingMsg;
  @BindView(R.id.full_lyt)
  RelativeLayout locationPermissionFullLyt;
  Handler handler =  new Handler();
  private boolean fromGiftCard;
  private LocationCallback locationCallback;
  private SettingsClient settingsClient;
  private LocationSettingsRequest locationSettingsRequest;
  private LocationRequest locationRequest;
  private GoogleApiClient googleApiClient;
  private boolean centerSelectionForceApplied;
  /**
   * Set when getLastLocation returns null. The next periodic update reads it, calls
   * fetchCurrentLocation again and clears it, so each miss gets exactly one retry.
   */
  private boolean pendingLocationFetch;
  /**
   * Copied from fetchLocation's argument and read in onLocationResolved. When true, an event is
   * posted instead of leaving the screen.
   */
  private boolean notifyOnly;



  /**
   * Both flags go into the arguments bundle so they survive fragment recreation; onCreateView
   * reads them back with the same keys.
   */
  public static LocationPermissionFragment newInstance(boolean fromGiftCard,
      boolean centerSelectionForceApplied) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("from_gift_card", fromGiftCard);
    bundle.putBoolean("center_selection_force_applied"
        ,centerSelectionForceApplied);
    LocationPermissionFragment locationPermissionFragment= new LocationPermissionFragment();
    locationPermissionFragment.setArguments(bundle);
    return locationPermissionFragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The client is auto-managed by the host activity with client id 0, so it connects and
    // disconnects along with that activity, and connection failures go to the empty
    // onConnectionFailed. An exception here is only printed, which leaves the remaining fields
    // unset.
    try {
      googleApiClient =
          new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), 0, this)
              .addApi((Api) LocationServices.API).addOnConnectionFailedListener(this)
              .build();
      fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
      settingsClient = LocationServices.getSettingsClient(getActivity());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
       Bundle savedInstanceState) {
    View rootView =inflater.inflate(R.layout.fragment_location_permission,container,false);
    ButterKnife.bind(this,rootView);
    // Without arguments both flags stay false, which selects request code 119 and the plain finish
    // path.
    if(getArguments() != null){
      fromGiftCard = getArguments().getBoolean("from_gift_card",false);
      centerSelectionForceApplied = getArguments().getBoolean("center_selection_force_applied",false);
    }
    // These three calls must run in this order because buildLocationSettingsRequest reads the
    // locationRequest that createLocationRequest makes. All three must exist before a click can
    // reach checkLocationSettings.
    createLocationCallback();
    createLocationRequest();
    buildLocationSettingsRequest();
    return rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes come from getRequestCode. With 119 and RESULT_OK, the screen finishes with
    // RESULT_OK unless the result carries OPEN_CENTER_PICKER_PAGE=true. In that case neither of
    // the next two tests matches 119, so the last branch finishes the activity without setting a
    // result.
    if (resultCode == Activity.RESULT_OK && requestCode == 119 && data.getBooleanExtra("OPEN_CENTER_PICKER_PAGE", false) == false){
      finishWithResult();
    }else if (resultCode == Activity.RESULT_OK && requestCode == 137 && data != null && getActivity() != null){
      Intent intent = new Intent(getActivity(), GiftCardActivity.class);
      intent.putExtra("center_id", data.getStringExtra("center_id"));
      intent.putExtra("center_name", data.getStringExtra("center_name"));
      startActivity(intent);
    }else if (resultCode == Activity.RESULT_OK && requestCode == 140 && data != null && getActivity() != null) {
      Intent intent = new Intent(getActivity(), HomeActivity.class);
      intent.putExtra("center_selection_force_applied", centerSelectionForceApplied);
      startActivity(intent);
    }else if (getActivity() != null){
      getActivity().finish();

    }
  }

  /**
   * Each update replaces currentLocation. If a previous getLastLocation came back empty, the first
   * update triggers one more read through fetchCurrentLocation, which can then find a cached fix.
   */
  private void createLocationCallback() {
    locationCallback = new LocationCallback() {
      @Override public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        currentLocation = locationResult.getLastLocation();
        if (pendingLocationFetch){
          fetchCurrentLocation();
          pendingLocationFetch=false;
        }
      }
    };
  }


  private void createLocationRequest() {
    // Asks for updates about every 10 s and accepts them as often as every 5 s. These values feed
    // the settings check built next.
    locationRequest = new LocationRequest();
    locationRequest.setInterval(10000L);
    locationRequest.setFastestInterval(5000L);
    // high accuracy priority
    locationRequest.setPriority(100);
  }
  private void buildLocationSettingsRequest() {
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);
    locationSettingsRequest = builder.build();
  }


  /**
   * Both views are wired to this method by the view binding. The turn-on button here always starts
   * a full fetch with notifyOnly false, so the flow ends by navigating away.
   */
  @OnClick({R.id.tv_not_now, R.id.btn_turn_on}) @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_turn_on :
        HashMap<String, String> params = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.locationTurnOn,params);
        fetchLocation(false);
        break;
      case R.id.tv_not_now :
        // Not now acts only when the host is LocationPermissionActivity. It stores 0.0 for both
        // coordinates and opens center search for a result, so the flow continues in
        // onActivityResult.
        if(getActivity() != null && getActivity() instanceof LocationPermissionActivity){
          HashMap<String, String> notNowParams = new HashMap<>();
          notNowParams.put("status","skipped");
          AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.locationPermission,notNowParams);
          Prefs.put("latitude", 0.0);
          Prefs.put("longitude", 0.0);
          Intent intent = new Intent(getActivity(), CenterSearchListingActivity.class);
          intent.putExtra("from_gift_card", fromGiftCard);
          intent.putExtra("center_selection_force_applied", centerSelectionForceApplied);
          startActivityForResult(intent, getRequestCode());
        }
        break;
    }
  }

  /**
   * Request code for the center search, so that onActivityResult can tell the flows apart.
   */
  private int getRequestCode() {
    // The gift-card flag wins when both flags are set: true/true gives 137, false/true gives 140
    // and false/false gives 119.
    if (fromGiftCard) {
      return 137;
    } else if (centerSelectionForceApplied) {
      return 140;
    } else {
      return 119;
    }
  }

  /**
   * notifyOnly is stored first because it is read much later, in onLocationResolved after
   * geocoding, whichever path the fetch takes.
   */
  public void fetchLocation(boolean notifyOnly){
    this.notifyOnly = notifyOnly;
    if (!hasLocationPermission()) {
      requestPermissionWithRationale();
    } else {
      fetchCurrentLocation();
    }
  }
  @Override
  public void onDestroyView() {
    // Stops the periodic updates started by checkLocationSettings so the callback does not keep
    // firing after the view is gone.
    if (fusedLocationClient != null && locationCallback != null) {
      fusedLocationClient.removeLocationUpdates(locationCallback);
    }
    super.onDestroyView();
  }

  /**
   * Only fine location counts, so a grant of coarse location alone returns false here.
   */
  private boolean hasLocationPermission() {
    int permissionState = ActivityCompat.checkSelfPermission(getActivity(),
        Manifest.permission.ACCESS_FINE_LOCATION);
    return permissionState == PackageManager.PERMISSION_GRANTED;
  }

  private void requestLocationPermission() {
    requestPermissions(
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        105);
  }

  private void requestPermissionWithRationale() {
    boolean shouldProvideRationale =
        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

    // Both branches request the permission again; only the log message differs.
    if (shouldProvideRationale) {
      Log.i(logTag, "Displaying permission rationale to provide additional context.");
      requestLocationPermission();
    } else {
      Log.i(logTag, "Requesting permission");
      requestLocationPermission();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    Log.i(logTag, "onRequestPermissionResult");
    // 105 is the code used by requestLocationPermission.
    if (requestCode == 105) {
      if (grantResults.length <= 0) {
        // If user interaction was interrupted, the permission request is cancelled and you
        // receive empty arrays.
        Log.i(logTag, "User interaction was cancelled.");

      } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission granted.

        HashMap<String, String> allowedParams = new HashMap<>();
        allowedParams.put("status","allowed");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.locationPermission,allowedParams);
        // The settings check starts periodic updates, which the fetch relies on when no last
        // location is cached. fetchCurrentLocation itself asks to turn location on if GPS is off.
        checkLocationSettings();
        fetchCurrentLocation();
      } else {
        // Permission denied.

        HashMap<String, String> notAllowedParams = new HashMap<>();
        notAllowedParams.put("status","notallowed");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.locationPermission,notAllowedParams);
        // The snackbar stays until it is acted on. Its Settings action opens this app's details
        // page in system settings, where the user can grant the permission by hand.
        AppUtils.showPersistentSnackbar(locationPermissionFullLyt,
            getString(R.string.permission_denied_explanation),
            getString(R.string.settings),new ActionCallback() {
              @Override public void onComplete() {
                // Build intent that displays the App settings screen.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", "com.cytevik.demoanz", null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }
            },true);
      }
    }
  }

  private void checkLocationSettings() {
    if (getActivity() != null) {
      // On success the settings allow the request, so periodic updates start on the calling
      // thread's looper and feed locationCallback. On failure, the status code decides between a
      // resolution dialog and a toast.
      settingsClient.checkLocationSettings(locationSettingsRequest)
          .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
              Log.i(logTag, "All location settings are satisfied.");
              fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                  Looper.myLooper());
            }
          })
          .addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
              // Status codes other than the two below are ignored.
              int statusCode = ((ApiException) e).getStatusCode();
              switch (statusCode) {
                // resolution required
                case 6:
                  Log.i(logTag, "Location settings are not satisfied. Attempting to upgrade " +
                      "location settings ");
                  try {
                    // Show the dialog by calling startResolutionForResult(), and check the
                    // result in onActivityResult().
                    ResolvableApiException rae = (ResolvableApiException) e;
                    rae.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                  } catch (IntentSender.SendIntentException sie) {
                    Log.i(logTag, "PendingIntent unable to execute request.");
                  }
                  break;
                // settings change unavailable
                case 8502:
                  String errorMessage = "Location settings are inadequate, and cannot be " +
                      "fixed here. Fix in Settings.";
                  Log.e(logTag, errorMessage);
                  Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                  break;
              }
            }
          });
    }
  }

  /**
   * Reads the last known location, or asks to turn on location services when GPS is off.
   */
  private void fetchCurrentLocation() {
    // The guest token is cleared before the GPS check, so even the branch that only asks to enable
    // location clears it.
    SessionData.peekInstance().setGuestToken(null);
    // With GPS off no fix can come, so the else branch asks to turn location services on instead
    // of reading.
    if (getActivity() != null && AppUtils.isGpsEnabled(getActivity())) {
      fusedLocationClient.getLastLocation()
          .addOnSuccessListener(getActivity(),new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
              // A null last location means the provider had no cached fix. Coordinates are saved
              // right away, so they stay in Prefs even if geocoding later finds no name.
              if (location!=null) {
                currentLocation = location;
                Prefs.put("latitude", currentLocation.getLatitude());
                Prefs.put("longitude", currentLocation.getLongitude());
                reverseGeocode(currentLocation);
                AppLogger.debug("location coordinates" + currentLocation.getLatitude() + " , "+currentLocation.getLongitude());
              } else {
                // Starts updates and marks the read as pending; the next update in
                // locationCallback calls this method again.
                checkLocationSettings();
                pendingLocationFetch=true;
                AppLogger.error("location fetch error XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

              }
            }
          });
    }else{
      AppLogger.error("enable location");
      requestLocationSettingsUpgrade();
    }
  }

  /**
   * Runs the Geocoder lookup on a new thread, since getFromLocation blocks. onLocationResolved is
   * then called on that same worker thread, with null when the lookup threw or found nothing.
   */
  public void reverseGeocode(final Location location) {
    Runnable runnable = new Runnable() {

      @Override
      public void run() {
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        List<Address> addresses = null;

        try {
          // Asks for at most one result. An IOException (for example, no network) or an
          // IllegalArgumentException (out-of-range coordinates) leaves addresses null.
          addresses = gcd.getFromLocation(location.getLatitude(),
              location.getLongitude(), 1);
        } catch (IOException e) {
          Log.e(logTag, "error", e);
        } catch (IllegalArgumentException illegalArgumentException) {
          Log.e(logTag, "error" + ". " + "Latitude = " + location.getLatitude()
                  + ", Longitude = " + location.getLongitude(),
              illegalArgumentException);
        }

        String locationName = null;

        if (addresses != null) {
          if (addresses.size() > 0) {
            Address address = addresses.get(0);

            ArrayList<String> addressFragments = new ArrayList<String>();

            String countryName = address.getCountryName();

            // Only the locality is used as the name, and it may itself be null. The coordinates
            // are saved again alongside it.
            locationName = address.getLocality();

            Prefs.put("address_text", locationName);
            Prefs.put("latitude", location.getLatitude());
            Prefs.put("longitude", location.getLongitude());

            Location postalLocation = new Location("");

            postalLocation.setLatitude(postalLocation.getLatitude());

            postalLocation.setLongitude(postalLocation.getLongitude());

            handler.post(new Runnable() {
              @Override
              public void run() {
              }
            });

            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
              addressFragments.add(address.getAddressLine(i));
            }
          }
        }

        // Called even when no address was found, so the flow always moves on, with a null name in
        // that case.
        onLocationResolved(locationName);
      }
    };

    Thread addressThread = new Thread(runnable);

    // Start the thread
    addressThread.start();
  }

  /**
   * Asks the user to turn on location services; the answer comes back to the activity
   * with request code 110.
   */
  private void requestLocationSettingsUpgrade() {
    // Uses the older SettingsApi through googleApiClient with a 30 s interval. When settings need
    // a change, the dialog result goes to the activity with code 110. Other status codes, and a
    // dialog that cannot be launched, do nothing.
    if (googleApiClient != null) {
      LocationRequest locationRequest = LocationRequest.create();
      // high accuracy priority
      locationRequest.setPriority(100);
      locationRequest.setInterval(30000L);
      locationRequest.setFastestInterval(5000L);
      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
          .addLocationRequest(locationRequest);
      // Marks location as required for the app to continue, which changes how the enable dialog is
      // worded.
      builder.setAlwaysShow(true);

      LocationServices.SettingsApi
          .checkLocationSettings(googleApiClient, builder.build())
          .setResultCallback(
              new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                  final Status status = result.getStatus();
                  switch (status.getStatusCode()) {
                    // resolution required
                    case 6:
                      // Location settings are not satisfied, but this can
                      // be fixed by showing the user a dialog.
                      try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(
                            getActivity(),
                            110);
                      } catch (IntentSender.SendIntentException e) {

                      }
                      break;
                  }
                }
              });
    }
  }


  /**
   * Connection failures of the auto-managed client are ignored.
   */
  @Override public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  /**
   * Runs on reverseGeocode's worker thread. It keeps the text before the first comma, so "Old
   * Town, North" becomes "Old Town"; a null or empty name is stored unchanged. It then posts
   * EmptyMarkerOne for notifyOnly callers, opens the center picker for the gift-card or
   * forced-selection flows, or otherwise finishes with RESULT_OK.
   */
  private void onLocationResolved(String locationName) {
    AppLogger.debug("location from coordinate"+locationName);
    if (!TextUtils.isEmpty(locationName)  && locationName.contains(",")){
      String locationFinalParts[] = locationName.split(",");
      locationName = locationFinalParts[0];
    }
    SessionData.peekInstance().setCustomerName(locationName);
    Prefs.put("place_name", locationName);
    Prefs.put("is_location_added", true);
    if (notifyOnly){
      EventBus.getDefault().post(new EmptyMarkerOne());
    }else if (fromGiftCard || centerSelectionForceApplied) {
      openCenterPicker();
    } else {
      finishWithResult();
    }
  }
  /**
   * RESULT_OK carries no extras; the chosen location exists only in Prefs and SessionData.
   */
  private void finishWithResult(){
    if (getActivity() != null) {
      Intent returnIntent = new Intent();
      getActivity().setResult(Activity.RESULT_OK, returnIntent);
      getActivity().finish();
    }
  }
  /**
   * Starts the center picker with both flags and finishes this screen, so pressing back in the
   * picker does not return here.
   */
  private void openCenterPicker() {
    if (getActivity() != null) {
      Intent intent = new Intent(getActivity(), CenterPickerActivity.class);
      intent.putExtra("from_gift_card", fromGiftCard);
      intent.putExtra("center_selection_force_applied", centerSelectionForceApplied);
      getActivity().startActivity(intent);
      getActivity().finish();
    }
  }
}
