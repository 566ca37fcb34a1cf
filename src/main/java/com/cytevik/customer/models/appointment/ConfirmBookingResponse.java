/*
 * Gson target for a booking confirmation. isConfirmed reads false when "IsConfirmed" is absent,
 * and error stays null when there is no "Error" key.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmBookingResponse {
    @SerializedName("IsConfirmed") @Expose private boolean isConfirmed;
    @SerializedName("Error") @Expose private Error error;

    public boolean getIsConfirmed() { return isConfirmed; }
    public Error getError() { return error; }
}
