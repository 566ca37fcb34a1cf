/*
 * Hosts LocationPermissionFragment in a single container and copies the gift-card and
 * forced-center-selection flags from the launching intent into the fragment's arguments. The
 * fragment is added once, with slide animations, under a fixed tag. A recreated activity uses that
 * tag to find the fragment again.
 */
package com.cytevik.customer.screen.location;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.demoanz.R;

public class LocationPermissionActivity extends BaseActivity {
  FragmentManager fragmentManager;
  private FragmentTransaction fragmentTransaction;
  private boolean fromGiftCard;
  LocationPermissionFragment locationFragment;
  private boolean centerSelectionForceApplied = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_permission);
    fragmentManager = getSupportFragmentManager();
    fragmentTransaction = fragmentManager.beginTransaction();
    fromGiftCard = getIntent().getBooleanExtra("from_gift_card", false);
    centerSelectionForceApplied = getIntent().getBooleanExtra("center_selection_force_applied", false);
    // With saved state, the fragment manager restores the fragment itself, so adding it again here
    // would stack a duplicate. In that case only the reference is recovered by tag.
    if (savedInstanceState == null) {
      showLocationPermissionFragment();
    } else {
      locationFragment = (LocationPermissionFragment) fragmentManager.findFragmentByTag("location_permission_fragment");
    }
  }

  private void showLocationPermissionFragment() {
    locationFragment = LocationPermissionFragment.newInstance(fromGiftCard,centerSelectionForceApplied);
    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
        R.anim.slide_from_right, R.anim.slide_to_left);
    fragmentTransaction.add(R.id.container,locationFragment,"location_permission_fragment");
    fragmentTransaction.commit();
  }

}
