/*
 * Hosts the center picker screen: a CenterPickerFragment in the list container, and a
 * CenterMapFragment in the map container once centers arrive. The "from_gift_card" and
 * "center_selection_force_applied" extras are read in onCreate and passed to the list fragment. As
 * CenterCallback it shows the map and resizes both containers, as ToggleListener it shows
 * progress, and as MapCenterListener it forwards map picks to the list fragment. Back pops the
 * back stack while it holds more than one entry, and otherwise posts CenterPickerClosedEvent and
 * finishes.
 */
package com.cytevik.customer.screen.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.analytics.CenterPickerClosedEvent;
import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.CenterCallback;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CenterPickerActivity extends BaseActivity implements CenterCallback, ToggleListener, CenterMapFragment.MapCenterListener {

    @BindView(R.id.map_container)
    FrameLayout flMapContainer;
    @BindView(R.id.ll_parent)
    LinearLayout parent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.container)
    FrameLayout flCenterListContainer;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private CenterPickerFragment centerPickerFragment;
    /**
     * Both default to false when the launching intent lacks the extra.
     */
    private boolean fromGiftCard, forceApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_picker);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        String centerText = String.format(getString(R.string.select_center), CatalogLabelHelper.getCenterLabel2());
        toolbarTitle.setText(centerText);
        fromGiftCard = getIntent().getBooleanExtra("from_gift_card", false);
        forceApplied = getIntent().getBooleanExtra("center_selection_force_applied", false);
        showCenterListFragment();
    }

    private void showCenterListFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        centerPickerFragment = CenterPickerFragment.newInstance(fromGiftCard, forceApplied);
        // replace swaps out any fragment already in the container, and this transaction is not
        // added to the back stack.
        fragmentTransaction.replace(R.id.container, centerPickerFragment, "fragment_center_picker");
        fragmentTransaction.commit();
    }
    private void showMapFragment(List<CenterPickerModelNew> centers) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        CenterMapFragment centerMapFragment = CenterMapFragment.newInstance(centers);
        // Every onCentersLoaded call replaces the map fragment with a new one built from the
        // latest list.
        fragmentTransaction.replace(R.id.map_container, centerMapFragment, "fragment_center_picker_map");
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With one back stack entry or none, the screen closes; for example, a single entry still
        // posts CenterPickerClosedEvent and finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            EventBus.getDefault().post(new CenterPickerClosedEvent());

            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to a fragment tagged "fragment_therapist_selection", and only when one
        // is present.
        Fragment therapistFragment = getSupportFragmentManager().findFragmentByTag("fragment_therapist_selection");
        if(therapistFragment != null)
            therapistFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelectionChanged(boolean toggleView) {

    }

    @Override
    public void onCentersLoaded(List<CenterPickerModelNew> centersWithWaitTime, boolean isMapView) {
        // A null or empty list leaves the map and the container sizes untouched.
        if(centersWithWaitTime != null && centersWithWaitTime.size()>0) {
            showMapFragment(centersWithWaitTime);
            updateContainerWeights(isMapView);
        }
    }

    // Map takes 40% of the height when shown, otherwise the list fills the screen
    private void updateContainerWeights(boolean isMapView) {
        flMapContainer.setVisibility(isMapView ? View.VISIBLE : View.GONE);
       LinearLayout.LayoutParams containerHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        LinearLayout.LayoutParams listHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Both containers have a height of 0, so the weights split the space given to weighted
        // children; for 1000 px this gives the map 400 and the list 600.
        containerHeight.weight = 0.4f;
        listHeight.weight = 0.6f;
        if (!isMapView) {
            // Without the map, weights of 0 and 1 give the list all of that space.
            containerHeight.weight = 0;
            listHeight.weight = 1;

        }
        flMapContainer.setLayoutParams(containerHeight);
        flCenterListContainer.setLayoutParams(listHeight);
    }

    @Override
    public void onExpandChanged(boolean isOnLoading) {
        showProgress(isOnLoading);
    }

    @Override
    public void onCenterPicked(CenterNew centerNew) {
        // centerPickerFragment is assigned in onCreate, so a map pick reaches the list fragment
        // shown at startup.
        centerPickerFragment.onCenterSelected(centerNew)  ;
    }
}
