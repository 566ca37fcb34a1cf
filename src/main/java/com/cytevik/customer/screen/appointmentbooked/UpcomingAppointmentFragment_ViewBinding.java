/*
 * Binds the upcoming-appointments screen's views to fields of UpcomingAppointmentFragment, and
 * later releases them. The constructor finds each view by ID inside the fragment's root. These are
 * the list, a coordinator container, the empty-state text, a progress bar, a book-now button, the
 * self-check-in text and card, and the swipe-refresh container. unbind drops these references and
 * may run only once after binding.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class UpcomingAppointmentFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between binding and unbind. Null means the bindings were already cleared.
     */
    private UpcomingAppointmentFragment target;

    /**
     * Each lookup searches source for the ID and casts the view to the field's class. A missing or
     * mistyped view fails at once, naming the field in the message.
     */
    public UpcomingAppointmentFragment_ViewBinding(UpcomingAppointmentFragment target, View source) {
        this.target = target;

        target.upcomingAapointmentRecyclerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upcoming_aapointment_recyclerview, "field 'upcomingAapointmentRecyclerview'", RecyclerView.class);
        target.frgamnetUpcomingFull = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.frgamnet_upcoming_full, "field 'frgamnetUpcomingFull'", CoordinatorLayout.class);
        target.noTextData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noTextData, "field 'noTextData'", TextView.class);
        target.progressbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        // The book-now button is bound like the other views. This binding only fills the field and
        // sets no click handling.
        target.upcomingAapointmentBooknow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upcoming_aapointment_booknow, "field 'upcomingAapointmentBooknow'", Button.class);
        target.selfCheckinText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfCheckinText, "field 'selfCheckinText'", TextView.class);
        // The self-check-in text and its card container are bound separately, so each can be
        // updated on its own.
        target.selfCheckinView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfCheckinView, "field 'selfCheckinView'", CardView.class);
        target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Reads and clears the target first, so a second call throws "Bindings already cleared."
     * before any field is touched.
     */
    @Override
    @CallSuper
    public void unbind() {
        UpcomingAppointmentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the fragment stop referencing the screen's views once they
        // are unbound.
        target.upcomingAapointmentRecyclerview = null;
        target.frgamnetUpcomingFull = null;
        target.noTextData = null;
        target.progressbar = null;
        target.upcomingAapointmentBooknow = null;
        target.selfCheckinText = null;
        target.selfCheckinView = null;
        target.refreshLayout = null;
    }
}
