/*
 * Connects each view field of a CenterPickerAdapter.ViewHolder to the view with the matching id
 * inside one inflated row, and later clears those fields again. The constructor does every lookup
 * at once and keeps the holder. unbind nulls each field it set and then drops the holder, so it
 * works once per binding.
 */
package com.cytevik.customer.screen.center;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CenterPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null when unbind runs, which is how a second unbind
   * call is detected.
   */
  private CenterPickerAdapter.ViewHolder target;

  /**
   * source is the row's root view. Each id is looked up under it, and the result is cast to the
   * field's widget type before it is stored on target.
   */
  public CenterPickerAdapter$ViewHolder_ViewBinding(CenterPickerAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent
    // from the row. A layout missing any of these views therefore fails while the row is being
    // created, not later when the field is first used.
    target.centerServiceNotAvailable = Utils.findRequiredViewAsType(source, R.id.center_service_not_available, "field 'centerServiceNotAvailable'", TextView.class);
    target.centerTagNameTxt = Utils.findRequiredViewAsType(source, R.id.center_tag_name_txt, "field 'centerTagNameTxt'", TextView.class);
    target.centerServiceName = Utils.findRequiredViewAsType(source, R.id.center_service_name, "field 'centerServiceName'", TextView.class);
    target.centerServoceAddress = Utils.findRequiredViewAsType(source, R.id.center_servoce_address, "field 'centerServoceAddress'", TextView.class);
    target.centerDistanceTxt = Utils.findRequiredViewAsType(source, R.id.center_distance_txt, "field 'centerDistanceTxt'", TextView.class);
    target.itemCenterpickerLyt = Utils.findRequiredViewAsType(source, R.id.item_centerpicker_lyt, "field 'itemCenterpickerLyt'", LinearLayout.class);
    target.ibCenterFav = Utils.findRequiredViewAsType(source, R.id.center_fav, "field 'ibCenterFav'", ImageButton.class);
    target.llCenterFav = Utils.findRequiredViewAsType(source, R.id.ll_center_fav, "field 'llCenterFav'", LinearLayout.class);
    target.tvCenterSection = Utils.findRequiredViewAsType(source, R.id.tv_center_section, "field 'tvCenterSection'", TextView.class);
    target.tvCenterAutoPayUnavailable = Utils.findRequiredViewAsType(source, R.id.center_auto_pay_not_available, "field 'tvCenterAutoPayUnavailable'", TextView.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'bannerLayout'", RelativeLayout.class);
    target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", TextView.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'bannerImage'", ImageView.class);
    target.bannerInfo = Utils.findRequiredViewAsType(source, R.id.banner_info, "field 'bannerInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CenterPickerAdapter.ViewHolder target = this.target;
    // A second call, or a call after clearing, throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.centerServiceNotAvailable = null;
    target.centerTagNameTxt = null;
    target.centerServiceName = null;
    target.centerServoceAddress = null;
    target.centerDistanceTxt = null;
    target.itemCenterpickerLyt = null;
    target.ibCenterFav = null;
    target.llCenterFav = null;
    target.tvCenterSection = null;
    target.tvCenterAutoPayUnavailable = null;
    target.bannerLayout = null;
    target.bannerTitle = null;
    target.bannerImage = null;
    target.bannerInfo = null;

    // Dropping the holder makes the null check above fire on any later call.
    this.target = null;
  }
}
