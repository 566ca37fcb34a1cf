package com.cytevik.customer.screen.service;

import android.util.Log;

import androidx.lifecycle.p;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.appointment.ServiceDetailsMapping;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.SessionData;

/**
 * Loads catalog services and service variants for a center, and publishes results, loading state
 * and errors through observable fields.
 */
public class ServiceCatalogViewModel extends BaseViewModel {

  public static final String TAG = ServiceVariantViewModel.class.getSimpleName();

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

  private p<CatalogServiceResponse> catalogResponse = new p<>();
  private p<ServiceVariantListingResponse> variantResponse = new p<>();

  public p<CatalogServiceResponse> getCatalogResponse() {
    return catalogResponse;
  }

  public p<ServiceVariantListingResponse> getVariantResponse() {
    return variantResponse;
  }

  /**
   * The session note is read when the call is made. Loading is raised before the request and
   * lowered on both success and failure.
   */
  public void loadCatalog(String centerId, String serviceType) {
    loading.b(true);
    a.a.b.b_2 disposable =
        ApiClient.getV2Api()
            .getCatalogServices(
                centerId,
                serviceType,
                SessionData.peekInstance().getSessionNote(),
                100)
            .b(a.a.h.a_2.a())
            .a(a.a.a.b.a_2.a())
            .c(new ResponseObserver() {
              @Override
              protected void handleResult(Object object) {
                handleResponse((CatalogServiceResponse) object);
              }

              protected void handleResponse(CatalogServiceResponse catalogServiceResponse) {
                // The response is published before loading is cleared, so observers that react to
                // loading ending can already read it.
                catalogResponse.b(catalogServiceResponse);
                loading.b(false);
              }

              @Override
              protected void handleFailure(Throwable th) {
                Log.e(TAG, "failure: " + th.getLocalizedMessage());
                // The error flag is set before loading is cleared. The failure is only logged by
                // its message and is not passed on.
                error.b(true);
                loading.b(false);
              }
            });
    disposables.a(disposable);
  }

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
                // Each successful variant response is cached in the session map, keyed by service
                // id, an empty middle part and center id. Any lookup must build the key the same
                // way.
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
}
