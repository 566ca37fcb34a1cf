/*
 * Runs the two network requests used by therapist selection and publishes their results as
 * LiveData for the fragment. Each request sets the loading flag to true, runs on the RxJava io
 * scheduler and delivers on the Android main thread. On success it posts its result and then sets
 * loading to false; on failure it logs, sets the error flag to true and sets loading to false. All
 * subscriptions are kept in a CompositeDisposable that onCleared clears, so responses that arrive
 * later are not delivered.
 */
package com.cytevik.customer.screen.therapist;

import io.reactivex.disposables.Disposable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.TherapistResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.SessionData;

import java.util.ArrayList;

public class TherapistViewModel extends BaseViewModel {
    public static final String TAG = "a";
    /**
     * Holds every request subscription so onCleared can dispose them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();
    private MutableLiveData<TherapistResult> therapistsLiveData = new MutableLiveData<>();
    private MutableLiveData<ServiceVariantListingResponse> variantLiveData = new MutableLiveData<>();

    public MutableLiveData<TherapistResult> getTherapistsLiveData() {
        return therapistsLiveData;
    }

    public MutableLiveData<ServiceVariantListingResponse> getVariantLiveData() {
        return variantLiveData;
    }

    /**
     * serviceId is not sent to the API; it is only copied into the TherapistResult so the observer
     * knows which service the list belongs to.
     */
    public void loadTherapists(String centerId, ArrayList<String> serviceIds, String serviceId) {
        loadingLiveData.setValue(true);
        Disposable disposable = ApiClient.getV2Api().getTherapists(centerId, serviceIds, SessionData.peekInstance().getSessionNote(), 100)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver() {
            @Override
            protected void handleResult(Object result) {
                // The result is cast to TherapistResponse; a different payload type would throw
                // ClassCastException here.
                handleTherapistResponse((TherapistResponse) result);
            }

            @Override
            protected void handleFailure(Throwable throwable) {
                Log.e(TAG, " callTherapist failure: " + throwable.getLocalizedMessage());
                errorLiveData.setValue(true);
                loadingLiveData.setValue(false);
            }

            protected void handleTherapistResponse(TherapistResponse body) {
                TherapistResult result = new TherapistResult();
                result.setServiceId(serviceId);
                result.setResponse(body);
                // The therapist result is published before loading is set to false, so its
                // observer runs before the progress indicator is hidden.
                therapistsLiveData.setValue(result);
                loadingLiveData.setValue(false);
            }

        });
        disposables.add(disposable);
    }

    /**
     * An empty therapistId is passed through as given; the fragment sends it when the chosen id
     * was "-1".
     */
    public void loadServiceVariant(String serviceId, String centerId, String therapistId) {
        loadingLiveData.setValue(true);
        Disposable disposable = ApiClient.getV2Api().getServiceVariants(serviceId, centerId, therapistId, SessionData.peekInstance().getSessionNote())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver() {
            @Override
            protected void handleResult(Object result) {
                // The result is cast to ServiceVariantListingResponse; a different payload type
                // would throw ClassCastException here.
                handleServiceVariant((ServiceVariantListingResponse) result);
            }

            @Override
            protected void handleFailure(Throwable throwable) {
                Log.e(TAG, "failure: " + throwable.getLocalizedMessage());
                errorLiveData.setValue(true);
                loadingLiveData.setValue(false);
            }

            protected void handleServiceVariant(ServiceVariantListingResponse serviceVariantListingResponse) {
                // Publishing this value is what makes the fragment update the booking and finish
                // the screen.
                variantLiveData.setValue(serviceVariantListingResponse);
                loadingLiveData.setValue(false);
            }

        });
        disposables.add(disposable);
    }

    @Override
    protected MutableLiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    @Override
    protected MutableLiveData<Boolean> getFailure() {
        return errorLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the pending requests but leaves the container usable, unlike dispose.
        disposables.clear();
    }

    /**
     * Pairs a therapist response with the service id it was requested for; as a non-static inner
     * class, each instance keeps a reference to the ViewModel.
     */
    public class TherapistResult {
        private TherapistResponse response;
        private String serviceId;

        public TherapistResponse getResponse() {
            return response;
        }

        public void setResponse(TherapistResponse response) {
            this.response = response;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }
}
