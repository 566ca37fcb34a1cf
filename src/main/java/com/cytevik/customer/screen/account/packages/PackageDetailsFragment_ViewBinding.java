/*
 * Looks up each view of the package details layout by id, assigns it to the matching
 * PackageDetailsFragment field, and clears those fields on unbind. Every lookup is required: a
 * missing view or a view of another type raises an error naming the field. unbind can succeed only
 * once, because it sets target to null and a second call then throws IllegalStateException.
 */
package com.cytevik.customer.screen.account.packages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class PackageDetailsFragment_ViewBinding implements Unbinder {
    private PackageDetailsFragment target;

    public PackageDetailsFragment_ViewBinding(PackageDetailsFragment target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message when the lookup fails.
        target.packageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'packageName'", TextView.class);
        target.packagePriceLyt = Utils.findRequiredViewAsType(source, R.id.package_price_lyt, "field 'packagePriceLyt'", LinearLayout.class);
        target.packagePrice = Utils.findRequiredViewAsType(source, R.id.tv_package_price, "field 'packagePrice'", TextView.class);
        target.validityLyt = Utils.findRequiredViewAsType(source, R.id.package_validity_lyt, "field 'validityLyt'", LinearLayout.class);
        target.packageValidity = Utils.findRequiredViewAsType(source, R.id.tv_package_validity, "field 'packageValidity'", TextView.class);
        target.benefitsLyt = Utils.findRequiredViewAsType(source, R.id.package_benefits_lyt, "field 'benefitsLyt'", LinearLayout.class);
        target.packageBenefitsRV = Utils.findRequiredViewAsType(source, R.id.rv_package_benefits, "field 'packageBenefitsRV'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PackageDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind is caught by the check above.
        this.target = null;

        target.packageName = null;
        target.packagePriceLyt = null;
        target.packagePrice = null;
        target.validityLyt = null;
        target.packageValidity = null;
        target.benefitsLyt = null;
        target.packageBenefitsRV = null;
    }
}
