/*
 * Binds a checkout add-on row's name, price and final-price texts to the holder's fields. unbind
 * clears them once, and a second call throws IllegalStateException.
 */
package com.cytevik.customer.screen.addon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class MultipleAddonsAdapter$ViewHolderCheckoutAddon_ViewBinding implements Unbinder {

    private MultipleAddonsAdapter.ViewHolderCheckoutAddon target;

    public MultipleAddonsAdapter$ViewHolderCheckoutAddon_ViewBinding(MultipleAddonsAdapter.ViewHolderCheckoutAddon target, View source) {
        this.target = target;

        // The three fields map to checkout ids whose names differ from the plain add-on row ids,
        // even though the field names match the other holder.
        target.tvAddonName = Utils.findRequiredViewAsType(source, R.id.item_checkout_addon_name, "field 'tvAddonName'", TextView.class);
        target.tvAddonPrice = Utils.findRequiredViewAsType(source, R.id.item_checkout_addon_price, "field 'tvAddonPrice'", TextView.class);
        target.tvAddonFinalPrice = Utils.findRequiredViewAsType(source, R.id.item_checkout_addon_finalprice, "field 'tvAddonFinalPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        MultipleAddonsAdapter.ViewHolderCheckoutAddon target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind hit the exception instead of repeating
        // the clearing.
        this.target = null;

        target.tvAddonName = null;
        target.tvAddonPrice = null;
        target.tvAddonFinalPrice = null;
    }
}
