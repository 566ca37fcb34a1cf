package com.cytevik.customer.models.enums;

/**
 * The deviceType sent to GetAppSettings and with the push registration.
 */
public enum DeviceType {
    PHONE(1);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
