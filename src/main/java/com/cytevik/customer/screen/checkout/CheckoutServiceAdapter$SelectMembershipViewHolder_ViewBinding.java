/*
 * Connects the credit-membership picker row's holder to its label, its apply text and its nested
 * card list. The constructor finds each view by id and stores it; unbind nulls them and throws if
 * called twice.
 */
package com.cytevik.customer.screen.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CheckoutServiceAdapter$SelectMembershipViewHolder_ViewBinding implements Unbinder {
  private CheckoutServiceAdapter.SelectMembershipViewHolder target;

  public CheckoutServiceAdapter$SelectMembershipViewHolder_ViewBinding(
      CheckoutServiceAdapter.SelectMembershipViewHolder target, View source) {
    this.target = target;

    target.tvSelectCreditMembership = Utils.findRequiredViewAsType(source, R.id.tv_select_credit_membership, "field 'tvSelectCreditMembership'", TextView.class);
    target.tvApplyCreditMembership = Utils.findRequiredViewAsType(source, R.id.apply_credit_membership, "field 'tvApplyCreditMembership'", TextView.class);
    // Must be a RecyclerView in the inflated layout; CheckoutServiceAdapter later gives it a
    // horizontal layout manager, a card adapter and a snap helper.
    target.rvCreditMemberships = Utils.findRequiredViewAsType(source, R.id.rv_credit_memberships, "field 'rvCreditMemberships'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CheckoutServiceAdapter.SelectMembershipViewHolder target = this.target;
    // target is read into a local and then cleared, so the fields can still be nulled after the
    // guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectCreditMembership = null;
    target.tvApplyCreditMembership = null;
    target.rvCreditMemberships = null;
  }
}
