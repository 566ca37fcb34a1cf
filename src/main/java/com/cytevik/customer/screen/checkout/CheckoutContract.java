package com.cytevik.customer.screen.checkout;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.CheckoutRequestModel;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.membership.AddMembershipRequest;
import com.cytevik.customer.models.membership.AddPaymentResponse;
import com.cytevik.customer.models.membership.ApplyCampaignRequest;
import com.cytevik.customer.models.membership.ApplyCampaignResponse;
import com.cytevik.customer.models.membership.ProcessBasicPricingResponse;
import com.cytevik.customer.models.membership.RemovePaymentRequest;
import com.cytevik.customer.models.membership.RemovePaymentResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;

/**
 * Pairs the checkout screen with CheckoutPresenterImpl.
 */
public interface CheckoutContract {
    interface CheckoutView extends BaseView<CheckoutPresenter> {
        void showCheckout(CheckoutResponseModel response);

        void onApplyCampaignResponse(ApplyCampaignResponse response);

        void onAddPaymentResponse(AddPaymentResponse response);

        void onRemovePaymentResponse(RemovePaymentResponse response);

        void onInvoiceSettingsLoaded(InvoiceSettingResponse response);

        void onBasicPricingProcessed(ProcessBasicPricingResponse response);

        void onCenterSettingLoaded(GetCenterSettingResponse response);

        void setProgressVisible(boolean visible);

        void showError(String message);

        /**
         * Implemented by the view but not called by CheckoutPresenterImpl.
         */
        void onDismissed();
    }

    interface CheckoutPresenter extends BasePresenter {
        /**
         * Checks the invoice out; its id is kept for refresh.
         */
        void checkout(CheckoutRequestModel request);

        /**
         * Loads the invoice alone, shown through showCheckout like a checkout.
         */
        void fetchInvoice(String invoiceId);

        void fetchCenterSettings(String centerId);

        /**
         * The invoice's own center: loads its invoice settings, whose tip settings the tip screen
         * reads from the session.
         */
        void setCenterId(String centerId);

        /**
         * After a payment change: re-prices the last invoice.
         */
        void refresh();

        void applyCampaign(ApplyCampaignRequest request);

        void addMembership(String invoiceId, AddMembershipRequest request);

        void removePayment(RemovePaymentRequest request);
    }
}
