/*
 * Sends the three payment initializations to the API. Each call runs on the io scheduler and
 * delivers its result on the main thread to the matching view callback: showPaymentResult,
 * onPaymentInitialized or onSaveCardInitialized. Every subscription goes into one
 * CompositeSubscription, so unsubscribe cancels all pending calls. The view's loading state is
 * switched on before the plain and save-card calls and off when they end; the saved-card call only
 * switches it off, and only on success.
 */
package com.cytevik.customer.screen.webview;

import android.util.Log;

import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.screen.account.GuestPresenter;

import rx.Subscription;

public class WebPaymentPresenter implements WebPaymentContract.PresenterContract {

    /**
     * Logs appear under GuestPresenter's simple class name.
     */
    public static final String TAG = GuestPresenter.class.getSimpleName();
    private final WebPaymentContract.ViewContract view;
    private rx.subscriptions.CompositeSubscription subscriptions;

    public WebPaymentPresenter(WebPaymentContract.ViewContract view) {

        this.view = view;
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
        // Hands itself to the view at construction, before any request is made.
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        // Once a CompositeSubscription is unsubscribed, any subscription added later is
        // unsubscribed at once, so calls made after this never deliver.
        subscriptions.unsubscribe();
    }

    @Override
    public void initializePayment(InitializePaymentRequest paymentRequest) {

        view.setLoading(true);

        // subscribeOn puts the network call on the io pool; observeOn brings handleResult and
        // handleFailure back to the main thread, where the view may touch its widgets.
        Subscription cartSubscription = ApiClient.getApi()
                .initializePayment(paymentRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InitializePaymentResponse>() {
                    @Override
                    protected void handleResult(InitializePaymentResponse result) {
                        view.showPaymentResult(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // A failure only logs and clears loading; the view gets no callback.
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.setLoading(false);
                    }
                });
        subscriptions.add(cartSubscription);
    }

    @Override
    public void initializeSavedCardPayment(InitializePaymentRequest paymentRequest) {
        // Uses the cloud-payment endpoint; results go to onPaymentInitialized.
        Subscription cartSubscription = ApiClient.getApi()
                .initializeCloudPayment(paymentRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InitializePaymentResponse>() {
                    @Override
                    protected void handleResult(InitializePaymentResponse result) {
                        view.onPaymentInitialized(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                    }
                });
        subscriptions.add(cartSubscription);
    }

    @Override
    public void initializeSaveCard(InitializePaymentRequest paymentRequest) {
        view.setLoading(true);
        // Uses the save-card endpoint; results go to onSaveCardInitialized.
        Subscription cartSubscription = ApiClient.getApi()
                .initializeSaveCard(paymentRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InitializePaymentResponse>() {
                    @Override
                    protected void handleResult(InitializePaymentResponse result) {
                        view.onSaveCardInitialized(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "initializeSaveCard failure: " + e.getLocalizedMessage());
                        view.setLoading(false);
                    }
                });
        subscriptions.add(cartSubscription);

    }
}
