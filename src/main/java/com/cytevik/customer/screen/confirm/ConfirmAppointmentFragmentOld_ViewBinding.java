/*
 * Connects ConfirmAppointmentFragmentOld to its inflated layout. The constructor looks up each
 * bound view by id, assigns it to the matching fragment field, and routes clicks on the home,
 * add-to-calendar and directions views to the fragment's onClick. ButterKnife.bind creates this
 * object from the fragment's onCreateView, and unbind reverses every assignment and listener,
 * after which the binding cannot be used again.
 */
package com.cytevik.customer.screen.confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class ConfirmAppointmentFragmentOld_ViewBinding implements Unbinder {
    private ConfirmAppointmentFragmentOld target;

    /**
     * The three clickable views are kept only so that unbind can remove their listeners.
     */
    private View viewBtnHome;
    private View viewAddToCal;
    private View viewConfirmDirection;

    /**
     * A missing id, or a view of the wrong type, makes the lookup throw with the quoted field
     * description, so the layout must contain every id bound here.
     */
    public ConfirmAppointmentFragmentOld_ViewBinding(final ConfirmAppointmentFragmentOld target, View source) {
        this.target = target;

        // This variable is reused for each clickable view in turn; each view is stored in its own
        // field before the next lookup overwrites it.
        View view;
        target.lytCenterName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lyt_center_name, "field 'lytCenterName'", TextView.class);
        target.lytCenterAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lyt_center_address, "field 'lytCenterAddress'", TextView.class);
        target.lytCenterSeperator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lyt_center_seperator, "field 'lytCenterSeperator'", TextView.class);
        target.lytCenterDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lyt_center_date, "field 'lytCenterDate'", TextView.class);
        target.lytCenterTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lyt_center_time, "field 'lytCenterTime'", TextView.class);
        target.confirmServiceRecyclerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.confirm_service_recyclerview, "field 'confirmServiceRecyclerview'", RecyclerView.class);
        target.confirmServicePayTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.confirm_service_pay_txt, "field 'confirmServicePayTxt'", TextView.class);
        target.confirmServicePayPriceTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.confirm_service_pay_price_txt, "field 'confirmServicePayPriceTxt'", TextView.class);
        target.itemUpcomingserviceFormImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_image, "field 'itemUpcomingserviceFormImage'", ImageView.class);
        target.itemUpcomingserviceProceedArrow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_proceed_arrow, "field 'itemUpcomingserviceProceedArrow'", ImageView.class);
        target.itemUpcomingserviceFormText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_text, "field 'itemUpcomingserviceFormText'", TextView.class);
        target.itemUpcomingserviceFormFull = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_full, "field 'itemUpcomingserviceFormFull'", RelativeLayout.class);
        target.selfCheckinView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfCheckinView, "field 'selfCheckinView'", CardView.class);
        target.selfPayView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selfPayView, "field 'selfPayView'", CardView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_home, "method 'onClick'");
        viewBtnHome = view;
        // The debouncing listener lets the first click through and drops rapid repeats, then
        // passes the view on so onClick can switch on its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.addtoCal_rl, "method 'onClick'");
        viewAddToCal = view;
        // Same routing for the calendar row; onClick then decides between adding the event and
        // asking for calendar permission.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.confirm_direction_iv, "method 'onClick'");
        viewConfirmDirection = view;
        // Same routing for the directions icon.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Clears the target first, so a second unbind reaches the null check and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        ConfirmAppointmentFragmentOld target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field stops the fragment holding views from a layout that is gone.
        target.lytCenterName = null;
        target.lytCenterAddress = null;
        target.lytCenterSeperator = null;
        target.lytCenterDate = null;
        target.lytCenterTime = null;
        target.confirmServiceRecyclerview = null;
        target.confirmServicePayTxt = null;
        target.confirmServicePayPriceTxt = null;
        target.itemUpcomingserviceFormImage = null;
        target.itemUpcomingserviceProceedArrow = null;
        target.itemUpcomingserviceFormText = null;
        target.itemUpcomingserviceFormFull = null;
        target.selfCheckinView = null;
        target.selfPayView = null;

        // Detaching the listeners removes the views' references back to the fragment through the
        // click callbacks.
        viewBtnHome.setOnClickListener(null);
        viewBtnHome = null;
        viewAddToCal.setOnClickListener(null);
        viewAddToCal = null;
        viewConfirmDirection.setOnClickListener(null);
        viewConfirmDirection = null;
    }
}
