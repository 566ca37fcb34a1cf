package com.cytevik.customer.models.enums;

/**
 * Where the AVS (billing address) check is sourced: the app's own address form (client) or
 * the payment provider's page (provider). Read from a card reader's ProcessorSettings.AvsSource.
 */
public enum AvsSourceType {
    client(0),
    provider(1);

    private final int value;

    AvsSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
