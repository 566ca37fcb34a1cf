/*
 * Attaches the pager and tab layout from the inflated view to the fragment's fields, and clears
 * them again in unbind; each binding can be unbound once.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cytevik.demoanz.R;

public class BookedAppointementFragment_ViewBinding implements Unbinder {
    private BookedAppointementFragment target;

    public BookedAppointementFragment_ViewBinding(BookedAppointementFragment target, View source) {
        this.target = target;

        // Fails at bind time if the id is missing or the view has a different type, and the error
        // message names the field.
        target.bookedApptViewpager = Utils.findRequiredViewAsType(source, R.id.booked_appt_viewpager, "field 'bookedApptViewpager'", ViewPager.class);
        target.bookedApptTablayout = Utils.findRequiredViewAsType(source, R.id.booked_appt_tablayout, "field 'bookedApptTablayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        BookedAppointementFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookedApptViewpager = null;
        target.bookedApptTablayout = null;
    }
}
