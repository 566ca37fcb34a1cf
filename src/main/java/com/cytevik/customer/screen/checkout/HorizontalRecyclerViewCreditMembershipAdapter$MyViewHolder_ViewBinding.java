/*
 * Connects one membership card's holder to its five views. The constructor finds each view by id
 * in the card and stores it in the holder; unbind nulls the same fields and may run only once.
 */
package com.cytevik.customer.screen.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class HorizontalRecyclerViewCreditMembershipAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HorizontalRecyclerViewCreditMembershipAdapter.MyViewHolder target;

  public HorizontalRecyclerViewCreditMembershipAdapter$MyViewHolder_ViewBinding(
      HorizontalRecyclerViewCreditMembershipAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws while the holder is built if the card layout lacks the id or the view has
    // another type.
    target.tvCreditMembershipName = Utils.findRequiredViewAsType(source, R.id.tv_credit_membership_name, "field 'tvCreditMembershipName'", TextView.class);
    target.tvAvailableAmount = Utils.findRequiredViewAsType(source, R.id.tv_available_amount, "field 'tvAvailableAmount'", TextView.class);
    target.tvMembershipExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_membership_expire_date, "field 'tvMembershipExpireDate'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    // Must be an ImageView; bindCard shows it on the selected card and hides it on all others.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    HorizontalRecyclerViewCreditMembershipAdapter.MyViewHolder target = this.target;
    // Reached twice, this throws, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreditMembershipName = null;
    target.tvAvailableAmount = null;
    target.tvMembershipExpireDate = null;
    target.tvTotalAmount = null;
    target.ivSelected = null;
  }
}
