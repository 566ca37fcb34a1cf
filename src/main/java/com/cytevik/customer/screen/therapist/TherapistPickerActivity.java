/*
 * Hosts the therapist picker screen: it titles the toolbar with the catalog's therapist label and,
 * on first creation only, puts a TherapistPickerFragment into the container with slide animations
 * and a back stack entry. Back navigation pops fragments while more than one entry is stacked;
 * leaving from the last one removes every booked service's requested therapist and optional
 * add-ons in SessionData before finishing. Results for request codes 102 and 103 go to the
 * fragment found by its tag, and ToggleListener's expand callback shows or hides progress.
 */
package com.cytevik.customer.screen.therapist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TherapistPickerActivity extends BaseActivity implements ToggleListener {
    private static final String logTag = "TherapistPickerActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * A FragmentTransaction can be committed only once, so this field is not reusable after
     * showTherapistFragment runs.
     */
    private FragmentTransaction transaction;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_therapist_picker);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(String.format(getString(R.string.select_therapist), CatalogLabelHelper.getTherapistLabel()));
        // The transaction is created here and used only by showTherapistFragment, which onCreate
        // calls once, on first creation.
        if (savedInstanceState == null) {
            transaction = getSupportFragmentManager().beginTransaction();
            showTherapistFragment();
        }
    }

    private void showTherapistFragment() {
        TherapistPickerFragment fragment = TherapistPickerFragment.newInstance();
        int enter = R.anim.slide_from_right;
        int exit = R.anim.slide_to_left;
        int popEnter = R.anim.slide_from_right;
        int popExit = R.anim.slide_to_left;
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        // The tag given to replace is the one onActivityResult looks up with findFragmentByTag.
        transaction.replace(R.id.container, fragment, "fragment_therapist_picker");
        // This first fragment is itself on the back stack, so the count is 1 while it shows, which
        // is why onBackPressed tests for more than 1.
        transaction.addToBackStack("fragment_therapist_picker");
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow takes the same back path, so it can also clear the
                // selections and finish.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty; of ToggleListener's callbacks only onExpandChanged acts.
     */
    @Override
    public void onSelectionChanged(boolean isExpanded) {
    }

    @Override
    public void onBackPressed() {
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            this.getSupportFragmentManager().popBackStack();
        } else {
            clearSelectionsAndFinish();
        }
    }

    private void clearSelectionsAndFinish() {
        // For each booked service the requested therapist is removed and only mandatory add-ons
        // are kept: add-ons [A mandatory, B optional] become [A].
        for (ServiceBookedModel serviceBookedModel : SessionData.peekInstance().getBookedServices()) {
            ArrayList<AddOn> list = new ArrayList<>();
            for (int counter = 0; counter < serviceBookedModel.getAddOn().size(); counter++) {
                if (serviceBookedModel.getAddOn().get(counter).getMandatory()) {
                    list.add(serviceBookedModel.getAddOn().get(counter));
                }
            }
            serviceBookedModel.setRequestedTherapist(null);
            // The filtered copy is built before the old list is cleared, so the mandatory entries
            // survive the clear.
            serviceBookedModel.getAddOn().clear();
            serviceBookedModel.setAddOn(list);
        }
        // The session-wide therapist is cleared along with the per-service choices.
        SessionData.peekInstance().setTherapist(null);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a fragment is found under "fragment_therapist_picker"
        // and the result is RESULT_OK. Code 103 also logs the addOnsAdded event, while 102 is only
        // forwarded.
        TherapistPickerFragment therapistPickerFragment = (TherapistPickerFragment) getSupportFragmentManager().findFragmentByTag("fragment_therapist_picker");
        if (therapistPickerFragment != null && resultCode == Activity.RESULT_OK && requestCode == 103) {
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("Type", "added");
            properties.put("Count", "number");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.addOnsAdded, properties);
            therapistPickerFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (therapistPickerFragment != null && resultCode == Activity.RESULT_OK && requestCode == 102) {
            therapistPickerFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onExpandChanged(boolean z) {
        showProgress(z);
    }
}
