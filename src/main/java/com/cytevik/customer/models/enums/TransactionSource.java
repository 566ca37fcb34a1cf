package com.cytevik.customer.models.enums;

/**
 * TransactionDetails.Source and the Source query of the card readers call.
 */
public enum TransactionSource {
    MOBILE(2);

    private final int value;

    TransactionSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
