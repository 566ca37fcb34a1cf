/*
 * Fills the six view fields of a ConfirmAppointmentAdapter row holder from its item view, and
 * clears them again on unbind. Every lookup is required, so both row layouts the adapter can
 * inflate, the new one and the old one, must contain all six ids with matching view types, or
 * creating the holder fails. unbind drops the target first, so calling it twice throws
 * IllegalStateException.
 */
package com.cytevik.customer.screen.confirm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class ConfirmAppointmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfirmAppointmentAdapter.ViewHolder target;

  public ConfirmAppointmentAdapter$ViewHolder_ViewBinding(ConfirmAppointmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.confirmServiceName = Utils.findRequiredViewAsType(source, R.id.confirm_service_name, "field 'confirmServiceName'", TextView.class);
    target.confirmTherapistName = Utils.findRequiredViewAsType(source, R.id.confirm_therapist_name, "field 'confirmTherapistName'", TextView.class);
    target.confirmVarientName = Utils.findRequiredViewAsType(source, R.id.confirm_varient_name, "field 'confirmVarientName'", TextView.class);
    target.confirmServiceLyt = Utils.findRequiredViewAsType(source, R.id.confirm_service_lyt, "field 'confirmServiceLyt'", LinearLayout.class);
    // The add-on container is found here by its layout id. The adapter later changes that view's
    // id, but this field keeps referring to the same view.
    target.rlMultiAddonContainer = Utils.findRequiredViewAsType(source, R.id.multiple_addon_confirm_apt_container, "field 'rlMultiAddonContainer'", RelativeLayout.class);
    target.confirmServicePay = Utils.findRequiredViewAsType(source, R.id.confirm_service_pay_price_txt, "field 'confirmServicePay'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmAppointmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmServiceName = null;
    target.confirmTherapistName = null;
    target.confirmVarientName = null;
    target.confirmServiceLyt = null;
    target.rlMultiAddonContainer = null;
    target.confirmServicePay = null;
  }
}
