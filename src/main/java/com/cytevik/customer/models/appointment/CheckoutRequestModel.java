/*
 * Request body that Gson builds from the two ids the caller sets.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Invoices/Checkout.
 */
public class CheckoutRequestModel {
    @SerializedName("InvoiceId") @Expose private String invoiceId;
    /**
     * Set-only: Gson reads the field directly, so no getter is needed. If it is never set, it
     * stays null.
     */
    @SerializedName("AppointmentGroupId") @Expose private String appointmentGroupId;

    public String getInvoiceId() { return invoiceId; }
    public void setInvoiceId(String invoiceId) { this.invoiceId = invoiceId; }
    public void setAppointmentGroupId(String appointmentGroupId) { this.appointmentGroupId = appointmentGroupId; }
}
