package com.cytevik.customer.screen.webview;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;

/**
 * Pairs the payment web view with WebPaymentPresenter. Each initialize call answers with the
 * hosted payment page to load.
 */
public interface WebPaymentContract {
    interface ViewContract extends BaseView<PresenterContract> {
        void setLoading(boolean active);

        /**
         * Answer to initializePayment; also shows any error it carries.
         */
        void showPaymentResult(InitializePaymentResponse result);

        /**
         * Answer to initializeSavedCardPayment.
         */
        void onPaymentInitialized(InitializePaymentResponse response);

        /**
         * Answer to initializeSaveCard.
         */
        void onSaveCardInitialized(InitializePaymentResponse response);
    }

    interface PresenterContract extends BasePresenter {
        void initializePayment(InitializePaymentRequest paymentRequest);

        void initializeSavedCardPayment(InitializePaymentRequest paymentRequest);

        void initializeSaveCard(InitializePaymentRequest paymentRequest);
    }
}
