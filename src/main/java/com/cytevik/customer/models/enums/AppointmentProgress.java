package com.cytevik.customer.models.enums;

/**
 * Progress of an appointment service (AppointmentService.Progress). Kept apart from the
 * AppointmentStatus values, since AppUtils.getAppointmentStatuses puts both in one list.
 */
public enum AppointmentProgress {
    STARTED(10),
    COMPLETED(11);

    private final int value;

    AppointmentProgress(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
