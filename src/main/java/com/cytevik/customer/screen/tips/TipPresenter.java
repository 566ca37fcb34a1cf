/*
 * Runs the tip screen's server requests through ApiClient. Each one subscribes on the IO scheduler
 * and delivers its result on the Android main thread to a view callback. All four requests follow
 * the same pattern and share one CompositeSubscription. unsubscribe cancels them all and stops
 * further callbacks. After that, any subscription added to the composite is unsubscribed at once,
 * so the presenter isn't reusable. The constructor registers itself with the view right away.
 */
package com.cytevik.customer.screen.tips;

import android.util.Log;

import com.cytevik.customer.models.appointment.CheckoutRequestModel;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Requests of the tip screen: the invoice and its center's tip settings, and charging a tip to the
 * AutoPay card. A failure reaches the view as showError with the failure's message.
 */
public class TipPresenter implements TipContract.TipContractPresenter {
    /**
     * Log tag for failures.
     */
    public static final String TAG = "TipPresenter";
    private final TipContract.TipContractView view;
    /**
     * Holds every request started by this presenter until unsubscribe.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public TipPresenter(TipContract.TipContractView view) {
        this.view = view;
        // Runs inside the constructor, so the view must be ready to accept the presenter as soon
        // as it is created.
        view.onPresenterSet(this);
    }

    @Override
    public void unsubscribe() {
        // After this, pending responses are dropped without reaching the view.
        subscriptions.unsubscribe();
    }

    @Override
    public void loadInvoiceDetails(CheckoutRequestModel request) {
        // The request model is sent as given; the result reaches onInvoiceLoaded.
        Subscription subscription = ApiClient.getApi().checkoutInvoice(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CheckoutResponseModel>() {
                    @Override
                    protected void handleResult(CheckoutResponseModel result) {
                        view.onInvoiceLoaded(result);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // Logged, then passed on; getLocalizedMessage may be null, which showError
                        // then receives.
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError(e.getLocalizedMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadInvoiceSettings(String centerId) {
        Subscription subscription = ApiClient.getApi().fetchInvoiceSettings(centerId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InvoiceSettingResponse>() {
                    @Override
                    protected void handleResult(InvoiceSettingResponse result) {
                        view.onInvoiceSettingsLoaded(result);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError(e.getLocalizedMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadAutoPaySettings(String guestId) {
        // Loads the AutoPay configuration for the given guest id.
        Subscription subscription = ApiClient.getApi().fetchAutoPayConfiguration(guestId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<AutoPayGetResponse>() {
                    @Override
                    protected void handleResult(AutoPayGetResponse result) {
                        view.onAutoPayLoaded(result);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError(e.getLocalizedMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * A response without an error counts as paid; otherwise its error message is shown.
     */
    @Override
    public void initializePayment(InitializePaymentRequest request) {
        Subscription subscription = ApiClient.getApi().initializePayment(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InitializePaymentResponse>() {
                    @Override
                    protected void handleResult(InitializePaymentResponse result) {
                        // A null result takes the else branch and shows null. A result with an
                        // error shows that error's message, and onPaymentSuccess is not called.
                        if (result != null && result.getError() == null) {
                            view.onPaymentSuccess();
                        } else {
                            view.showError(result != null ? result.getError().getMessage() : null);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError(e.getLocalizedMessage());
                    }
                });
        // Added like the others, so unsubscribe also drops the response of a pending charge.
        subscriptions.add(subscription);
    }
}
