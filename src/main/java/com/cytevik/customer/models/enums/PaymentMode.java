/*
 * Holds the one payment mode used here, membership, whose wire code from getValue is 5.
 */
package com.cytevik.customer.models.enums;

/**
 * PaymentOption.PaymentMode of an invoice payment.
 */
public enum PaymentMode {
    MEMBERSHIP(5);

    private final int value;

    PaymentMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
