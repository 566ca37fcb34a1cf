/*
 * Each presenter request answers through its matching view callback, or through showError when it
 * fails.
 */
package com.cytevik.customer.screen.tips;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.models.appointment.CheckoutRequestModel;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;

/**
 * Pairs the tip screen with TipPresenter. The presenter hands itself over through onPresenterSet.
 */
public interface TipContract {
    interface TipContractView {
        /**
         * Called from the presenter's constructor, so before any request is made.
         */
        void onPresenterSet(TipContractPresenter presenter);

        void onInvoiceLoaded(CheckoutResponseModel response);

        void onInvoiceSettingsLoaded(InvoiceSettingResponse response);

        void onAutoPayLoaded(AutoPayGetResponse response);

        /**
         * The tip was charged to the card on file.
         */
        void onPaymentSuccess();

        /**
         * May receive null when the failure carries no message.
         */
        void showError(String errorMessage);
    }

    interface TipContractPresenter extends BasePresenter {
        void loadInvoiceDetails(CheckoutRequestModel request);

        void loadInvoiceSettings(String centerId);

        void loadAutoPaySettings(String guestId);

        void initializePayment(InitializePaymentRequest request);
    }
}
