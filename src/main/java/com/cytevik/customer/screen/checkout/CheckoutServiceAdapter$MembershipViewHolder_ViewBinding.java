/*
 * Connects the applied-membership row's holder to its four views. The constructor looks each one
 * up by id in the row and stores it in the holder; unbind drops the holder and nulls the same
 * fields, and may run only once.
 */
package com.cytevik.customer.screen.checkout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CheckoutServiceAdapter$MembershipViewHolder_ViewBinding implements Unbinder {
  private CheckoutServiceAdapter.MembershipViewHolder target;

  public CheckoutServiceAdapter$MembershipViewHolder_ViewBinding(
      CheckoutServiceAdapter.MembershipViewHolder target, View source) {
    this.target = target;

    // Every lookup throws at construction if the row's layout lacks the id or the view's type
    // differs, so a built holder has all four fields set.
    target.tvAppliedMembershipName = Utils.findRequiredViewAsType(source, R.id.tv_applied_membership_name, "field 'tvAppliedMembershipName'", TextView.class);
    target.tvAppliedCreditMembership = Utils.findRequiredViewAsType(source, R.id.tv_applied_Credit_membership_name, "field 'tvAppliedCreditMembership'", TextView.class);
    target.appliedMembershipLayout = Utils.findRequiredViewAsType(source, R.id.appliedMembershipLayout, "field 'appliedMembershipLayout'", RelativeLayout.class);
    target.unapplyCreditMembership = Utils.findRequiredViewAsType(source, R.id.unapply_credit_membership, "field 'unapplyCreditMembership'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckoutServiceAdapter.MembershipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.tvAppliedMembershipName = null;
    target.tvAppliedCreditMembership = null;
    target.appliedMembershipLayout = null;
    target.unapplyCreditMembership = null;
  }
}
