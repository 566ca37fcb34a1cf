/*
 * Assigns the seven views of a package row to a PackagesListAdapter.ViewHolder by id, and clears
 * them on unbind. The ViewHolder constructor runs this through ButterKnife.bind, so all seven
 * fields are set before bindItemView uses them. Every lookup is required and fails with the quoted
 * field name if the id is missing from the row layout or the view has another type. unbind works
 * once, and a second call throws IllegalStateException.
 */
package com.cytevik.customer.screen.account.packages;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class PackagesListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PackagesListAdapter.ViewHolder target;

    public PackagesListAdapter$ViewHolder_ViewBinding(PackagesListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted name appears only in the failure message and must name the field being set.
        target.packageFullLyt = Utils.findRequiredViewAsType(source, R.id.package_full_lyt, "field 'packageFullLyt'", RelativeLayout.class);
        target.packageName = Utils.findRequiredViewAsType(source, R.id.account_package_name, "field 'packageName'", TextView.class);
        target.validityTV = Utils.findRequiredViewAsType(source, R.id.Validity_text_view, "field 'validityTV'", TextView.class);
        target.validityValue = Utils.findRequiredViewAsType(source, R.id.validity, "field 'validityValue'", TextView.class);
        target.viewDetails = Utils.findRequiredViewAsType(source, R.id.tv_view_package_details, "field 'viewDetails'", TextView.class);
        target.viewDetailsArrow = Utils.findRequiredViewAsType(source, R.id.iv_view_details_arrow, "field 'viewDetailsArrow'", ImageView.class);
        target.detailsLyt = Utils.findRequiredViewAsType(source, R.id.details_lyt, "field 'detailsLyt'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PackagesListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so any repeat unbind fails at the check above.
        this.target = null;

        target.packageFullLyt = null;
        target.packageName = null;
        target.validityTV = null;
        target.validityValue = null;
        target.viewDetails = null;
        target.viewDetailsArrow = null;
        target.detailsLyt = null;
    }
}
