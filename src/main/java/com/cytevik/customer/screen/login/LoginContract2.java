/*
 * Defines the login screen's presenter, which starts password login, forgot-password requests and
 * auto-pay lookups, and the view that receives each result, an error string and the loading state.
 */
package com.cytevik.customer.screen.login;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.login.LoginReqModel;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;

public interface LoginContract2 {

    interface LoginPresenter extends BasePresenter {
        void login(LoginReqModel loginReqModel);

        void forgetPassword(ForgetPasswordReqModel forgetPasswordReqModel);

        void getAutoPayDetails(String pin);
    }

    interface LoginView extends BaseView<LoginPresenter> {
        void showLoginResponse(LoginResponseModel responseModel);

        void showForgetPasswordResponse(ForgetPasswordResponseModel responseModel);

        void showAutoPayResponse(AutoPayGetResponse autoPayGetResponse);

        /**
         * LoginPresenterImpl passes the exception's message here, and an empty string when the
         * auto-pay lookup fails.
         */
        void showError(String errorStr);

        void showLoading(boolean showLoading);
    }
}
