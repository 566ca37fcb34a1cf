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
    @Expose
    @SerializedName("CenterId")
    private String centerId;

    public double getAutoPayDue() {
        return autoPayDue;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getCenterId() {
        return centerId;
    }
}
