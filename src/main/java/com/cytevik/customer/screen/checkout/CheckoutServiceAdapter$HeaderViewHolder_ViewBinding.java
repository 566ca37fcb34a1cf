/*
 * Connects a header row's holder to its views: the constructor finds each view by id in the row
 * and stores it in the holder, and unbind clears those fields again.
 */
package com.cytevik.customer.screen.checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CheckoutServiceAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CheckoutServiceAdapter.HeaderViewHolder target;

  public CheckoutServiceAdapter$HeaderViewHolder_ViewBinding(
      CheckoutServiceAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.itemCheckoutServiceName = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_name, "field 'itemCheckoutServiceName'", TextView.class);
    target.lytService = Utils.findRequiredViewAsType(source, R.id.lyt_service, "field 'lytService'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckoutServiceAdapter.HeaderViewHolder target = this.target;
    // A second unbind fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCheckoutServiceName = null;
    target.lytService = null;
  }
}
