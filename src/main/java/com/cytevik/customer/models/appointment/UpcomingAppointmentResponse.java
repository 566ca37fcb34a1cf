/*
 * Gson target for the "Appointments" array; unlike the past-appointment wrapper, its list can be
 * replaced through the setter after parsing.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpcomingAppointmentResponse {
    @SerializedName("Appointments") @Expose private List<Appointment> appointments;

    public List<Appointment> getAppointments() { return appointments; }
    public void setAppointments(List<Appointment> appointments) { this.appointments = appointments; }
}
