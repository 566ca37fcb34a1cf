/*
 * Runs the two network calls of the forgot-password flow, a user-name check and the reset request,
 * on the io scheduler and hands each result to the view on the main thread. Both calls first make
 * the standard API key header the active one in AppConfig. Both turn loading on and then turn it
 * off again in the success path and in the failure path. All subscriptions go into one composite,
 * so unsubscribe cancels every pending reply together.
 */
package com.cytevik.customer.screen.login;

import android.util.Log;

import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.login.CheckUserNameResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AppConfig;

import rx.Subscription;

public class ForgetPasswordPresenterImpl implements ForgetPasswordContract.ForgetPasswordPresenter {
    /**
     * Tag passed to Log.e in the failure handlers below.
     */
    public static final String TAG = "d";

    private final ForgetPasswordContract.ForgetPasswordView view;

    private rx.subscriptions.CompositeSubscription compositeDisposable;

    public ForgetPasswordPresenterImpl(ForgetPasswordContract.ForgetPasswordView view) {
        this.compositeDisposable = new rx.subscriptions.CompositeSubscription();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        this.compositeDisposable.unsubscribe();
    }

    @Override
    public void checkUserName(String userName) {
        // Makes the standard API key header the active one before the request is created, as
        // forgetPassword also does; here it happens before loading is shown, in forgetPassword
        // after.
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        view.showLoading(true);
        Subscription subscription = ApiClient.getApi().checkUserName(userName)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CheckUserNameResponse>() {
                    @Override
                    protected void handleResult(CheckUserNameResponse checkUserNameResponse) {
                        // The response reaches the view before loading is hidden, so the view
                        // updates its content while the loading indicator is still up.
                        view.showCheckUserNameResponse(checkUserNameResponse);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        // Passes the localized message, while forgetPassword passes getMessage();
                        // either can be null for an exception that carries no message.
                        view.showError(e.getLocalizedMessage());
                        view.showLoading(false);


                    }
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void forgetPassword(ForgetPasswordReqModel forgetPasswordReqModel) {
        view.showLoading(true);
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        Subscription subscription = ApiClient.getApi()
                .requestForgottenPassword(forgetPasswordReqModel)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ForgetPasswordResponseModel>() {
                    @Override
                    protected void handleResult(ForgetPasswordResponseModel forgetPasswordResponseModel) {
                        view.showForgetPasswordResponse(forgetPasswordResponseModel);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());

                        view.showError(e.getMessage());
                        view.showLoading(false);
                    }
                });

        compositeDisposable.add(subscription);
    }
}
