package com.cytevik.customer.screen.therapist;

import a.a.b.b_2;

import android.util.Log;

import androidx.lifecycle.p;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.TherapistResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.SessionData;

import java.util.ArrayList;

/**
 * Runs the therapist and service-variant requests and publishes their outcomes for the fragment.
 * Each request sets the loading flag true at the start and false on success or failure. A failure
 * also sets the error flag.
 */
public class TherapistViewModel extends BaseViewModel {
    public static final String TAG = "a";
    private a.a.b.a_2 disposables = new a.a.b.a_2();
    private p<Boolean> loadingLiveData = new p<>();
    private p<Boolean> errorLiveData = new p<>();
    private p<TherapistResult> therapistsLiveData = new p<>();
    private p<ServiceVariantListingResponse> variantLiveData = new p<>();

    public p<TherapistResult> getTherapistsLiveData() {
        return therapistsLiveData;
    }

    public p<ServiceVariantListingResponse> getVariantLiveData() {
        return variantLiveData;
    }

    /**
     * serviceIds holds the main service followed by its add-on ids. The result carries serviceId
     * so the observer knows which service the response was requested for.
     */
    public void loadTherapists(String centerId, ArrayList<String> serviceIds, String serviceId) {
        loadingLiveData.b(true);
        b_2 disposable = ApiClient.getV2Api().getTherapists(centerId, serviceIds, SessionData.peekInstance().getSessionNote(), 100)
                .b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(new ResponseObserver() {
            @Override
            protected void handleResult(Object result) {
                handleTherapistResponse((TherapistResponse) result);
            }

            @Override
            protected void handleFailure(Throwable throwable) {
                Log.e(TAG, " callTherapist failure: " + throwable.getLocalizedMessage());
                errorLiveData.b(true);
                loadingLiveData.b(false);
            }

            protected void handleTherapistResponse(TherapistResponse body) {
                TherapistResult result = new TherapistResult();
                result.setServiceId(serviceId);
                result.setResponse(body);
                therapistsLiveData.b(result);
                loadingLiveData.b(false);
            }

        });
        disposables.a(disposable);
    }

    /**
     * therapistId is empty when the fragment's "-1" choice was picked.
     */
    public void loadServiceVariant(String serviceId, String centerId, String therapistId) {
        loadingLiveData.b(true);
        b_2 disposable = ApiClient.getV2Api().getServiceVariants(serviceId, centerId, therapistId, SessionData.peekInstance().getSessionNote())
                .b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(new ResponseObserver() {
            @Override
            protected void handleResult(Object result) {
                handleServiceVariant((ServiceVariantListingResponse) result);
            }

            @Override
            protected void handleFailure(Throwable throwable) {
                Log.e(TAG, "failure: " + throwable.getLocalizedMessage());
                errorLiveData.b(true);
                loadingLiveData.b(false);
            }

            protected void handleServiceVariant(ServiceVariantListingResponse serviceVariantListingResponse) {
                variantLiveData.b(serviceVariantListingResponse);
                loadingLiveData.b(false);
            }

        });
        disposables.a(disposable);
    }

    @Override
    protected p<Boolean> getLoading() {
        return errorLiveData;
    }

    @Override
    protected p<Boolean> getFailure() {
        return loadingLiveData;
    }

    /**
     * Pairs a therapist response with the service id it was requested for.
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
