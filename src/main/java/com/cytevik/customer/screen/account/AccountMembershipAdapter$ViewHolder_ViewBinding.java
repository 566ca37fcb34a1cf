/*
 * Binds the header text and two layouts of one membership card into an
 * AccountMembershipAdapter.ViewHolder; ButterKnife.bind in the holder's constructor reaches this
 * class.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class AccountMembershipAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountMembershipAdapter.ViewHolder target;

  public AccountMembershipAdapter$ViewHolder_ViewBinding(AccountMembershipAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.accountMembershipHeader = Utils.findRequiredViewAsType(source, R.id.account_membership_header, "field 'accountMembershipHeader'", TextView.class);
    // holderBalace is the container the adapter refills with one row per balance on every bind.
    target.holderBalace = Utils.findRequiredViewAsType(source, R.id.holder_balace, "field 'holderBalace'", LinearLayout.class);
    target.membershipLytFull = Utils.findRequiredViewAsType(source, R.id.membership_lyt_full, "field 'membershipLytFull'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountMembershipAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.accountMembershipHeader = null;
    target.holderBalace = null;
    target.membershipLytFull = null;
  }
}
