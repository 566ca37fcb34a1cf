package com.cytevik.customer.screen.service;

import android.util.Log;

import androidx.lifecycle.p;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.ServiceDetailsMapping;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.SessionData;

/**
 * Loads the variants of a service and the centers for a booking, and publishes each result,
 * loading state and errors through observable fields.
 */
public class ServiceVariantViewModel extends BaseViewModel {

  public static final String TAG = "b";

  private a.a.b.a_2 disposables = new a.a.b.a_2();

  private p<Boolean> loading = new p<>();
  private p<Boolean> error = new p<>();

  @Override
  protected p<Boolean> getLoading() {
    return error;
  }

  @Override
  protected p<Boolean> getFailure() {
    return loading;
  }

  private p<ServiceVariantListingResponse> variantResponse = new p<>();
  private p<CenterResponseModel> centerResponse = new p<>();

  public p<CenterResponseModel> getCenterResponse() {
    return centerResponse;
  }

  public p<ServiceVariantListingResponse> getVariantResponse() {
    return variantResponse;
  }

  /**
   * Works like ServiceCatalogViewModel.loadVariants: publishes the response, caches it in the
   * session variant map, then lowers loading.
   */
  public void loadVariants(String serviceId, String centerId) {
    loading.b(true);
    a.a.b.b_2 disposable =
        ApiClient.getV2Api()
            .getServiceVariants(
                serviceId,
                centerId,
                "",
                SessionData.peekInstance().getSessionNote())
            .b(a.a.h.a_2.a())
            .a(a.a.a.b.a_2.a())
            .c(new ResponseObserver() {
              @Override
              protected void handleResult(Object object) {
                handleResponse((ServiceVariantListingResponse) object);
              }

              protected void handleResponse(ServiceVariantListingResponse serviceVariantsResponse) {
                variantResponse.b(serviceVariantsResponse);
                // The key is built exactly as in ServiceCatalogViewModel, so both screens read and
                // fill the same cache entry.
                SessionData.peekInstance().getServiceVariantMap().put(new ServiceDetailsMapping(
                    serviceId, "", centerId
                ), serviceVariantsResponse);
                loading.b(false);
              }

              @Override
              protected void handleFailure(Throwable th) {
                Log.e(TAG, "failure: " + th.getLocalizedMessage());
                error.b(true);
                loading.b(false);
              }
            });
    disposables.a(disposable);
  }

  /**
   * Arguments reach the centers request unchanged and in this order. On success the response
   * replaces centerResponse, and loading is lowered on either outcome.
   */
  public void loadCenters(
      boolean isRecurringItem, String file, String centerId, String startDateTime,
      String serviceId
  ) {
    loading.b(true);
    a.a.b.b_2 disposable =
        ApiClient.getV2Api()
            .getCenters(
                isRecurringItem,
                file,
                centerId,
                startDateTime,
                serviceId)
            .b(a.a.h.a_2.a())
            .a(a.a.a.b.a_2.a())
            .c(new ResponseObserver() {
              @Override
              protected void handleResult(Object object) {
                handleResponse((CenterResponseModel) object);
              }

              protected void handleResponse(CenterResponseModel centerModel) {
                centerResponse.b(centerModel);
                loading.b(false);
              }

              @Override
              protected void handleFailure(Throwable th) {
                // A failure shows up only as the error flag and a log line. centerResponse keeps
                // its previous value.
                Log.e(TAG, "failure: " + th.getLocalizedMessage());
                error.b(true);
                loading.b(false);
              }
            });
    disposables.a(disposable);
  }
}
