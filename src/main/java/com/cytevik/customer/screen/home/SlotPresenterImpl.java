package com.cytevik.customer.screen.home;

import android.util.Log;

import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;

import e.h.b_2;
import e.k;

/**
 * Each request shows loading when it starts. The result or error callback runs before loading is
 * hidden.
 */
public class SlotPresenterImpl implements SlotContract.SlotPresenter {
  public static final String TAG = "d";
  private final SlotContract.SlotView view;

  private b_2 disposables;

  public SlotPresenterImpl(SlotContract.SlotView view) {
    this.view = view;
    this.disposables = new b_2();
    view.setPresenter(this);
  }

  @Override public void unsubscribe() {
    disposables.o_();
  }

  @Override public void loadAvailableTimes(AvailableTimeRequestModel model) {
    view.showLoading(true);
    k subscription = ApiClient.getApi()
        .getAvailableTimes(model)
        .b(e.g.a_2.a())
        .a(e.a.b.a_2.a())
        .b(new ResponseSubscriber<AvailableTimeResponseModel>() {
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
    disposables.a(subscription);
  }

  /**
   * The third argument is passed straight to the variants request.
   */
  @Override public void loadServiceVariants(String centerId, String serviceId, String secId) {
    view.showLoading(true);
    k subscription = ApiClient.getApi()
        .getServiceVariants(centerId, serviceId, secId)
        .b(e.g.a_2.a())
        .a(e.a.b.a_2.a())
        .b(new ResponseSubscriber<ServiceVariantListingResponse>() {
          @Override
          protected void handleResult(ServiceVariantListingResponse serviceVariantListingResponse) {
            // centerId is captured from the call, so the view learns which center these variants
            // belong to.
            view.showServiceVariants(serviceVariantListingResponse, centerId);
            view.showLoading(false);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showVariantError();
            view.showLoading(false);
          }
        });
    disposables.a(subscription);
  }

  @Override public void reserveSlot(ReserveSlotRequest reserveSlot) {
    view.showLoading(true);
    k subscription = ApiClient.getApi()
        .reserveSlot(reserveSlot)
        .b(e.g.a_2.a())
        .a(e.a.b.a_2.a())
        .b(new ResponseSubscriber<ReserveSlotResponse>() {
          @Override protected void handleResult(ReserveSlotResponse upcomingAppts) {
            // The view gets the reservation result before loading is hidden.
            view.showReserveResult(upcomingAppts);
            view.showLoading(false);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "AvailableTime failure: >>>> " + error.getLocalizedMessage());
            // A failed reservation calls showReserveError, separate from the available-time and
            // variant errors.
            view.showReserveError();
            view.showLoading(false);
          }
        });
    disposables.a(subscription);
  }
}
