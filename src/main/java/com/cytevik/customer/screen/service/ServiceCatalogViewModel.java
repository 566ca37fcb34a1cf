/*
 * Loads a center's service catalog and a service's variant list from the V2 API and publishes each
 * result through LiveData for a screen to observe. Both loads follow the same path: set loading to
 * true, run the request on the RxJava io scheduler, handle the result on the Android main thread,
 * then either post the response or raise the error flag, and set loading back to false. Every
 * subscription goes into one CompositeDisposable, which is cleared with the ViewModel. A variant
 * load also stores its response in the session-wide variant map.
 */
package com.cytevik.customer.screen.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.appointment.ServiceDetailsMapping;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.SessionData;

public class ServiceCatalogViewModel extends BaseViewModel {

  public static final String TAG = ServiceVariantViewModel.class.getSimpleName();

  /**
   * Holds every in-flight request. Clearing it in onCleared disposes them, so no callback writes
   * to LiveData after the ViewModel is gone.
   */
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  /**
   * True while a request is outstanding, and both loads share it. If two loads overlap, the first
   * one to finish sets it to false while the other is still pending.
   */
  private MutableLiveData<Boolean> loading = new MutableLiveData<>();
  /**
   * Set to true on any request failure; getFailure exposes it to the base class.
   */
  private MutableLiveData<Boolean> error = new MutableLiveData<>();

  @Override
  protected MutableLiveData<Boolean> getLoading() {
    return loading;
  }

  @Override
  protected MutableLiveData<Boolean> getFailure() {
    return error;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    disposables.clear();
  }

  private MutableLiveData<CatalogServiceResponse> catalogResponse = new MutableLiveData<>();
  private MutableLiveData<ServiceVariantListingResponse> variantResponse = new MutableLiveData<>();

  public MutableLiveData<CatalogServiceResponse> getCatalogResponse() {
    return catalogResponse;
  }

  public MutableLiveData<ServiceVariantListingResponse> getVariantResponse() {
    return variantResponse;
  }

  public void loadCatalog(String centerId, String serviceType) {
    // This is set with setValue on the calling thread before subscribing, so loadCatalog must be
    // called on the main thread.
    loading.setValue(true);
    // The request runs on the io scheduler and its result is observed on the main thread, which
    // the setValue calls in the handlers require.
    io.reactivex.disposables.Disposable disposable =
        ApiClient.getV2Api()
            .getCatalogServices(
                centerId,
                serviceType,
                SessionData.peekInstance().getSessionNote(),
                100)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ResponseObserver() {
              @Override
              protected void handleResult(Object object) {
                // ResponseObserver hands the result over as an Object. A body of any other type
                // makes this cast throw ClassCastException.
                handleResponse((CatalogServiceResponse) object);
              }

              protected void handleResponse(CatalogServiceResponse catalogServiceResponse) {
                // The response is published before loading drops, so an observer that reacts to
                // loading becoming false can already read it.
                catalogResponse.setValue(catalogServiceResponse);
                loading.setValue(false);
              }

              @Override
              protected void handleFailure(Throwable th) {
                Log.e(TAG, "failure: " + th.getLocalizedMessage());
                error.setValue(true);
                loading.setValue(false);
              }
            });
    // Registering the subscription lets onCleared dispose it. Without this, the callback could
    // outlive the ViewModel.
    disposables.add(disposable);
  }

  public void loadVariants(String serviceId, String centerId) {
    loading.setValue(true);
    io.reactivex.disposables.Disposable disposable =
        ApiClient.getV2Api()
            .getServiceVariants(
                serviceId,
                centerId,
                "",
                SessionData.peekInstance().getSessionNote())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ResponseObserver() {
              @Override
              protected void handleResult(Object object) {
                handleResponse((ServiceVariantListingResponse) object);
              }

              protected void handleResponse(ServiceVariantListingResponse serviceVariantsResponse) {
                variantResponse.setValue(serviceVariantsResponse);
                // Caches the response in the session map under the service id, the same empty
                // middle value used in the request, and the center id, so other code holding
                // SessionData can read it without a new request.
                SessionData.peekInstance().getServiceVariantMap().put(new ServiceDetailsMapping(
                    serviceId, "", centerId
                ), serviceVariantsResponse);
                loading.setValue(false);
              }

              @Override
              protected void handleFailure(Throwable th) {
                Log.e(TAG, "failure: " + th.getLocalizedMessage());
                error.setValue(true);
                loading.setValue(false);
              }
            });
    disposables.add(disposable);
  }
}
