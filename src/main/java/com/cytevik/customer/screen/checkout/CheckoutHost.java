package com.cytevik.customer.screen.checkout;

/**
 * Implemented by the activity hosting CheckoutFragment, which reports the invoice shown.
 */
public interface CheckoutHost {
    void setInvoiceInfo(String invoiceNumber, String invoiceDate);
}
