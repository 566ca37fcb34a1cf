/*
 * Fetches a membership's balance and a category's catalog services through the shared API client,
 * running each request on the io scheduler and delivering its outcome to the view on the Android
 * main thread. Each load turns the view's loading indicator on before subscribing and off again on
 * success or failure. Every subscription is collected in one CompositeSubscription, so unsubscribe
 * cancels all requests still in flight together.
 */
package com.cytevik.customer.screen.account.membership;

import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.membership.MembershipBalanceResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

public class MembershipDetailsPresenterImpl implements MembershipDetailsContract.MembershipDetailsPresenter {
    MembershipDetailsContract.MembershipDetailsView view;
    /**
     * Holds every request started by this presenter; once unsubscribe has run, RxJava's
     * CompositeSubscription cancels any subscription added afterwards immediately, so the
     * presenter should not be reused after that.
     */
    rx.subscriptions.CompositeSubscription subscriptions;

    MembershipDetailsPresenterImpl(MembershipDetailsContract.MembershipDetailsView view) {
        this.view = view;
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadMembership(String membershipId) {
        view.setLoading(true);
        Subscription subscription = ApiClient.getApi().fetchMembershipBalance(membershipId)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<MembershipBalanceResponse>() {
                    @Override
                    protected void handleResult(MembershipBalanceResponse o) {
                        view.setLoading(false);
                        view.onBalanceLoaded(o);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // A failure only clears the indicator and tells the view nothing else, so
                        // the screen keeps whatever it showed before the request.
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadServices(String locationId, String serviceCategoryId) {
        view.setLoading(true);
        // The fragment calls this with an empty locationId, so in practice the request is keyed by
        // serviceCategoryId and the fixed 100.
        Subscription subscription = ApiClient.getApi().fetchCatalogServices(locationId, serviceCategoryId, 100)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CatalogServiceResponse>() {
                    @Override
                    protected void handleResult(CatalogServiceResponse o) {
                        view.onServicesLoaded(o);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // After this, no pending result reaches the view, and any later load is cancelled as soon
        // as it is added.
        subscriptions.unsubscribe();
    }
}
