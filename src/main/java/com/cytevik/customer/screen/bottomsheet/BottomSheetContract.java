/*
 * Declares the two sides of the center-details bottom sheet: the presenter fetches open time slots
 * and reserves a slot, and the view gets loading changes, slot lists, a find-slot prompt and
 * reservation results.
 */
package com.cytevik.customer.screen.bottomsheet;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;

public interface BottomSheetContract {

    /**
     * Implemented by CenterDetailsBottomSheetFragment, which builds its presenter itself and
     * leaves setPresenter empty.
     */
    interface View2 extends BaseView<Presenter> {

        void setLoading(boolean loading);

        void onAvailableTimes(AvailableTimeResponseModel openSlotsResp);

        void clearSlots();

        void showFindSlotPrompt();

        void onSlotReserved(ReserveSlotResponse reserveSlotResponse);
    }

    interface Presenter extends BasePresenter {
        void fetchAvailableTimes(AvailableTimeRequestModel openSlotsReq);

        void reserveSlot(ReserveSlotRequest reserveSlotRequest);
    }
}
