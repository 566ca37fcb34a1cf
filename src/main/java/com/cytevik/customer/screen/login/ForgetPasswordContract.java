/*
 * Pairs the forgot-password screen's presenter, which starts the password reset and user-name
 * check requests, with the view callbacks that receive each result, an error string and the
 * loading state; BaseView ties the view to this presenter type.
 */
package com.cytevik.customer.screen.login;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.login.CheckUserNameResponse;

public interface ForgetPasswordContract {

    interface ForgetPasswordPresenter extends BasePresenter {
        void forgetPassword(ForgetPasswordReqModel forgetPasswordReqModel);
        void checkUserName(String userName);
    }

    interface ForgetPasswordView extends BaseView<ForgetPasswordPresenter> {
        void showForgetPasswordResponse(ForgetPasswordResponseModel responseModel);
        void showCheckUserNameResponse(CheckUserNameResponse responseModel);
        void showError(String errorStr);
        void showLoading(boolean showLoading);
    }
}
