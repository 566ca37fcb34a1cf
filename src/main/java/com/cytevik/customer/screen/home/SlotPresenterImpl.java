/*
 * Runs three slot operations as single API requests on the io scheduler, with results delivered on
 * the Android main thread. Each call first turns the loading indicator on. On success or failure
 * it calls exactly one result or error method on the view, then turns the indicator off. All
 * subscriptions share one CompositeSubscription, so unsubscribe cancels every pending request and
 * any later call is cancelled as soon as it is added.
 */
package com.cytevik.customer.screen.home;

import android.util.Log;

import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class SlotPresenterImpl implements SlotContract.SlotPresenter {
  /**
   * Log tag for the failure messages below.
   */
  public static final String TAG = "d";
  private final SlotContract.SlotView view;

  private CompositeSubscription disposables;

  public SlotPresenterImpl(SlotContract.SlotView view) {
    this.view = view;
    this.disposables = new CompositeSubscription();
    view.setPresenter(this);
  }

  @Override public void unsubscribe() {
    disposables.unsubscribe();
  }

  @Override public void loadAvailableTimes(AvailableTimeRequestModel model) {
    // Overlapping calls turn loading on and off independently. With two requests pending, the
    // first to finish hides the indicator while the other is still running.
    view.showLoading(true);
    Subscription subscription = ApiClient.getApi()
        .fetchAvailableTimes(model)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<AvailableTimeResponseModel>() {
          // In both callbacks the view receives the data or error before loading is hidden.
          @Override protected void handleResult(AvailableTimeResponseModel upcomingAppts) {
            view.showAvailableTimes(upcomingAppts);
            view.showLoading(false);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "AvailableTime failure: " + error.getLocalizedMessage());
            view.showAvailableTimeError();
            view.showLoading(false);
          }
        });
    disposables.add(subscription);
  }

  /**
   * Receives what the contract calls appointmentId and passes it unchanged as the third request
   * argument.
   */
  @Override public void loadServiceVariants(String centerId, String serviceId, String secId) {
    view.showLoading(true);
    Subscription subscription = ApiClient.getApi()
        .fetchServiceVariants(centerId, serviceId, secId)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<ServiceVariantListingResponse>() {
          @Override
          protected void handleResult(ServiceVariantListingResponse serviceVariantListingResponse) {
            // centerId is captured from the method argument, so the view gets the same id that the
            // request used.
            view.showServiceVariants(serviceVariantListingResponse, centerId);
            view.showLoading(false);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showVariantError();
            view.showLoading(false);
          }
        });
    disposables.add(subscription);
  }

  @Override public void reserveSlot(ReserveSlotRequest reserveSlot) {
    view.showLoading(true);
    Subscription subscription = ApiClient.getApi()
        .reserveSlots(reserveSlot)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<ReserveSlotResponse>() {
          @Override protected void handleResult(ReserveSlotResponse upcomingAppts) {
            view.showReserveResult(upcomingAppts);
            view.showLoading(false);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "AvailableTime failure: >>>> " + error.getLocalizedMessage());
            // A failed reservation reaches the view only through showReserveError;
            // showReserveResult is not called.
            view.showReserveError();
            view.showLoading(false);
          }
        });
    disposables.add(subscription);
  }
}
