/*
 * Builds the body that removes one transaction from an invoice. It names both the invoice id and
 * the transaction id.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemovePaymentRequest {
    @Expose
    @SerializedName("InvoiceId")
    private String invoiceId;
    @Expose
    @SerializedName("TransactionId")
    private String transactionId;

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
