/*
 * Loads service variants and center data from the V2 API and publishes each result through
 * LiveData. Each load sets loading to true, runs its request on the io scheduler, and handles the
 * result on the main thread. It then publishes the response, or sets the error flag, and sets
 * loading back to false. Variant results are also cached in the session-wide variant map, keyed by
 * service and center. All subscriptions share one CompositeDisposable, which onCleared clears.
 */
package com.cytevik.customer.screen.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.ServiceDetailsMapping;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.SessionData;

public class ServiceVariantViewModel extends BaseViewModel {

  public static final String TAG = "b";

  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  private MutableLiveData<Boolean> loading = new MutableLiveData<>();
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
    // Disposing before super.onCleared stops pending callbacks before the base class tears down.
    disposables.clear();
    super.onCleared();
  }

  private MutableLiveData<ServiceVariantListingResponse> variantResponse = new MutableLiveData<>();
  private MutableLiveData<CenterResponseModel> centerResponse = new MutableLiveData<>();

  public MutableLiveData<CenterResponseModel> getCenterResponse() {
    return centerResponse;
  }

  public MutableLiveData<ServiceVariantListingResponse> getVariantResponse() {
    return variantResponse;
  }

  public void loadVariants(String serviceId, String centerId) {
    // setValue is called directly, so this must run on the main thread.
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
                // The result arrives as an Object. A body of any other type makes this cast throw
                // ClassCastException.
                handleResponse((ServiceVariantListingResponse) object);
              }

              protected void handleResponse(ServiceVariantListingResponse serviceVariantsResponse) {
                variantResponse.setValue(serviceVariantsResponse);
                // Stores the response under the service id, the same empty middle value sent in
                // the request, and the center id, so other code holding SessionData can reuse it.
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

  /**
   * All five arguments go to getCenters unchanged; none is checked here.
   */
  public void loadCenters(
      boolean isRecurringItem, String file, String centerId, String startDateTime,
      String serviceId
  ) {
    loading.setValue(true);
    io.reactivex.disposables.Disposable disposable =
        ApiClient.getV2Api()
            .getCenters(
                isRecurringItem,
                file,
                centerId,
                startDateTime,
                serviceId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ResponseObserver() {
              @Override
              protected void handleResult(Object object) {
                handleResponse((CenterResponseModel) object);
              }

              protected void handleResponse(CenterResponseModel centerModel) {
                // The center data is posted before loading drops, so an observer can read it as
                // soon as the spinner ends.
                centerResponse.setValue(centerModel);
                loading.setValue(false);
              }

              @Override
              protected void handleFailure(Throwable th) {
                Log.e(TAG, "failure: " + th.getLocalizedMessage());
                // Any failure leaves centerResponse unchanged and only sets the error flag. This
                // lets observers tell a failed load from one that has not finished.
                error.setValue(true);
                loading.setValue(false);
              }
            });
    disposables.add(disposable);
  }
}
