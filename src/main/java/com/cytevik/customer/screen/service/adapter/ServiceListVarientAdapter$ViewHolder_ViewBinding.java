/*
 * Connects a ServiceListVarientAdapter.ViewHolder to the views of one inflated row. The
 * constructor looks up each of the seven views by id in the given source view, casts it to the
 * field's class and stores it on the holder. unbind later clears those fields again. Binding must
 * run before any of the holder's view fields are read, since they start null.
 */
package com.cytevik.customer.screen.service.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.customer.screen.customview.ExpandableTextView;
import com.cytevik.demoanz.R;

public class ServiceListVarientAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ServiceListVarientAdapter.ViewHolder target;

    public ServiceListVarientAdapter$ViewHolder_ViewBinding(ServiceListVarientAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException if the id is missing from the row or the view
        // is not of the stated class, and the quoted field name goes into that message.
        target.varientLtyFull = Utils.findRequiredViewAsType(source, R.id.varient_lty_full, "field 'varientLtyFull'", RelativeLayout.class);
        target.catDetailsServName = Utils.findRequiredViewAsType(source, R.id.cat_details_serv_name, "field 'catDetailsServName'", TextView.class);
        target.catDetailsServPrice = Utils.findRequiredViewAsType(source, R.id.cat_details_serv_price, "field 'catDetailsServPrice'", TextView.class);
        target.catDetailsServNameIv = Utils.findRequiredViewAsType(source, R.id.cat_details_serv_name_iv, "field 'catDetailsServNameIv'", ImageView.class);
        target.serviceDescMoreText = Utils.findRequiredViewAsType(source, R.id.service_desc_more_text, "field 'serviceDescMoreText'", ExpandableTextView.class);
        target.variantDuration = Utils.findRequiredViewAsType(source, R.id.variant_duration, "field 'variantDuration'", TextView.class);
        target.strikeThroughServicePrice = Utils.findRequiredViewAsType(source, R.id.cat_details_strike_through_price, "field 'strikeThroughServicePrice'", TextView.class);
    }

    public void unbind() {
        ServiceListVarientAdapter.ViewHolder target = this.target;
        // Only the first unbind succeeds: target is cleared before the fields, so any later call
        // throws here instead of clearing them twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.varientLtyFull = null;
        target.catDetailsServName = null;
        target.catDetailsServPrice = null;
        target.catDetailsServNameIv = null;
        target.serviceDescMoreText = null;
        target.variantDuration = null;
        target.strikeThroughServicePrice = null;
    }
}
