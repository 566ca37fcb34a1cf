package com.cytevik.customer.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An AutoPay authorization of an appointment; a due amount above 0 means the capture failed.
 */
public class Authorization {
    @Expose
    @SerializedName("AutoPayDue")
    private double autoPayDue;
    @Expose
    @SerializedName("InvoiceId")
    private String invoiceId;

    public double getAutoPayDue() {
        return autoPayDue;
    }

    public String getInvoiceId() {
        return invoiceId;
    }
}
