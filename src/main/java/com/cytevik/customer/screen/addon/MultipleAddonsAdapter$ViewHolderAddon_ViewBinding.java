/*
 * Looks up the five views of an add-on row by id and assigns them to the holder's fields: name,
 * delete icon, price, service-credit text and discount text. unbind sets them back to null and
 * throws IllegalStateException if called again. No click listener is attached here; the adapter
 * sets the delete-icon listener each time a row is bound.
 */
package com.cytevik.customer.screen.addon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class MultipleAddonsAdapter$ViewHolderAddon_ViewBinding implements Unbinder {

    private MultipleAddonsAdapter.ViewHolderAddon target;

    public MultipleAddonsAdapter$ViewHolderAddon_ViewBinding(MultipleAddonsAdapter.ViewHolderAddon target, View source) {
        this.target = target;

        target.tvAddonName = Utils.findRequiredViewAsType(source, R.id.tvAddonName, "field 'tvAddonName'", TextView.class);
        target.ivAddonDelete = Utils.findRequiredViewAsType(source, R.id.ivAddonDelete, "field 'ivAddonDelete'", ImageView.class);
        target.tvAddonPrice = Utils.findRequiredViewAsType(source, R.id.tvAddonPrice, "field 'tvAddonPrice'", TextView.class);
        // The credit and discount fields bind to ids whose names differ from the field names, so
        // renaming either layout id means changing these two lines.
        target.tvAddonServiceCreditText = Utils.findRequiredViewAsType(source, R.id.item_addon_service_credit_txt, "field 'tvAddonServiceCreditText'", TextView.class);
        target.tvAddonServiceDiscountText = Utils.findRequiredViewAsType(source, R.id.item_addon_service_discount_txt, "field 'tvAddonServiceDiscountText'", TextView.class);
    }

    @Override
    public void unbind() {
        MultipleAddonsAdapter.ViewHolderAddon target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes a second unbind call fail at the
        // check above.
        this.target = null;

        target.tvAddonName = null;
        target.ivAddonDelete = null;
        target.tvAddonPrice = null;
        target.tvAddonServiceCreditText = null;
        target.tvAddonServiceDiscountText = null;
    }
}
