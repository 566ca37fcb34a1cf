/*
 * Loads a service's variants for a center and booked local time through ApiClient, and gives the
 * view either the response or an error. The progress indicator turns on before the call and off
 * after either outcome. The request runs on the io scheduler, and results are delivered on the
 * Android main thread. Each call's Subscription is added to one CompositeSubscription that the
 * presenter holds.
 */
package com.cytevik.customer.screen.addon;

import android.util.Log;

import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

public class ServiceVariantPresenterImpl
        implements ServiceVariantContract.ServiceVariantPresenter {
    public static final String TAG = "b";

    private final ServiceVariantContract.ServiceVariantView view;
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Registers itself with the view through setPresenter during construction, so the view has its
     * presenter as soon as this constructor returns.
     */
    public ServiceVariantPresenterImpl(ServiceVariantContract.ServiceVariantView view) {
        this.view = view;
        subscriptions = new rx.subscriptions.CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void loadVariants(String serviceId, String centerId, String bookedLocalTime) {
        view.showProgress(true);
        Subscription subscription = ApiClient
                .getApi()
                .fetchServiceVariants(serviceId, centerId, bookedLocalTime)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ServiceVariantListingResponse>() {
                    // Variants are handed over before the progress indicator is hidden.
                    @Override
                    protected void handleResult(ServiceVariantListingResponse result) {
                        view.showVariants(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable exception) {
                        // Logs under TAG with the exception's localized message, then shows the
                        // error before hiding progress.
                        Log.e(TAG, String.format("%s: %s", "failure", exception.getLocalizedMessage()));
                        view.showError();
                        view.showProgress(false);
                    }
                });
        // Kept in the composite, so one object holds every call started by this presenter.
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
    }
}
