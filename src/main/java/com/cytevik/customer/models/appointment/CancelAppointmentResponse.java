/*
 * Gson target for a cancellation reply. The int status reads 0 when "Status" is absent, and error
 * stays null when "Error" is absent.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelAppointmentResponse {
    @SerializedName("Status") @Expose private int status;
    @SerializedName("Error") @Expose private Error error;

    public int getStatus() { return status; }
    public Error getError() { return error; }
}
