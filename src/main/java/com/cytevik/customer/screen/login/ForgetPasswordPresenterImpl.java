package com.cytevik.customer.screen.login;

import android.util.Log;

import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.login.CheckUserNameResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AppConfig;

import e.k;

/**
 * Runs the user-name check and forgot-password requests. Both set the active API key header to
 * AppConfig.apiKeyHeader before calling the API.
 */
public class ForgetPasswordPresenterImpl implements ForgetPasswordContract.ForgetPasswordPresenter {
    public static final String TAG = "d";

    private final ForgetPasswordContract.ForgetPasswordView view;

    private e.h.b_2 compositeDisposable;

    public ForgetPasswordPresenterImpl(ForgetPasswordContract.ForgetPasswordView view) {
        this.compositeDisposable = new e.h.b_2();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void dispose() {
        this.compositeDisposable.o_();
    }

    @Override
    public void checkUserName(String userName) {
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        view.showLoading(true);
        k subscription = ApiClient.getApi().checkUserName(userName)
                .b(e.g.a_2.a())
                .a(e.a.b.a_2.a())
                .b(new ResponseSubscriber<CheckUserNameResponse>() {
                    @Override
                    protected void handleResult(CheckUserNameResponse checkUserNameResponse) {
                        // The view handles the response while loading is still shown. Loading is
                        // hidden only afterwards.
                        view.showCheckUserNameResponse(checkUserNameResponse);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        // getLocalizedMessage can return null, so showError must accept null.
                        view.showError(e.getLocalizedMessage());
                        view.showLoading(false);


                    }
                });
        compositeDisposable.a(subscription);
    }

    @Override
    public void forgetPassword(ForgetPasswordReqModel forgetPasswordReqModel) {
        view.showLoading(true);
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        k subscription = ApiClient.getApi()
                .forgetPassword(forgetPasswordReqModel)
                .b(e.g.a_2.a())
                .a(e.a.b.a_2.a())
                .b(new ResponseSubscriber<ForgetPasswordResponseModel>() {
                    @Override
                    protected void handleResult(ForgetPasswordResponseModel forgetPasswordResponseModel) {
                        view.showForgetPasswordResponse(forgetPasswordResponseModel);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());

                        // This path passes getMessage. For Throwable the two differ only when a
                        // subclass localizes its message.
                        view.showError(e.getMessage());
                        view.showLoading(false);
                    }
                });

        compositeDisposable.a(subscription);
    }
}
