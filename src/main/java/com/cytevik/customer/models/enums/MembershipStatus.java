/*
 * Membership status codes, Active 1 and Suspended 2; compare against getValue, since ordinal()
 * starts at 0.
 */
package com.cytevik.customer.models.enums;

/**
 * Membership.MembershipStatus.
 */
public enum MembershipStatus {
    Active(1),
    Suspended(2);

    private final int value;

    MembershipStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
