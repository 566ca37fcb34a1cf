/*
 * Binds the views of one past-appointment list row to the fields of
 * PastAppointmentFragmentAdapter.ViewHolder, and later releases them. The constructor looks up
 * every field once by resource ID inside the row's root view. unbind then drops the references.
 * Binding must come first, and unbind may run only once per instance.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.cytevik.customer.common.CustomImageButton;
import com.cytevik.demoanz.R;

public class PastAppointmentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the row being bound. It is set by the constructor and cleared by unbind, which is how
     * a second unbind call is detected.
     */
    private PastAppointmentFragmentAdapter.ViewHolder target;

    /**
     * Each lookup searches source for the ID and casts the view to the field's type. A missing
     * view or a view of another type fails at once. The quoted field name is used only in that
     * error message.
     */
    public PastAppointmentFragmentAdapter$ViewHolder_ViewBinding(PastAppointmentFragmentAdapter.ViewHolder target, View source) {
        this.target = target;

        target.itemPastServiceDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_apt_date, "field 'itemPastServiceDate'", TextView.class);
        target.itemPastServiceCenterName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_apt_center_name, "field 'itemPastServiceCenterName'", TextView.class);
        target.serviceListLl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.service_list_ll, "field 'serviceListLl'", LinearLayout.class);
        target.itemUpcomingServiceFormImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_image, "field 'itemUpcomingServiceFormImage'", ImageView.class);
        target.itemUpcomingServiceProceedArrow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_proceed_arrow, "field 'itemUpcomingServiceProceedArrow'", ImageView.class);
        target.itemUpcomingserviceFormText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_text, "field 'itemUpcomingserviceFormText'", TextView.class);
        target.itemUpcomingserviceFormFull = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_full, "field 'itemUpcomingserviceFormFull'", RelativeLayout.class);
        // The divider is kept as a plain View, so this lookup does no type cast.
        target.itemPastserviceDivider = butterknife.internal.Utils.findRequiredView(source, R.id.item_pastservice_divider, "field 'itemPastserviceDivider'");
        target.itemPastserviceFeedback = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_pastservice_feedback, "field 'itemPastserviceFeedback'", CustomImageButton.class);
        target.itemPastserviceRebook = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_pastservice_rebook, "field 'itemPastserviceRebook'", CustomImageButton.class);
        target.lytAction = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lyt_action, "field 'lytAction'", LinearLayout.class);
        target.statusBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.status_btn, "field 'statusBtn'", TextView.class);
        target.itemPastserviceFull = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_pastservice_full, "field 'itemPastserviceFull'", RelativeLayout.class);
        // The layout ID "more" feeds the field moreServices. The adapter underlines this text and
        // uses it as the show/hide toggle for extra services.
        target.moreServices = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.more, "field 'moreServices'", TextView.class);
    }

    /**
     * Reads the target into a local variable and clears the shared field first, so a repeated call
     * finds null and throws instead of nulling the fields twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        PastAppointmentFragmentAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field lets the holder stop referencing the row's views once the row is
        // released.
        target.itemPastServiceDate = null;
        target.itemPastServiceCenterName = null;
        target.serviceListLl = null;
        target.itemUpcomingServiceFormImage = null;
        target.itemUpcomingServiceProceedArrow = null;
        target.itemUpcomingserviceFormText = null;
        target.itemUpcomingserviceFormFull = null;
        target.itemPastserviceDivider = null;
        target.itemPastserviceFeedback = null;
        target.itemPastserviceRebook = null;
        target.lytAction = null;
        target.statusBtn = null;
        target.itemPastserviceFull = null;
        target.moreServices = null;
    }
}
