/*
 * Drives the login screen's network calls: password token login, forgotten-password requests and
 * the auto-pay configuration lookup. Each method turns loading on, subscribes on the io scheduler,
 * handles the reply on the main thread and turns loading off in both the result and failure
 * handlers. Login also copies parts of the reply into session and preference storage, and the
 * forgot-password call records a success or failure analytics event. All subscriptions share one
 * composite, which unsubscribe cancels together.
 */
package com.cytevik.customer.screen.login;

import android.util.Log;

import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.login.LoginReqModel;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import rx.Subscription;

import java.util.HashMap;

public class LoginPresenterImpl implements LoginContract2.LoginPresenter {
    /**
     * Tag passed to Log.e in each failure handler.
     */
    public static final String TAG = "h";

    private final LoginContract2.LoginView view;

    private rx.subscriptions.CompositeSubscription compositeDisposable;

    public LoginPresenterImpl(LoginContract2.LoginView view) {
        this.compositeDisposable = new rx.subscriptions.CompositeSubscription();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        this.compositeDisposable.unsubscribe();
    }


    @Override
    public void login(LoginReqModel loginReqModel) {
        view.showLoading(true);
        // Login and forgetPassword select the standard API key header first; getAutoPayDetails
        // leaves the active header unchanged.
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        // Credentials and app identifiers are passed as separate fields taken from the request
        // model, followed by the fixed arguments 1 and true.
        Subscription subscription = ApiClient.getApi().requestTokenWithPassword(
                loginReqModel.getGrantType(),
                loginReqModel.getUsername(),
                loginReqModel.getPassword(),
                loginReqModel.getClientId(),
                loginReqModel.getAppId(),
                loginReqModel.getAppSecret(),
                1,
                true
        )
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<LoginResponseModel>() {
                    @Override
                    protected void handleResult(LoginResponseModel loginResponseModel) {
                        // The view sees the reply before the session is updated, so anything it
                        // reads from SessionData or Prefs during this call still holds the
                        // previous values.
                        view.showLoginResponse(loginResponseModel);

                        // The centre id becomes the session's centre code and the centre name
                        // becomes its last search.
                        SessionData.peekInstance().setCenterCode(loginResponseModel.getCenterId());
                        SessionData.peekInstance().setLastSearch(loginResponseModel.getCenterName());
                        // Saves the user id under user_id, then resets the network retry state
                        // after the successful login.
                        Prefs.put("user_id", loginResponseModel.getUserId());
                        AppUtils.resetNetworkRetry();
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());

                        // The error text is the localized exception message; loading is turned off
                        // after the view has shown it.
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
                        HashMap<String, String> eventProperties = new HashMap<>();
                        // getSuccess returns a Boolean, so a null reply or a null flag is recorded
                        // as a failure rather than being unboxed.
                        if (forgetPasswordResponseModel != null && forgetPasswordResponseModel.getSuccess() != null && forgetPasswordResponseModel.getSuccess()) {
                            eventProperties.put("status", "success");
                            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.FORGET_PASSWORD, eventProperties);
                        } else {
                            eventProperties.put("status", "failure");
                            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.FORGET_PASSWORD, eventProperties);
                        }
                    }

                    // Transport or parse errors are tracked as failures before the view is told
                    // about them.
                    @Override
                    protected void handleFailure(Throwable e) {
                        HashMap<String, String> eventProperties = new HashMap<>();
                        eventProperties.put("status", "failure");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.FORGET_PASSWORD, eventProperties);
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError(e.getMessage());
                        view.showLoading(false);
                    }
                });

        compositeDisposable.add(subscription);
    }

    @Override
    public void getAutoPayDetails(String pin) {
        view.showLoading(true);
        Subscription subscription = ApiClient.getApi()
                .fetchAutoPayConfiguration(pin)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<AutoPayGetResponse>() {
                    @Override
                    protected void handleResult(AutoPayGetResponse getAutoPayResponse) {
                        view.showAutoPayResponse(getAutoPayResponse);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());

                        // On failure the view first receives a null auto-pay response and then an
                        // empty error string, so showAutoPayResponse has to accept null.
                        view.showAutoPayResponse(null);
                        view.showError("");
                        view.showLoading(false);
                    }
                });

        compositeDisposable.add(subscription);
    }
}
