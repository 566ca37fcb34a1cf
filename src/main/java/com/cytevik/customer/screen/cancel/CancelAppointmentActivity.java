/*
 * Hosts the cancel-appointment flow. It reads the appointment details from the launching intent
 * and places a CancelAppointmentFragment built from them in the container. It routes back and
 * toolbar-home presses so that leaving the only fragment closes the screen. As the fragment's
 * ToggleListener, it turns expand events into the base activity's progress display.
 */
package com.cytevik.customer.screen.cancel;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.demoanz.R;

public class CancelAppointmentActivity extends BaseActivity implements ToggleListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private FragmentTransaction fragmentTransaction;
    private String appointmentGroupId;
    private String centerId;
    private String serviceName;
    private int size;
    private String startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_appointment);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbarTitle.setText(getString(R.string.cancel_apponitment));
        // The transaction is begun on every create but only committed by addCancelFragment, which
        // runs on a fresh start alone.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        appointmentGroupId = getIntent().getStringExtra("appointment_group_id");
        centerId = getIntent().getStringExtra("center_id");
        serviceName = getIntent().getStringExtra("service_name");
        // A missing size extra becomes 0, which the fragment treats like any count other than 1,
        // so the multi-service heading is used.
        size = getIntent().getIntExtra("size", 0);
        startTime = getIntent().getStringExtra("start_time");
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            addCancelFragment();
        }
    }

    private void addCancelFragment() {
        CancelAppointmentFragment fragment = CancelAppointmentFragment.newInstance(appointmentGroupId, centerId, serviceName, size, startTime);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "confirm_service");
        // Because the first fragment is itself a back stack entry, the count is 1 while only this
        // fragment is shown; onBackPressed relies on that.
        fragmentTransaction.addToBackStack("confirm_service");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With more than one entry a fragment is popped; with just the cancel fragment left the
        // activity finishes rather than popping to an empty container.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            this.getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close icon behaves like back; the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onExpandChanged(boolean show) {
        // The fragment's setProgressVisible calls arrive here.
        showProgress(show);
    }

    @Override
    public void onSelectionChanged(boolean valid) {
    }
}
