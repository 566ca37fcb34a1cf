/*
 * Connects a service row's holder to its eleven views: the service's name and prices, the
 * membership label, the add-on texts, and the layouts that show or hide those parts. The
 * constructor finds each by id in the row and stores it in the holder; unbind nulls all of them.
 * Any missing view or type mismatch throws while the holder is being created, not later when the
 * row is bound.
 */
package com.cytevik.customer.screen.checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CheckoutServiceAdapter$ServiceViewHolder_ViewBinding implements Unbinder {
  private CheckoutServiceAdapter.ServiceViewHolder target;

  public CheckoutServiceAdapter$ServiceViewHolder_ViewBinding(
      CheckoutServiceAdapter.ServiceViewHolder target, View source) {
    this.target = target;

    // Same id as the header layout's name text, so each of the two layouts must define it for its
    // own holder to bind.
    target.itemCheckoutServiceName = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_name, "field 'itemCheckoutServiceName'", TextView.class);
    target.itemCheckoutServicePrice = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_price, "field 'itemCheckoutServicePrice'", TextView.class);
    target.itemCheckoutServiceFinalprice = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_finalprice, "field 'itemCheckoutServiceFinalprice'", TextView.class);
    target.lytService = Utils.findRequiredViewAsType(source, R.id.lyt_service, "field 'lytService'", LinearLayout.class);
    // Shows the applied membership's action; bindService hides it when there is none or when the
    // service is hidden.
    target.itemCheckoutMembership = Utils.findRequiredViewAsType(source, R.id.item_checkout_membership, "field 'itemCheckoutMembership'", TextView.class);
    target.itemCheckoutAddonName = Utils.findRequiredViewAsType(source, R.id.item_checkout_addon_name, "field 'itemCheckoutAddonName'", TextView.class);
    target.itemCheckoutAddonPrice = Utils.findRequiredViewAsType(source, R.id.item_checkout_addon_price, "field 'itemCheckoutAddonPrice'", TextView.class);
    target.itemCheckoutAddonFinalprice = Utils.findRequiredViewAsType(source, R.id.item_checkout_addon_finalprice, "field 'itemCheckoutAddonFinalprice'", TextView.class);
    target.lytAddons = Utils.findRequiredViewAsType(source, R.id.lyt_addons, "field 'lytAddons'", LinearLayout.class);
    target.itemCheckoutFull = Utils.findRequiredViewAsType(source, R.id.item_checkout_full, "field 'itemCheckoutFull'", RelativeLayout.class);
    // Found by its layout id only here. CheckoutServiceAdapter later gives the container a new id
    // from View.generateViewId, and this field keeps pointing at the same view.
    target.rlMultiAddonContainer = Utils.findRequiredViewAsType(source, R.id.multiple_addon_checkout_container, "field 'rlMultiAddonContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CheckoutServiceAdapter.ServiceViewHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCheckoutServiceName = null;
    target.itemCheckoutServicePrice = null;
    target.itemCheckoutServiceFinalprice = null;
    target.lytService = null;
    target.itemCheckoutMembership = null;
    target.itemCheckoutAddonName = null;
    target.itemCheckoutAddonPrice = null;
    target.itemCheckoutAddonFinalprice = null;
    target.lytAddons = null;
    target.itemCheckoutFull = null;
    target.rlMultiAddonContainer = null;
  }
}
