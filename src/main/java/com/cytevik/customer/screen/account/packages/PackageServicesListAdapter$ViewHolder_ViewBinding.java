/*
 * Assigns a benefit row's layout, name and credit views to a PackageServicesListAdapter.ViewHolder
 * by id, and clears them on unbind. The ViewHolder constructor runs this through ButterKnife.bind,
 * so the fields are set before any row is bound.
 */
package com.cytevik.customer.screen.account.packages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class PackageServicesListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PackageServicesListAdapter.ViewHolder target;

    public PackageServicesListAdapter$ViewHolder_ViewBinding(PackageServicesListAdapter.ViewHolder target,
                                                             View source) {
        this.target = target;

        // Every lookup is required: a missing id or a wrong view type fails with the quoted field
        // name in the message.
        target.serviceLyt = Utils.findRequiredViewAsType(source, R.id.package_service_lyt, "field 'serviceLyt'", LinearLayout.class);
        target.serviceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'serviceName'", TextView.class);
        target.serviceCredits = Utils.findRequiredViewAsType(source, R.id.tv_service_credit, "field 'serviceCredits'", TextView.class);
    }

    @Override
    public void unbind() {
        PackageServicesListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so any repeat unbind fails at the check above.
        this.target = null;

        target.serviceLyt = null;
        target.serviceName = null;
        target.serviceCredits = null;
    }
}
