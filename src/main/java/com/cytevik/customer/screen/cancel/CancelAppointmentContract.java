/*
 * Declares the view and presenter sides of cancelling an appointment. The presenter cancels an
 * appointment group, loads a page of cancellation reasons and loads a center's settings. Each
 * request has a matching view callback; resetPolicy covers a failed settings load, and
 * setProgressVisible covers progress.
 */
package com.cytevik.customer.screen.cancel;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.AppointmentCancelRequest;
import com.cytevik.customer.models.appointment.CancelAppointmentResponse;
import com.cytevik.customer.models.appointment.ReasonsResponseModel;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;

/**
 * Pairs the cancel-appointment screen with CancelAppointmentPresenterImpl.
 */
public interface CancelAppointmentContract {
    interface CancelAppointmentView extends BaseView<CancelAppointmentPresenter> {
        void setProgressVisible(boolean show);

        void onCancelResult(CancelAppointmentResponse result);

        void onReasonsLoaded(ReasonsResponseModel result);

        void onSettingsLoaded(GetCenterSettingResponse result);

        /**
         * The center settings could not be loaded; the view keeps its default policy.
         */
        void resetPolicy();
    }

    interface CancelAppointmentPresenter extends BasePresenter {
        /**
         * Cancels by appointment group id, and the outcome arrives in onCancelResult.
         */
        void cancelAppointment(String appointmentGroupId, AppointmentCancelRequest request);

        /**
         * All six filter and paging values are plain ints; the result arrives in onReasonsLoaded.
         */
        void loadCancelReasons(int pageNumber, int pageSize, int reasonObjectType, int reasonActionType, int systemReason, int sort);

        void loadCenterSettings(String centerId);
    }
}
