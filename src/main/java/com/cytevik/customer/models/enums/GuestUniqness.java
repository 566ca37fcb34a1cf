package com.cytevik.customer.models.enums;

/**
 * Organization.GuestUniqueness: what identifies a guest, email or mobile number.
 */
public enum GuestUniqness {
    EMAIL(1),
    MOBILE(2);

    private final int value;

    GuestUniqness(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
