/*
 * Fetches the center list for a location-search view off the main thread and hands the result back
 * on it. The constructor registers the presenter with the view, then loadCenters shows progress,
 * runs fetchCenters on the io scheduler and delivers the response or failure on the Android main
 * thread. Every request's subscription joins one CompositeSubscription, so a single unsubscribe
 * from the view's teardown stops all pending deliveries.
 */
package com.cytevik.customer.screen.location;

import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CenterSearchPresenter implements LocationSearchContract.LocationSearchPresenter {


    private LocationSearchContract.LocationSearchView view;
    /**
     * Once unsubscribed, a CompositeSubscription also unsubscribes anything added later, so
     * loadCenters after unsubscribe delivers nothing.
     */
    private CompositeSubscription subscriptions;

    public CenterSearchPresenter(LocationSearchContract.LocationSearchView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadCenters(boolean includeStarred, String include, String select, String serviceIds) {
        view.showProgress(true);
        Subscription subscription = ApiClient.getApi()
                .fetchCenters(includeStarred, include, select, serviceIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CenterResponseModel>() {
                    @Override
                    protected void handleResult(CenterResponseModel centerResponse) {
                        view.onCentersLoaded(centerResponse);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable ex) {
                        // On failure the view only loses its progress indicator; onCentersLoaded
                        // is not called.
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }
}
