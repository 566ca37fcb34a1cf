/*
 * Gson model with one boxed flag telling whether the invoice closed; null if absent.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceCloseResponse {
    @SerializedName("IsInvoiceClosed") @Expose private Boolean isInvoiceClosed;

    public Boolean getIsInvoiceClosed() { return isInvoiceClosed; }
}
