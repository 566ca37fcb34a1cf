/*
 * Drives two slot network calls for a bottom-sheet view: reserving a slot and fetching available
 * times. Each call turns the view's loading state on, runs the request on the Rx io scheduler, and
 * delivers the outcome on the Android main thread. On both success and failure it tells the view
 * what happened and then turns loading off again. Every subscription is collected in one
 * composite, so unsubscribe() cancels any request still in flight.
 */
package com.cytevik.customer.screen.bottomsheet;

import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

public class BottomSheetPresenterImpl implements BottomSheetContract.Presenter {

    private BottomSheetContract.View2 view;
    /**
     * After unsubscribe() on an RxJava 1 CompositeSubscription, any subscription added later is
     * unsubscribed at once, so this presenter cannot start working requests after that call.
     */
    private rx.subscriptions.CompositeSubscription disposables;

    /**
     * The constructor registers this instance with the view through setPresenter, so the view is
     * wired up as soon as the presenter exists.
     */
    public BottomSheetPresenterImpl(BottomSheetContract.View2 view) {
        this.view = view;
        this.disposables = new rx.subscriptions.CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void reserveSlot(ReserveSlotRequest request) {
        view.setLoading(true);
        Subscription disposable = ApiClient.getApi()
                .reserveSlots(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ReserveSlotResponse>() {
                    @Override
                    protected void handleResult(ReserveSlotResponse result) {
                        view.onSlotReserved(result);
                        view.setLoading(false);

                    }

                    @Override
                    protected void handleFailure(Throwable t) {
                        // No error reaches the view on a failed reservation; the view is told to
                        // clear its slots instead.
                        view.clearSlots();
                        view.setLoading(false);
                    }
                });
        // The returned handle is kept in disposables so that unsubscribe() can reach every request
        // started here.
        disposables.add(disposable);
    }

    @Override
    public void fetchAvailableTimes(AvailableTimeRequestModel request) {
        view.setLoading(true);
        Subscription disposable = ApiClient.getApi()
                .fetchAvailableTimes(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<AvailableTimeResponseModel>() {
                    @Override
                    protected void handleResult(AvailableTimeResponseModel result) {
                        view.onAvailableTimes(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable t) {
                        // A failed lookup sends the view back to its find-slot prompt instead of
                        // showing an error.
                        view.showFindSlotPrompt();
                        view.setLoading(false);
                    }
                });
        disposables.add(disposable);
    }


    @Override
    public void unsubscribe() {
        // Cancels every pending request, so no result or failure callback runs for them
        // afterwards.
        disposables.unsubscribe();
    }
}
