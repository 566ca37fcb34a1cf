package com.cytevik.customer.screen.login;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.login.ChangeGuestPasswordRequest;
import com.cytevik.customer.models.login.ChangeGuestPasswordResponse;

/**
 * Contract between the change-password screen and its presenter.
 */
public interface LoginContract {

    interface ChangePasswordPresenter extends BasePresenter {
        void changePassword(ChangeGuestPasswordRequest request);
    }

    interface ChangePasswordView extends BaseView<ChangePasswordPresenter> {
        void onPasswordChanged(ChangeGuestPasswordResponse response);

        void showProgress(boolean show);

        void hideProgress();
    }
}
