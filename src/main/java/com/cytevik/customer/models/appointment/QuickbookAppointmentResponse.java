/*
 * Gson target holding the "InvoiceDetails" array as Invoice objects; the getter yields null, not
 * an empty list, when the key is missing.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickbookAppointmentResponse {
    @SerializedName("InvoiceDetails") @Expose private List<Invoice> invoiceDetails;

    public List<Invoice> getInvoiceDetails() { return invoiceDetails; }
}
