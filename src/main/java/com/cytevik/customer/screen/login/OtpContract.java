package com.cytevik.customer.screen.login;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.otp.SendOtpReq;
import com.cytevik.customer.models.otp.SendOtpResponse;
import com.cytevik.customer.models.otp.VerifyOtpRequest;
import com.cytevik.customer.models.otp.VerifyOtpResponse;

/**
 * Contract between the one-time-password screen and OtpPresenter.
 */
public interface OtpContract {

    interface Presenter extends BasePresenter {
        void sendOtp(SendOtpReq sendOtpReq);

        void verifyOtp(VerifyOtpRequest verifyOtpRequest);

        void fetchOrganisationCatalogue();
    }

    interface View extends BaseView<Presenter> {
        void showSendOtpResponse(SendOtpResponse sendOtpResponse);

        void showVerifyOtpResponse(VerifyOtpResponse verifyOtpResponse);

        void showOrganisationCatalog(OrganisationCatalogResModel catalog);

        void showLoading(boolean loading);

        void showError();
    }
}
