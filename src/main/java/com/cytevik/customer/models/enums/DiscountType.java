package com.cytevik.customer.models.enums;

/**
 * Balance.DiscountType of a membership: a percentage or a flat amount.
 */
public enum DiscountType {
    PERCENTAGE(1);

    private final int value;

    DiscountType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
