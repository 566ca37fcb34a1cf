/*
 * Sends a guest password change request off the main thread and reports the outcome to the view on
 * the main thread, recording an analytics event for either outcome. The constructor registers the
 * presenter with the view. Each changePassword call adds its subscription to one
 * CompositeSubscription, and unsubscribe cancels all of them together, so pending replies stop
 * reaching the view once the screen is torn down.
 */
package com.cytevik.customer.screen.login;

import com.cytevik.customer.models.login.ChangeGuestPasswordRequest;
import com.cytevik.customer.models.login.ChangeGuestPasswordResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;

import rx.Subscription;

import java.util.HashMap;

public class ChangeGuestPasswordPresenter implements LoginContract.ChangePasswordPresenter {

    private LoginContract.ChangePasswordView view;
    /**
     * Holds the in-flight request subscriptions; in RxJava 1, once a composite is unsubscribed,
     * anything added to it later is unsubscribed at once.
     */
    private rx.subscriptions.CompositeSubscription compositeDisposable;

    public ChangeGuestPasswordPresenter(LoginContract.ChangePasswordView view) {
        this.compositeDisposable = new rx.subscriptions.CompositeSubscription();
        this.view = view;
        // Hands this presenter to the view as soon as it is built, so the view has its presenter
        // before any request is made.
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        this.compositeDisposable.unsubscribe();
    }

    @Override
    public void changePassword(ChangeGuestPasswordRequest request) {
        // Both handlers turn loading off, so every call ends with showProgress(false).
        view.showProgress(true);
        Subscription subscription = ApiClient.getApi()
                .changeGuestPassword(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ChangeGuestPasswordResponse>() {
                    @Override
                    protected void handleResult(ChangeGuestPasswordResponse changeGuestPasswordResponse) {

                        view.showProgress(false);
                        // The view gets the raw response, which may be null, before the status is
                        // decided; the analytics check below treats null the same as isSuccess()
                        // returning false.
                        view.onPasswordChanged(changeGuestPasswordResponse);
                        HashMap<String, String> eventProperties = new HashMap<>();
                        if (changeGuestPasswordResponse != null && changeGuestPasswordResponse.isSuccess()) {
                            eventProperties.put("status", "success");
                            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.CHANGE_PASSWORD, eventProperties);
                        } else {
                            eventProperties.put("status", "failure");
                            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.CHANGE_PASSWORD, eventProperties);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        HashMap<String, String> eventProperties = new HashMap<>();
                        eventProperties.put("status","failure");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.CHANGE_PASSWORD, eventProperties);
                        view.showProgress(false);
                        view.hideProgress();
                    }
                });

        compositeDisposable.add(subscription);

    }
}
