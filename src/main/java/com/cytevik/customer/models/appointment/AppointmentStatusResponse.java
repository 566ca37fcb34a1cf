/*
 * Holds the server's answer to setting an appointment status; the Boolean stays null when
 * "IsAppointmentStatusSet" is absent.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentStatusResponse {
    @SerializedName("IsAppointmentStatusSet") @Expose private Boolean isAppointmentStatusSet;

    public Boolean getIsAppointmentStatusSet() { return isAppointmentStatusSet; }
}
