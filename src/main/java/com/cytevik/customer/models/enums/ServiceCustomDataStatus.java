package com.cytevik.customer.models.enums;

/**
 * Indexes into the "#"-separated flags of AppointmentService.SCD, e.g. "1#1#1".
 */
public enum ServiceCustomDataStatus {
    SCD_FILLED(0),
    HAS_ANY_SCD(1),
    IS_HTML(2);

    private final int value;

    ServiceCustomDataStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
