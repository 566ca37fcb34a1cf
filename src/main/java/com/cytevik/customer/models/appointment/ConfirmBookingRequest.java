/*
 * Set-only request body: callers fill the reservation, center and two note fields, and Gson
 * serializes the fields directly.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of ConfirmReservation and of slots/confirm.
 */
public class ConfirmBookingRequest {
    @SerializedName("ReservationId") @Expose private String reservationId;
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("ReservationNotes") @Expose private String reservationNotes;
    /**
     * A key separate from ReservationNotes. Each is sent only if set, since Gson's default
     * settings drop null fields.
     */
    @SerializedName("Notes") @Expose private String notes;

    public void setReservationId(String reservationId) { this.reservationId = reservationId; }
    public void setCenterId(String centerId) { this.centerId = centerId; }
    public void setReservationNotes(String reservationNotes) { this.reservationNotes = reservationNotes; }
    public void setNotes(String notes) { this.notes = notes; }
}
