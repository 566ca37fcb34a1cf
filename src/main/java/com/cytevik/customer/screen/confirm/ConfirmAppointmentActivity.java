/*
 * Hosts the booking confirmation screen. onCreate sets up the toolbar and reads the invoice, the
 * reserved slot and the self check-in flag from the launching intent. On a fresh start it places
 * one of two confirmation fragments, chosen by FeatureToggles.confirmApptUi, under the tag
 * "confirm_service". Back presses and the toolbar close icon both go through closeConfirmFragment,
 * which asks that tagged fragment to go home. showMessage, the MessageSink callback, writes text
 * into the toolbar title.
 */
package com.cytevik.customer.screen.confirm;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.demoanz.R;

public class ConfirmAppointmentActivity extends BaseActivity implements HomeFragment.Callbacks.MessageSink {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * A FragmentTransaction can be committed only once, so only one show method may run per
     * onCreate.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * These are filled from the intent extras in onCreate; an absent extra leaves a response null
     * and the flag false.
     */
    private InvoiceResponse invoiceResponse;
    private ReserveSlotResponse reserveSlotResponse;
    private boolean selfCheckinEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_service);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This replaces the up arrow with a close icon; pressing it still arrives as
        // android.R.id.home in onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbarTitle.setText(getString(R.string.booking_confirmation));
        // Started before the extras are read and finished inside whichever show method runs, so
        // a first onCreate places exactly one confirmation fragment; a recreated one keeps the
        // restored fragment and leaves the transaction unused.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        invoiceResponse = getIntent().getParcelableExtra("invoice_response");
        reserveSlotResponse = getIntent().getParcelableExtra("reserveslot_response");
        selfCheckinEnabled = getIntent().getBooleanExtra("is_self_checkin_enabled_at_center", false);

        // Fragments are placed only on a fresh start, because after recreation the fragment
        // manager restores the previous fragment and back stack.
        if (savedInstanceState == null) {
            if(FeatureToggles.confirmApptUi){
                showConfirmFragment();
            } else{
                showOldConfirmFragment();
            }
        } else if (FeatureToggles.confirmApptUi) {
            // View visibility is not restored, so the toolbar is hidden again for the new flow.
            toolbar.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    private void showConfirmFragment() {
        // Only the new fragment receives the self check-in flag.
        ConfirmAppointmentFragment fragment = ConfirmAppointmentFragment.newInstance(invoiceResponse, reserveSlotResponse,selfCheckinEnabled);
        // Custom animations apply only to operations added after this call, so it must come before
        // replace; the last two values are used when the entry is popped.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, fragment, "confirm_service");
        // Adding to the back stack makes the count at least 1, which onBackPressed uses to tell
        // the last screen from deeper ones.
        fragmentTransaction.addToBackStack("confirm_service");
        toolbar.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.GONE);
        fragmentTransaction.commit();
    }

    private void showOldConfirmFragment(){
        ConfirmAppointmentFragmentOld confirmAppointmentFragmentOld = ConfirmAppointmentFragmentOld.newInstance(invoiceResponse, reserveSlotResponse);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, confirmAppointmentFragmentOld, "confirm_service");
        fragmentTransaction.addToBackStack("confirm_service");
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {
        // With one entry left, popping would leave the container empty, so the fragment is asked
        // to go home instead. super is never called, so a back press does nothing when no tagged
        // fragment is found.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            closeConfirmFragment();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The close icon takes the same path as a last back press, and the superclass result
            // is still returned.
            closeConfirmFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes whichever confirmation fragment the toggle placed; does nothing when no fragment has
     * the "confirm_service" tag.
     */
    private void closeConfirmFragment() {
        Fragment confirmFragment = getSupportFragmentManager().findFragmentByTag("confirm_service");
        if (confirmFragment instanceof ConfirmAppointmentFragment) {
            ((ConfirmAppointmentFragment) confirmFragment).goHome();
        } else if (confirmFragment instanceof ConfirmAppointmentFragmentOld) {
            ((ConfirmAppointmentFragmentOld) confirmFragment).goHome();
        }
    }

    @Override
    public void showMessage(String message) {
        // This replaces the "booking_confirmation" title set in onCreate.
        toolbarTitle.setText(message);
    }
}
