/*
 * Fetches appointment availability and sends slot reservations through the v2 API, running each
 * request on an IO thread and handling its result on the Android main thread. Each request wraps
 * its result handling in an anonymous ResponseObserver: on success it casts the result to the
 * expected model and posts it to a LiveData field, and on failure it sets the shared error flag.
 * All three requests share the loading and error LiveData, which reach the base class through
 * getLoading and getFailure. Every subscription goes into one CompositeDisposable, and onCleared
 * disposes it to stop pending callbacks.
 */
package com.cytevik.customer.screen.timeslot;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.FutureDay;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.AppConstants;

import java.util.List;

/**
 * Manages available time slot loading, future day lookup and reserve API calls.
 */
public class TimeSlotViewModel extends BaseViewModel {
    /**
     * Holds every live request subscription. The request methods add to it without a null check,
     * so they must run before onCleared sets it to null.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Primary and secondary slots come from the same endpoint and differ only by the isPrimary
     * flag, so a screen can show two availability results at once.
     */
    private final MutableLiveData<AvailableTimeResponseModel> primarySlots = new MutableLiveData<>();
    private final MutableLiveData<AvailableTimeResponseModel> secondarySlots = new MutableLiveData<>();
    private final MutableLiveData<List<FutureDay>> futureDays = new MutableLiveData<>();
    private final MutableLiveData<ReserveSlotResponse> reserveResponse = new MutableLiveData<>();
    /**
     * Error and loading flags are shared by all three requests, so a failure or completion of any
     * one of them updates the same observers.
     */
    private final MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    // Loads availability slots; the flag picks which LiveData receives them.
    public void loadSlots(AvailableTimeRequestModel requestModel, final boolean isPrimary) {
        loadingState.setValue(true);
        io.reactivex.disposables.Disposable d = ApiClient.getV2Api().getAvailableTimes(requestModel)
                .subscribeOn(((io.reactivex.schedulers.Schedulers) (null)).io())
                .observeOn(((io.reactivex.android.schedulers.AndroidSchedulers) (null)).mainThread())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleSlots((AvailableTimeResponseModel) result);
                    }

                    protected void handleSlots(AvailableTimeResponseModel result) {
                        // A null result always enters this branch and posts nothing, even when
                        // isPrimary is false. For example, isPrimary=false with a null result
                        // leaves both slot LiveData unchanged, but loading is still cleared.
                        if (isPrimary || result == null) {
                            if (result != null) primarySlots.setValue(result);
                        } else {
                            secondarySlots.setValue(result);
                        }
                        loadingState.setValue(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        errorState.setValue(true);
                        loadingState.setValue(false);
                    }
                });
        // Registering the subscription here lets onCleared cancel it, so a late response does not
        // post to LiveData.
        disposables.add(d);
    }

    // Loads the future days that have availability.
    public void loadFutureDays(AvailableTimeRequestModel requestModel, boolean isCache) {
        // Counts requests still in flight in a static field. Each request adds one here and
        // removes it on success or failure, so two parallel calls raise the count by two and bring
        // it back once both finish.
        AppConstants.defaultIndex++;
        io.reactivex.disposables.Disposable d = ApiClient.getV2Api().getAvailableTimes(requestModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleFutureDays((AvailableTimeResponseModel) result);
                    }

                    // Loading is never set to true by this method, but it is cleared when the
                    // response arrives, so any spinner a previous call started is hidden here.
                    protected void handleFutureDays(AvailableTimeResponseModel result) {
                        AppConstants.defaultIndex--;
                        // Only the future-day list is published from this response; the slot data
                        // in the same model is ignored.
                        if (result != null) futureDays.setValue(result.getFutureDays());
                        loadingState.setValue(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        AppConstants.defaultIndex--;
                        errorState.setValue(true);
                        loadingState.setValue(false);
                    }
                });
        disposables.add(d);
    }

    // Reserves an appointment slot.
    public void reserveSlot(ReserveSlotRequest requestModel) {
        loadingState.setValue(true);
        io.reactivex.disposables.Disposable d = ApiClient.getV2Api().reserveSlots(requestModel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleReserve((ReserveSlotResponse) result);
                    }

                    protected void handleReserve(ReserveSlotResponse result) {
                        // The response is posted as is, including null, so observers of
                        // reserveResponse must handle a null value.
                        reserveResponse.setValue(result);
                        loadingState.setValue(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        errorState.setValue(true);
                        loadingState.setValue(false);
                    }
                });
        disposables.add(d);
    }

    public MutableLiveData<AvailableTimeResponseModel> getPrimarySlots() {
        return primarySlots;
    }

    public MutableLiveData<AvailableTimeResponseModel> getSecondarySlots() {
        return secondarySlots;
    }

    public MutableLiveData<List<FutureDay>> getFutureDays() {
        return futureDays;
    }

    public MutableLiveData<ReserveSlotResponse> getReserveResponse() {
        return reserveResponse;
    }

    @Override
    protected MutableLiveData<Boolean> getLoading() {
        return loadingState;
    }

    @Override
    protected MutableLiveData<Boolean> getFailure() {
        return errorState;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The null check together with the null assignment makes a repeated onCleared call do
        // nothing instead of disposing twice.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
}
