package com.cytevik.customer.models.enums;

/**
 * Appointment status codes (AppointmentService.Status, AppointmentStatusRequest.Status,
 * CancelAppointmentResponse.Status). STARTED and SELF_PAY are only put in the list of
 * AppUtils.getAppointmentStatuses; a value below 0 means none.
 */
public enum AppointmentStatus {
    NEW(0),
    CLOSED(1),
    CHECKIN(2),
    CANCELLED(3),
    STARTED(4),
    SELF_PAY(5);

    private final int value;

    AppointmentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
