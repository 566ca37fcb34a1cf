/*
 * Binds a center-search header holder to its two views: the constructor looks each one up by id in
 * the given root view and stores it in the holder, and unbind clears both fields again.
 */
package com.cytevik.customer.screen.center.zonesearch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CenterSearchAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private CenterSearchAdapter.HeaderViewHolder target;

    public CenterSearchAdapter$HeaderViewHolder_ViewBinding(CenterSearchAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.itemCheckoutServiceName = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_name, "field 'itemCheckoutServiceName'", TextView.class);
        target.lytService = Utils.findRequiredViewAsType(source, R.id.lyt_service, "field 'lytService'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CenterSearchAdapter.HeaderViewHolder target = this.target;
        // A second unbind is refused with an exception, because the first call drops the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemCheckoutServiceName = null;
        target.lytService = null;
    }
}
