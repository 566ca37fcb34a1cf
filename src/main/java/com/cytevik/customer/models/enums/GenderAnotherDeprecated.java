package com.cytevik.customer.models.enums;

/**
 * AppointmentService.RequestedTherapistGender: a specific therapist or a gender preference.
 */
public enum GenderAnotherDeprecated {
    ANY(0),
    MALE(1),
    FEMALE(2),
    SPECIFIC(3);

    private final int value;

    GenderAnotherDeprecated(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
