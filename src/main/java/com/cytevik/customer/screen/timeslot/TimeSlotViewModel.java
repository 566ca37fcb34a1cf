package com.cytevik.customer.screen.timeslot;

import androidx.lifecycle.p;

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
    private a.a.b.a_2 disposables = new a.a.b.a_2();
    private final p<AvailableTimeResponseModel> primarySlots = new p<>();
    private final p<AvailableTimeResponseModel> secondarySlots = new p<>();
    private final p<List<FutureDay>> futureDays = new p<>();
    private final p<ReserveSlotResponse> reserveResponse = new p<>();
    private final p<Boolean> errorState = new p<>();
    private final p<Boolean> loadingState = new p<>();

    // Loads availability slots; the flag picks which LiveData receives them.
    public void loadSlots(AvailableTimeRequestModel requestModel, final boolean isPrimary) {
        // Set before subscribing; both callbacks reset it, so every reply ends with loading false.
        loadingState.b(true);
        a.a.b.b_2 d = ApiClient.getV2Api().getAvailableTimes(requestModel)
                .b(((a.a.h.a_2) (null)).a())
                .a(((a.a.a.b.a_2) (null)).a())
                .c(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleSlots((AvailableTimeResponseModel) result);
                    }

                    protected void handleSlots(AvailableTimeResponseModel result) {
                        // A null result reaches neither slots field, whatever isPrimary is.
                        // Loading is still cleared, so observers see the load end without new
                        // data.
                        if (isPrimary || result == null) {
                            if (result != null) primarySlots.b(result);
                        } else {
                            secondarySlots.b(result);
                        }
                        loadingState.b(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        errorState.b(true);
                        loadingState.b(false);
                    }
                });
        // Kept so onCleared can end the subscription when the view model goes away.
        disposables.a(d);
    }

    // Loads the future days that have availability.
    public void loadFutureDays(AvailableTimeRequestModel requestModel, boolean isCache) {
        // Raised before the request and lowered exactly once, in either the result or the failure
        // callback, so the counter tracks requests still awaiting a reply. Two overlapping calls
        // take it from n to n+2, then back to n when both return.
        AppConstants.defaultIndex++;
        a.a.b.b_2 d = ApiClient.getV2Api().getAvailableTimes(requestModel)
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .c(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleFutureDays((AvailableTimeResponseModel) result);
                    }

                    protected void handleFutureDays(AvailableTimeResponseModel result) {
                        // Matches the increment in loadFutureDays; keep it ahead of any early exit
                        // added here.
                        AppConstants.defaultIndex--;
                        if (result != null) futureDays.b(result.getFutureDays());
                        loadingState.b(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // Failure must undo the increment too, or the counter drifts up by one per
                        // failed request.
                        AppConstants.defaultIndex--;
                        errorState.b(true);
                        loadingState.b(false);
                    }
                });
        disposables.a(d);
    }

    // Reserves an appointment slot.
    public void reserveSlot(ReserveSlotRequest requestModel) {
        loadingState.b(true);
        a.a.b.b_2 d = ApiClient.getV2Api().reserveSlot(requestModel)
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .c(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object result) {
                        handleReserve((ReserveSlotResponse) result);
                    }

                    protected void handleReserve(ReserveSlotResponse result) {
                        // Passed on even when null, unlike the slot results.
                        reserveResponse.b(result);
                        loadingState.b(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        errorState.b(true);
                        loadingState.b(false);
                    }
                });
        disposables.a(d);
    }

    public p<AvailableTimeResponseModel> getPrimarySlots() {
        return primarySlots;
    }

    public p<AvailableTimeResponseModel> getSecondarySlots() {
        return secondarySlots;
    }

    public p<List<FutureDay>> getFutureDays() {
        return futureDays;
    }

    public p<ReserveSlotResponse> getReserveResponse() {
        return reserveResponse;
    }

    @Override
    protected p<Boolean> getLoading() {
        return errorState;
    }

    @Override
    protected p<Boolean> getFailure() {
        return loadingState;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables != null) {
            disposables.c();
            // Dropped after clearing so a repeated onCleared call skips the clear.
            disposables = null;
        }
    }
}
