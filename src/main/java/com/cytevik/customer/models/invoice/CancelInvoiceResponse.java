/*
 * Holds the reply to an invoice cancel call, read from JSON: a cancelled flag and an Error object,
 * each mapped through its SerializedName key.
 */
package com.cytevik.customer.models.invoice;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelInvoiceResponse {
    @Expose
    @SerializedName("IsCancelled")
    private boolean cancelled;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean isCancelled() {
        return cancelled;
    }

    public Error getError() {
        return error;
    }
}
