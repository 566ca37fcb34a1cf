/*
 * Hosts the center search screen. It sets up the toolbar with an up button and a title built from
 * the center label, reads the gift-card and forced-selection flags from the launching intent, and
 * places a CenterSearchListingFragment built from those flags in the container. ToggleListener
 * callbacks reach the activity, and an expand change drives the progress display.
 */
package com.cytevik.customer.screen.center.zonesearch;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

public class CenterSearchListingActivity extends BaseActivity implements ToggleListener {

    /**
     * Despite its name this holds a single transaction begun in onCreate, which showCenterFragment
     * commits once.
     */
    private FragmentTransaction fragmentManager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_ll)
    RelativeLayout toolbarLl;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.container)
    FrameLayout container;
    private boolean fromGiftCard;
    private boolean centerSelectionForced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_listing);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(String.format(getString(R.string.select_center), CatalogLabelHelper.getCenterLabel2()));
        fragmentManager = getSupportFragmentManager().beginTransaction();
        fromGiftCard = getIntent().getBooleanExtra("from_gift_card", false);
        centerSelectionForced = getIntent().getBooleanExtra("center_selection_force_applied", false);
        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // a fresh start avoids a second copy in the container.
        if (savedInstanceState == null) {
            showCenterFragment();
        }
    }

    private void showCenterFragment() {

        CenterSearchListingFragment centerFragment = CenterSearchListingFragment
                .newInstance(fromGiftCard, centerSelectionForced);
        // Custom animations apply only to operations added after them, so they are set before the
        // add.
        fragmentManager.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right,
                R.anim.slide_to_left);
        // The fragment is added under the tag fragment_checkout, by which it can later be found.
        fragmentManager.add(R.id.container, centerFragment, "fragment_checkout");
        fragmentManager.commit();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The toolbar's up button behaves like the back key; super is still called afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onExpandChanged(boolean expanded) {
        // The expanded state passes straight to BaseActivity's showProgress.
        showProgress(expanded);
    }

    @Override
    public void onSelectionChanged(boolean selection) {

    }
}
