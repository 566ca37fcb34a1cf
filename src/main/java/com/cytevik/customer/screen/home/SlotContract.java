/*
 * Pairs the slot-booking view with its presenter. The presenter loads available times and service
 * variants and reserves slots. Each of these three operations has one success callback and one
 * separate error callback on the view, and showLoading is used around each of them.
 */
package com.cytevik.customer.screen.home;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;

public interface SlotContract {
  interface SlotView extends BaseView<SlotPresenter> {
    void showAvailableTimes(AvailableTimeResponseModel availableTimeResponseModel);

    void showReserveResult(ReserveSlotResponse reserveResponse);

    /**
     * centerId is the value the caller passed to loadServiceVariants, returned with the response.
     */
    void showServiceVariants(ServiceVariantListingResponse serviceVariantListingResponse, String centerId);

    void showLoading(boolean show);

    void showReserveError();

    void showAvailableTimeError();

    void showVariantError();
  }

  interface SlotPresenter extends BasePresenter {
    void loadAvailableTimes(AvailableTimeRequestModel model);

    void loadServiceVariants(String centerId, String serviceId, String appointmentId);

    void reserveSlot(ReserveSlotRequest reserveSlot);
  }
}
