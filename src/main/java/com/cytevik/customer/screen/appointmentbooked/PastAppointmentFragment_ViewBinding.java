/*
 * Binds the past-appointments screen's views to fields of PastAppointmentFragment, and later
 * releases them. The constructor looks up each field by ID inside the fragment's root view. These
 * are the list, the empty-state text, a list progress bar, a separate rebook progress bar, the
 * outer layout and the swipe-refresh container. unbind must follow binding, and only once.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class PastAppointmentFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a second unbind sees null and throws.
     */
    private PastAppointmentFragment target;

    /**
     * Each lookup fails immediately if the ID is missing from source or the view is not of the
     * requested class. The quoted field name is used only in that error.
     */
    public PastAppointmentFragment_ViewBinding(PastAppointmentFragment target, View source) {
        this.target = target;

        target.pastAapointmentRecyclerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.past_aapointment_recyclerview, "field 'pastAapointmentRecyclerview'", RecyclerView.class);
        target.noTextData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noTextData, "field 'noTextData'", TextView.class);
        target.progressbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        // Rebook loading has its own progress bar, separate from the list's progress bar.
        target.progressbarRebook = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressbarRebook, "field 'progressbarRebook'", ProgressBar.class);
        target.pastAapointmentFullLl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.past_aapointment_full_ll, "field 'pastAapointmentFullLl'", LinearLayout.class);
        target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * The target field is cleared before the views are, so a repeated call is detected instead of
     * silently doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        PastAppointmentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pastAapointmentRecyclerview = null;
        target.noTextData = null;
        target.progressbar = null;
        target.progressbarRebook = null;
        target.pastAapointmentFullLl = null;
        target.refreshLayout = null;
    }
}
