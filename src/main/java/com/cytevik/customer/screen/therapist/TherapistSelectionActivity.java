/*
 * Hosts TherapistSelectionFragment under a toolbar titled with the therapist label. It reads the
 * service id, id list, service name and clicked position from the launching intent and passes them
 * to the fragment. The fragment is added only on first creation. Both ToggleListener callbacks
 * show or hide progress, and back or toolbar up logs a close event and finishes.
 */
package com.cytevik.customer.screen.therapist;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TherapistSelectionActivity extends BaseActivity
    implements ToggleListener {


  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;

  private String serviceId;
  private String serviceName;
  private ArrayList<String> serviceIds;
  private int position;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addons);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbarTitle.setText(CatalogLabelHelper.getTherapistLabel());
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    serviceId = getIntent().getStringExtra("service_id");
    serviceIds = getIntent().getStringArrayListExtra("service_id_list");
    serviceName = getIntent().getStringExtra("service_selected_name");
    // Defaults to -1 when the launcher sent no position.
    position = getIntent().getIntExtra("pos_clicked", -1);
    // After recreation the fragment manager restores the fragment, so adding it again would stack
    // a duplicate.
    if (savedInstanceState == null) {
      showTherapistFragment();
    }
  }


  private void showTherapistFragment() {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
        .beginTransaction();
    TherapistSelectionFragment fragment = TherapistSelectionFragment
        .newInstance(serviceId, serviceIds,
            serviceName, position);
    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right,
        R.anim.slide_to_left, R.anim.slide_from_right,
        R.anim.slide_to_left);
    // The tag lets this fragment be found later by name.
    fragmentTransaction.add(R.id.container,
        fragment, "fragment_therapist_selection");
    fragmentTransaction.commit();
  }


  @Override
  public void onBackPressed() {
    HashMap<String, String> params = new HashMap<>();
    params.put("From", "back");
    AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.CLOSE_THERAPIST_SELECTION, params);
    // Finishing without setResult returns RESULT_CANCELED, which the picker's request-130 handler
    // ignores.
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    // The superclass still receives the item after the home case is handled.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSelectionChanged(boolean isLoading) {
    showProgress(isLoading);
  }

  @Override
  public void onExpandChanged(boolean isExpanded) {
    showProgress(isExpanded);
  }
}
