/*
 * Sends four AutoPay requests through ApiClient and hands each result to the view. Each method
 * runs its call on the io scheduler, delivers it on the Android main thread, and adds the
 * subscription to one CompositeSubscription. unsubscribe cancels all of them at once. In RxJava, a
 * CompositeSubscription that has been unsubscribed also cancels anything added to it later, so
 * this presenter cannot be reused after unsubscribe.
 */
package com.cytevik.customer.screen.autopay;

import android.util.Log;

import com.cytevik.customer.models.enums.AutoPayStatus;
import com.cytevik.customer.models.payment.AuthorizationResponseModel;
import com.cytevik.customer.models.payment.AutoPayConfigRequest;
import com.cytevik.customer.models.payment.AutoPayConfigResponse;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.GetUserPaymentAccountsResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * AutoPay requests for AutoPayConfigurationFragment. The two loads start from the fragment's
 * onCreate, before its views exist, so only the save and the authorization check show progress. A
 * failure is only logged, and a failed save also resets the view.
 */
public class AutoPayPresenterImpl implements AutoPayContract2.AutoPayPresenter {
    public static final String TAG = "AutoPayPresenterImpl";
    private final AutoPayContract2.AutoPayView view;
    /**
     * Holds every request this presenter starts, so one unsubscribe call can cancel them all.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public AutoPayPresenterImpl(AutoPayContract2.AutoPayView view) {
        this.view = view;
        // The presenter registers itself with the view, so the view has its presenter as soon as
        // this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        // Cancels pending requests so that no callbacks reach a view that is gone.
        subscriptions.unsubscribe();
    }

    @Override
    public void loadPaymentAccounts(String guestId, String centerId, String source, int accountsFrom) {
        // accountsFrom is passed before source, which is the reverse of this method's own
        // parameter order.
        Subscription subscription = ApiClient.getApi().fetchGuestPaymentAccounts(guestId, centerId, accountsFrom, source)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GetUserPaymentAccountsResponse>() {
                    @Override
                    protected void handleResult(GetUserPaymentAccountsResponse result) {
                        view.onPaymentAccountsLoaded(result);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // A failed load produces no view callback, so the view keeps whatever it
                        // already showed.
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadAutoPaySettings(String guestId, final boolean fromSave) {
        Subscription subscription = ApiClient.getApi().fetchAutoPayConfiguration(guestId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<AutoPayGetResponse>() {
                    @Override
                    protected void handleResult(AutoPayGetResponse result) {
                        // fromSave is passed through unchanged, letting the view tell a reload
                        // after a save apart from the first load.
                        view.onAutoPayStatus(result, fromSave);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void saveAutoPayConfig(String guestId, AutoPayConfigRequest request) {
        // Progress is shown before the request is sent, and both result branches hide it again.
        view.showProgress(true);
        Subscription subscription = ApiClient.getApi().saveAutoPayConfiguration(guestId, request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<AutoPayConfigResponse>() {
                    @Override
                    protected void handleResult(AutoPayConfigResponse result) {
                        // The result is handed over before progress is hidden.
                        view.onAutoPayConfigured(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        // The view is reset first and progress hidden afterwards.
                        view.onReset();
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void checkAuthorizations(String guestId) {
        view.showProgress(true);
        // Asks only for authorizations carrying the AUTHSUCCESS status value.
        Subscription subscription = ApiClient.getApi().fetchAuthorizations(guestId, AutoPayStatus.AUTHSUCCESS.getValue())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<AuthorizationResponseModel>() {
                    @Override
                    protected void handleResult(AuthorizationResponseModel result) {
                        view.onAuthorizationChecked(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        // On failure, the view gets no onAuthorizationChecked call; only the
                        // progress indicator is hidden.
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }
}
