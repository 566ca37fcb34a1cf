/*
 * Transaction type codes, SALE 1 and CREATE_ACCOUNT 2; getValue yields the code that is sent.
 */
package com.cytevik.customer.models.enums;

/**
 * TransactionDetails.TransactionType.
 */
public enum TransactionType {
    SALE(1),
    CREATE_ACCOUNT(2);

    private final int value;

    TransactionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
