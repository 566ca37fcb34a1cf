package com.cytevik.customer.models.enums;

/**
 * The reason_object_type query of the reasons call.
 */
public enum ReasonObjectType {
    Appointment(1);

    private final int value;

    ReasonObjectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
