/*
 * Connects each view field of ServiceCreditMembershipDetailsFragment to its view in the inflated
 * layout, and clears those fields again on unbind. The constructor looks up every id in the source
 * view and casts it to the field's type; ButterKnife's findRequiredViewAsType throws if an id is
 * missing or has the wrong type, naming the field in its message. unbind may run once per binding:
 * it drops the target first and then nulls each field, so a second call throws
 * IllegalStateException.
 */
package com.cytevik.customer.screen.account.membership;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class ServiceCreditMembershipDetailsFragment_ViewBinding implements Unbinder {
    private ServiceCreditMembershipDetailsFragment target;

    public ServiceCreditMembershipDetailsFragment_ViewBinding(ServiceCreditMembershipDetailsFragment target, View source) {
        this.target = target;

        // Each id and field name must match the fragment's @BindView annotation for that field;
        // the quoted string appears only in the error message.
        target.tvMembershipName = Utils.findRequiredViewAsType(source, R.id.tv_membership_name, "field 'tvMembershipName'", TextView.class);
        target.tvMembershipDiscount = Utils.findRequiredViewAsType(source, R.id.tv_membership_discount, "field 'tvMembershipDiscount'", TextView.class);
        target.tvAvailableBenefitsLabel = Utils.findRequiredViewAsType(source, R.id.tv_membership_available_benefits_label, "field 'tvAvailableBenefitsLabel'", TextView.class);
        target.tvAvailableBenefits = Utils.findRequiredViewAsType(source, R.id.tv_membership_available_benefits_number, "field 'tvAvailableBenefits'", TextView.class);
        target.tvTotalBenefitsLabel = Utils.findRequiredViewAsType(source, R.id.tv_membership_total_credits_label, "field 'tvTotalBenefitsLabel'", TextView.class);
        target.tvTotalBenefits = Utils.findRequiredViewAsType(source, R.id.tv_membership_total_credits_number, "field 'tvTotalBenefits'", TextView.class);
        target.llAvailableBenefits = Utils.findRequiredViewAsType(source, R.id.ll_available_benefits, "field 'llAvailableBenefits'", LinearLayout.class);
        target.llTotalCredits = Utils.findRequiredViewAsType(source, R.id.ll_total_credits, "field 'llTotalCredits'", LinearLayout.class);
        target.llAvailableCredits = Utils.findRequiredViewAsType(source, R.id.ll_available_credits, "field 'llAvailableCredits'", LinearLayout.class);
        target.tvAvailableCreditsLabel = Utils.findRequiredViewAsType(source, R.id.tv_membership_available_credits_label, "field 'tvAvailableCreditsLabel'", TextView.class);
        target.tvAvailableCredits = Utils.findRequiredViewAsType(source, R.id.tv_membership_available_credits_number, "field 'tvAvailableCredits'", TextView.class);
        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_service_category, "field 'rvCategory'", RecyclerView.class);
        target.tvServiceHeader = Utils.findRequiredViewAsType(source, R.id.tv_service_header, "field 'tvServiceHeader'", TextView.class);
        target.llCreditHeader = Utils.findRequiredViewAsType(source, R.id.ll_credit_header, "field 'llCreditHeader'", LinearLayout.class);
        target.redemptionCenterName = Utils.findRequiredViewAsType(source, R.id.redemption_center_name, "field 'redemptionCenterName'", TextView.class);
        // The resource id keeps its own spelling, so renaming it in the layout means changing it
        // here and in the fragment's @BindView as well.
        target.redemptionLabel = Utils.findRequiredViewAsType(source, R.id.redemption_lable, "field 'redemptionLabel'", TextView.class);
    }

    /**
     * CallSuper obliges any subclass that overrides unbind to call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        ServiceCreditMembershipDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail at the check above
        // instead of running again.
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy; fragment
        // code that touches these views must not run after unbind.
        target.tvMembershipName = null;
        target.tvMembershipDiscount = null;
        target.tvAvailableBenefitsLabel = null;
        target.tvAvailableBenefits = null;
        target.tvTotalBenefitsLabel = null;
        target.tvTotalBenefits = null;
        target.llAvailableBenefits = null;
        target.llTotalCredits = null;
        target.llAvailableCredits = null;
        target.tvAvailableCreditsLabel = null;
        target.tvAvailableCredits = null;
        target.rvCategory = null;
        target.tvServiceHeader = null;
        target.llCreditHeader = null;
        target.redemptionCenterName = null;
        target.redemptionLabel = null;
    }
}
