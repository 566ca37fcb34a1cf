package com.cytevik.customer.models.enums;

/**
 * Gender of a guest or therapist. The "any" choices of the therapist lists carry the value as
 * their id, and an id of "-1" (ANY) is sent as no therapist.
 */
public enum Gender {
    ANY(-1),
    MALE(1),
    FEMALE(2),
    THIRDGENDER(3);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
