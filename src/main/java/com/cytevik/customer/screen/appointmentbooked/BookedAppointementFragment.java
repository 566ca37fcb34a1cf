/*
 * Shows the booked-appointments screen as a row of tabs over a pager. onAttach keeps the host
 * activity as a message sink. onCreateView inflates the layout, binds the pager and tab views,
 * sends the booking title to the host, then sets up the pager adapter and tab colours. The host
 * must be attached before onCreateView runs, because the title is sent through it.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class BookedAppointementFragment extends BaseFragment {
    /**
     * Taken from the attaching Context; an activity that does not implement MessageSink makes
     * onAttach fail with a ClassCastException.
     */
    private HomeFragment.Callbacks.MessageSink host;
    @BindView(R.id.booked_appt_viewpager)
    ViewPager bookedApptViewpager;
    @BindView(R.id.booked_appt_tablayout)
    TabLayout bookedApptTablayout;

    public static BookedAppointementFragment newInstance() {
        Bundle args = new Bundle();
        BookedAppointementFragment fragment = new BookedAppointementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (HomeFragment.Callbacks.MessageSink) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booked_appointment, container, false);
        // Binding has to come before setupTabs, which uses the bound pager and tab layout.
        ButterKnife.bind(this, view);
        host.showMessage(getString(R.string.booking));
        setupTabs();
        HashMap<String, String> details = new HashMap<>();
        // The bookings-viewed event is logged with an empty property map.
        AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.BOOKINGS_VIEWED, details);


        return view;
    }

    private void setupTabs() {
        // Uses the child fragment manager so the pages are nested inside this fragment's
        // lifecycle.
        AppointmentPagerAdapter adapter = new AppointmentPagerAdapter(getChildFragmentManager());
        bookedApptViewpager.setAdapter(adapter);
        // The true flag makes the tabs rebuild whenever the adapter's data changes.
        bookedApptTablayout.setupWithViewPager(bookedApptViewpager, true);
        // Unselected tabs use the same nav colour at half opacity, so fully opaque text becomes
        // 50% transparent.
        int unselectedColor = AppUtils.applyColorAlpha(getResources().getColor(R.color.nav_foreground_color),(float) 0.5);
        int selectedColor = getResources().getColor(R.color.nav_foreground_color);
        bookedApptTablayout.setTabTextColors(unselectedColor, selectedColor);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
