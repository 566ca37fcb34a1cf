package com.cytevik.customer.models.enums;

/**
 * AutoPay authorization status: Invoice.IsInvoiceTransactionForAutopay and the
 * authorization_status query of the authorizations call.
 */
public enum AutoPayStatus {
    AUTHSUCCESS(1),
    CAPTUREFAILED(2);

    private final int value;

    AutoPayStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
