/*
 * Single booking source whose wire code is 2; send getValue(), not ordinal(), which is 0.
 */
package com.cytevik.customer.models.enums;

/**
 * Sent as ReserveSlotRequest.BookingSource.
 */
public enum BookingSource {
    MOBILE(2);

    private final int value;

    BookingSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
