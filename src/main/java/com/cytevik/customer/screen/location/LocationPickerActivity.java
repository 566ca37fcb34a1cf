/*
 * Hosts LocationPickerFragment under a toolbar search view and turns typed text into searches on
 * that fragment after a 750 ms pause. Every query change or submit stores pendingQuery and
 * restarts one delayed searchRunnable, so only the last text in a burst is searched. A search text
 * passed in the intent is searched the same way. When the fragment reports a place through
 * onLocationResolved, the name is trimmed and saved, and navigateAfterLocation either opens the
 * center picker or returns RESULT_OK to a caller that came from home. Permission and settings
 * results are forwarded to the fragment by tag.
 */
package com.cytevik.customer.screen.location;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.screen.center.CenterPickerActivity;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

public class LocationPickerActivity extends BaseActivity
    implements ToggleListener,LocationPickerFragment.LocationResolvedListener {
  private FragmentTransaction fragmentTransaction;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  private boolean fromHome;
  @BindView(R.id.container)
  FrameLayout container;
  String searchText;



  @BindView(R.id.toolbar_searchbar)
  SearchView toolbarSearchbar;
  LocationPickerFragment locationFragment;
  private String pendingQuery;
  private long searchDelayMs = 750L;
  private Handler handler = new Handler();
  /**
   * Looks the fragment up by tag when it fires, not through locationFragment. Blank text is
   * skipped, and other text is trimmed before the search.
   */
  private Runnable searchRunnable = new Runnable() {
    @Override
    public void run() {
      if (!TextUtils.isEmpty(pendingQuery))
        ((LocationPickerFragment)getSupportFragmentManager().findFragmentByTag("location_selection_fragment"))
            .search(pendingQuery.trim());
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    searchText = getIntent().getStringExtra("location_search_text");
    if(searchText !=null & !TextUtils.isEmpty(searchText)){
      toolbarSearchbar.setIconified(false);
      toolbarSearchbar.setQuery(searchText, false);
      pendingQuery = searchText;
      handler.removeCallbacks(searchRunnable);
      // Example: an intent text of "park" fills the box without submitting and is searched 750 ms
      // later, after showLocationFragment below has committed the fragment.
      handler.postDelayed(searchRunnable, searchDelayMs);
    }
    fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fromHome = getIntent().getBooleanExtra("location_from_home",false);
    toolbarSearchbar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        // Typing "p", "pa" and "par" within 750 ms of each other cancels the first two posts, so
        // only "par" is searched. Changes are dropped while no fragment reference exists.
        if(locationFragment !=null) {
          pendingQuery = query;
          handler.removeCallbacks(searchRunnable);
          handler.postDelayed(searchRunnable, searchDelayMs);
        }
        return true;
      }

      @Override public boolean onQueryTextChange(String newText) {
        if(locationFragment !=null) {
          pendingQuery =newText;
          handler.removeCallbacks(searchRunnable);
          handler.postDelayed(searchRunnable, searchDelayMs);
        }
        return true;
      }
    });
    // After recreation the fragment manager restores the fragment, so only the reference is
    // recovered.
    if (savedInstanceState == null) {
      showLocationFragment();
    } else {
      locationFragment = (LocationPickerFragment) getSupportFragmentManager().findFragmentByTag("location_selection_fragment");
    }
  }

  private void showLocationFragment() {
    locationFragment = LocationPickerFragment.newInstance();
    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
            R.anim.slide_from_right, R.anim.slide_to_left);
    fragmentTransaction.add(R.id.container,locationFragment    , "location_selection_fragment");
    // The initial fragment is on the back stack, so onBackPressed treats a count of 1 as the
    // bottom and finishes instead of popping to an empty container.
    fragmentTransaction.addToBackStack("location_selection_fragment");
    fragmentTransaction.commit();
  }

  @Override
  public void onBackPressed() {
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      getSupportFragmentManager().popBackStack();
    } else {
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == android.R.id.home){
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 110 matches the enable-location dialog, which reports to the activity. Only successful
    // results are handed on to the fragment.
    if (resultCode == RESULT_OK && requestCode == 110){
      ((LocationPickerFragment)getSupportFragmentManager().findFragmentByTag("location_selection_fragment"))
          .onActivityResult(requestCode, resultCode, data);
    }
  }


  @Override public void onSelectionChanged(boolean selected) {}

  @Override public void onExpandChanged(boolean isExpanded) {
      showProgress(isExpanded);
  }

  @Override
  public void onLocationResolved(String locationName) {
    AppLogger.debug("location from coordinate"+locationName);
      // Text after the first comma is dropped, the same trimming the permission screen uses.
      if (!TextUtils.isEmpty(locationName)  && locationName.contains(",")){
        String locationFinalParts[] = locationName.split(",");
        locationName = locationFinalParts[0];
      }
  SessionData.peekInstance().setCustomerName(locationName);
    Prefs.put("place_name", locationName);
    Prefs.put("is_location_added", true);
    navigateAfterLocation();
  }
  private void navigateAfterLocation(){
    // fromHome comes from the location_from_home extra. Without it, this screen opens the center
    // picker and closes itself.
    if(!fromHome) {
      Intent intent = new Intent(this, CenterPickerActivity.class);
      startActivity(intent);
      finish();
    }else{
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LocationPickerFragment fragment = (LocationPickerFragment)getSupportFragmentManager().findFragmentByTag(
        "location_selection_fragment");
    if (fragment != null){
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onDestroy() {
    // Drops a pending search so it cannot run after the activity is gone.
    handler.removeCallbacks(searchRunnable);
    super.onDestroy();
  }
}
