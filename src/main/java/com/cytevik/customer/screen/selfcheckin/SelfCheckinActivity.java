/*
 * Hosts the self-check-in screen. It sets up the toolbar with an up button and a fixed title,
 * reads the appointment group id from the launching intent, and on first creation places an
 * UpcomingAppointmentFragment for that group in the container. On recreation the FragmentManager
 * restores that fragment, so none is added again. The ToggleListener callbacks are accepted but do
 * nothing.
 */
package com.cytevik.customer.screen.selfcheckin;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.screen.appointmentbooked.UpcomingAppointmentFragment;
import com.cytevik.demoanz.R;

public class SelfCheckinActivity extends BaseActivity implements ToggleListener {

    private FragmentTransaction fragmentManager;
    /**
     * Read from the intent extra "appointment_group_id". It is null when the extra is absent, and
     * it is passed to the fragment unchanged.
     */
    private String appointmentGroupId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfcheckin);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // This is non-null here because setSupportActionBar was called just above with the bound
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        appointmentGroupId = getIntent().getStringExtra("appointment_group_id");
        toolbarTitle.setText(getString(R.string.selfcheckin_title));

        // The FragmentTransaction is stored in a field and used only by addUpcomingFragment, which
        // runs only when there is no saved state to restore.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager().beginTransaction();
            addUpcomingFragment();
        }
    }

    private void addUpcomingFragment() {
        UpcomingAppointmentFragment appointmentFragment = UpcomingAppointmentFragment.newInstance(true, false, null, "from_self_checkin", appointmentGroupId);
        // The four animations cover enter, exit, pop-enter and pop-exit. They must be set before
        // add so that they apply to it.
        fragmentManager.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        // The tag "fragment_payment" lets findFragmentByTag find this fragment later.
        fragmentManager.add(R.id.container, appointmentFragment, "fragment_payment");
        // A transaction can be committed only once, so this method must not run a second time with
        // the same stored transaction.
        fragmentManager.commit();
    }

    @Override
    public void onSelectionChanged(boolean isSelected) {
    }

    @Override
    public void onExpandChanged(boolean isExpanded) {

    }
}
