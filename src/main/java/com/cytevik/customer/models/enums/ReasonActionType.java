package com.cytevik.customer.models.enums;

/**
 * The reason_action_type query of the reasons call.
 */
public enum ReasonActionType {
    Cancel(1);

    private final int value;

    ReasonActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
