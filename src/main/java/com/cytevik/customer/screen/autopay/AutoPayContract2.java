package com.cytevik.customer.screen.autopay;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.payment.AuthorizationResponseModel;
import com.cytevik.customer.models.payment.AutoPayConfigRequest;
import com.cytevik.customer.models.payment.AutoPayConfigResponse;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.GetUserPaymentAccountsResponse;

/**
 * Pairs the AutoPay configuration screen with AutoPayPresenterImpl.
 */
public interface AutoPayContract2 {
    interface AutoPayView extends BaseView<AutoPayPresenter> {
        void showProgress(boolean show);

        void onPaymentAccountsLoaded(GetUserPaymentAccountsResponse response);

        /**
         * fromSave is the flag passed to loadAutoPaySettings.
         */
        void onAutoPayStatus(AutoPayGetResponse response, boolean fromSave);

        void onAutoPayConfigured(AutoPayConfigResponse response);

        void onAuthorizationChecked(AuthorizationResponseModel response);

        /**
         * A save failed; the screen may reset its controls.
         */
        void onReset();
    }

    interface AutoPayPresenter extends BasePresenter {
        void loadPaymentAccounts(String guestId, String centerId, String source, int accountsFrom);

        void loadAutoPaySettings(String guestId, boolean fromSave);

        void saveAutoPayConfig(String guestId, AutoPayConfigRequest request);

        /**
         * Looks for authorized, not yet captured AutoPay charges, which keep AutoPay from being
         * turned off.
         */
        void checkAuthorizations(String guestId);
    }
}
