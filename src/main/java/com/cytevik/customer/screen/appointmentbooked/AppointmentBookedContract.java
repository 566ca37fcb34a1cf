/*
 * Defines the two sides of the booked-appointments screen. The presenter side starts the list
 * loads, status updates, variant and invoice requests. The view side receives the loading state,
 * each result or an error. The presenter reports every outcome back through the matching show
 * method, between two setLoading calls.
 */
package com.cytevik.customer.screen.appointmentbooked;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.AppointmentStatusRequest;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.AppointmentStatusResponse;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;

public interface AppointmentBookedContract {

    interface AppointmentBookedPresenterContract extends BasePresenter {

        void loadUpcomingAppointments();

        void updateAppointmentStatus(String id, AppointmentStatusRequest statusRequest);

        /**
         * The AppointmentService argument is not sent with the request; it is handed back
         * unchanged to showServiceVariants along with the variants, so the view receives the same
         * service it asked about.
         */
        void loadServiceVariants(String centerId, String serviceId, String userId, AppointmentService result);

        void loadPastAppointments();

        void loadInvoice(String billId);
    }

    interface AppointmentBookedViewContract extends BaseView<AppointmentBookedPresenterContract> {
        void setLoading(boolean b);

        void showUpcomingAppointments(UpcomingAppointmentResponse result);

        void showError();

        void showStatusUpdate(AppointmentStatusResponse result);

        void showServiceVariants(ServiceVariantListingResponse result, AppointmentService appointmentService);

        void showPastAppointments(PastAppointmentResponse result);

        void showInvoice(InvoiceResponse result);
    }
}
