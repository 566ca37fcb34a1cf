/*
 * Binds the views of one upcoming-appointment card to the fields of
 * UpcomingAppointmentFragmentAdapter.ViewHolder and clears them again. The constructor looks up
 * each view by ID in the inflated item and writes it into the holder, and unbind drops the held
 * holder reference and nulls the same seventeen fields. ButterKnife's findRequiredViewAsType
 * throws when an ID is missing or the view has another type, naming the field from its description
 * string, so the layout IDs and the field types here must stay in step.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.customer.common.CustomImageButton;
import com.cytevik.demoanz.R;

public class UpcomingAppointmentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is set once in the constructor, and null afterwards means unbind
   * has already run.
   */
  private UpcomingAppointmentFragmentAdapter.ViewHolder target;

  /**
   * Each lookup searches the inflated item view. If one lookup throws, the constructor stops there
   * and the fields assigned before it stay set.
   */
  public UpcomingAppointmentFragmentAdapter$ViewHolder_ViewBinding(
      UpcomingAppointmentFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemUpcomingserviceCentername = Utils.findRequiredViewAsType(source, R.id.item_apt_center_name, "field 'itemUpcomingserviceCentername'", TextView.class);
    target.aptHeader = Utils.findRequiredViewAsType(source, R.id.apt_header, "field 'aptHeader'", RelativeLayout.class);
    target.itemUpcomingserviceMore = Utils.findRequiredViewAsType(source, R.id.apt_more, "field 'itemUpcomingserviceMore'", ImageView.class);
    target.itemUpcomingserviceDate = Utils.findRequiredViewAsType(source, R.id.item_apt_date, "field 'itemUpcomingserviceDate'", TextView.class);
    target.serviceListLl = Utils.findRequiredViewAsType(source, R.id.service_list_ll, "field 'serviceListLl'", LinearLayout.class);
    target.itemUpcomingserviceFormImage = Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_image, "field 'itemUpcomingserviceFormImage'", ImageView.class);
    target.itemUpcomingserviceProceedArrow = Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_proceed_arrow, "field 'itemUpcomingserviceProceedArrow'", ImageView.class);
    target.itemUpcomingserviceFormText = Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_text, "field 'itemUpcomingserviceFormText'", TextView.class);
    target.itemUpcomingserviceFormFull = Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_full, "field 'itemUpcomingserviceFormFull'", RelativeLayout.class);
    target.selfCheckInBtn = Utils.findRequiredViewAsType(source, R.id.self_checkin_btn, "field 'selfCheckInBtn'", TextView.class);
    target.selfPayBtn = Utils.findRequiredViewAsType(source, R.id.self_pay_btn, "field 'selfPayBtn'", TextView.class);
    target.itemUpcomingServiceFormTextFooter = Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_form_text_footer, "field 'itemUpcomingServiceFormTextFooter'", TextView.class);
    target.itemUpcomingserviceDirection = Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_direction, "field 'itemUpcomingserviceDirection'", CustomImageButton.class);
    target.itemUpcomingserviceCall = Utils.findRequiredViewAsType(source, R.id.item_upcomingservice_call, "field 'itemUpcomingserviceCall'", CustomImageButton.class);
    target.lytDirectionCallLl = Utils.findRequiredViewAsType(source, R.id.lyt_direction_call_ll, "field 'lytDirectionCallLl'", LinearLayout.class);
    target.upcomingApptCardView = Utils.findRequiredViewAsType(source, R.id.upcoming_apptCardView, "field 'upcomingApptCardView'", CardView.class);
    target.moreServices = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreServices'", TextView.class);
  }

  @Override
  public void unbind() {
    UpcomingAppointmentFragmentAdapter.ViewHolder target = this.target;
    // A second unbind call fails here. The reference is cleared before the fields are nulled, so
    // later calls see the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemUpcomingserviceCentername = null;
    target.aptHeader = null;
    target.itemUpcomingserviceMore = null;
    target.itemUpcomingserviceDate = null;
    target.serviceListLl = null;
    target.itemUpcomingserviceFormImage = null;
    target.itemUpcomingserviceProceedArrow = null;
    target.itemUpcomingserviceFormText = null;
    target.itemUpcomingserviceFormFull = null;
    target.selfCheckInBtn = null;
    target.selfPayBtn = null;
    target.itemUpcomingServiceFormTextFooter = null;
    target.itemUpcomingserviceDirection = null;
    target.itemUpcomingserviceCall = null;
    target.lytDirectionCallLl = null;
    target.upcomingApptCardView = null;
    target.moreServices = null;
  }
}
