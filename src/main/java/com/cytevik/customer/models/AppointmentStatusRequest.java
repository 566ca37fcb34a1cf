package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the appointment status update (check-in, undo check-in, self pay).
 */
public class AppointmentStatusRequest {
    @SerializedName("Status") @Expose private int status;

    public void setStatus(int status) { this.status = status; }
}
