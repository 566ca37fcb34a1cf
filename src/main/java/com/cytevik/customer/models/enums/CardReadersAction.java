package com.cytevik.customer.models.enums;

/**
 * The Action query of the card readers call.
 */
public enum CardReadersAction {
    Payment(1),
    SaveCard(2);

    private final int value;

    CardReadersAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
