package com.cytevik.customer.models.enums;

/**
 * The osType sent to GetAppSettings and with the push registration.
 */
public enum OsTypes {
    ANDROID(1);

    private final int value;

    OsTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
