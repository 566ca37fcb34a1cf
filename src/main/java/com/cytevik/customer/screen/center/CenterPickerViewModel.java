/*
 * Loads centers from the V2 API and exposes the result, a loading flag and a failure flag as
 * LiveData for CenterPickerFragment. The request runs on the IO scheduler, and its callbacks
 * update the LiveData on the main thread. Subscriptions are collected and disposed when the view
 * model is cleared.
 */
package com.cytevik.customer.screen.center;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CenterPickerViewModel extends BaseViewModel {
    private CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<CenterResponseModel> centerResponse = new MutableLiveData<>();
    private final MutableLiveData<Boolean> errorFlag = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();

    /**
     * Must be called on the main thread, since loadingFlag is set with setValue before the request
     * starts. Each call starts a new request, and earlier ones are not cancelled.
     */
    public void loadCenters(boolean includeInactive, String include, String workingHoursTime, String myCatalogSettings, String bookedCatalogIds) {
        loadingFlag.setValue(true);
        Disposable disposable = ApiClient.getV2Api()
                .getCenters(includeInactive, include, workingHoursTime, myCatalogSettings, bookedCatalogIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object rawData) {
                        // The raw result is cast to CenterResponseModel; any other type throws
                        // ClassCastException.
                        handleCenters((CenterResponseModel) rawData);
                    }

                    protected void handleCenters(CenterResponseModel centerResponseModel) {
                        // Loading is cleared before the response is published, so response
                        // observers already see loading as false.
                        loadingFlag.setValue(false);
                        centerResponse.setValue(centerResponseModel);
                        errorFlag.setValue(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // On failure the last response is left unchanged; only the two flags
                        // change.
                        loadingFlag.setValue(false);
                        errorFlag.setValue(true);
                    }
                });
        disposables.add(disposable);
    }

    public MutableLiveData<CenterResponseModel> getCenterResponse() {
        return centerResponse;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables != null) {
            // Disposing cancels any request still running, so no callback updates the LiveData
            // after clearing.
            disposables.dispose();
            disposables = null;
        }
    }

    // Emits true while the centers are being loaded
    @Override
    public MutableLiveData<Boolean> getLoading() {
        return loadingFlag;
    }

    // Emits true when loading the centers failed
    @Override
    public MutableLiveData<Boolean> getFailure() {
        return errorFlag;
    }
}
