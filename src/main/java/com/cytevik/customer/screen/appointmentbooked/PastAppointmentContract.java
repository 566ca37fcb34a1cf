/*
 * Defines the view and presenter roles for the past-appointments screen. The view shows the
 * appointment list and the rebook options and switches two separate loading indicators, one for
 * the list and one for rebooking. The presenter adds nothing beyond BasePresenter.
 */
package com.cytevik.customer.screen.appointmentbooked;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;

public interface PastAppointmentContract {

    interface PastAppointmentView extends BaseView<PastAppointmentPresenter> {

        void showLoading();

        void showAppointments(PastAppointmentResponse response);

        /**
         * The position is passed along so the view can tie the rebook options back to the list row
         * that asked for them.
         */
        void showRebookOptions(ServiceVariantListingResponse response,Appointment appointment,int position);

        void setLoading(boolean isVisible);

        void setRebookLoading(boolean isVisible);
    }

    interface PastAppointmentPresenter extends BasePresenter {

    }
}
