/*
 * Builds the JSON body sent to reserve slots. The caller sets the center, time, flags, membership
 * id and the list of per-guest SlotBooking entries through setters, and Gson writes each field
 * under its serialized name.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of ReserveSlots. CenterTime is "yyyy-MM-dd HH:mm:ss".
 */
public class ReserveSlotRequest {
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("CenterTime") @Expose private String centerTime;
    /**
     * The primitive booleans and the int are always written, as false or 0 when never set, while
     * Gson by default leaves unset null strings and lists out of the body.
     */
    @SerializedName("CreateInvoice") @Expose private boolean createInvoice;
    @SerializedName("ForceApplyAutomaticMembership") @Expose private boolean forceApplyAutomaticMembership;
    @SerializedName("BookingSource") @Expose private int bookingSource;
    @SerializedName("GenerateBookingId") @Expose private boolean generateBookingId;
    @SerializedName("UserMembershipId") @Expose private String userMembershipId;
    /**
     * Each SlotBooking carries one guest id, an appointment group id and that guest's services.
     */
    @SerializedName("SlotBookings") @Expose private List<SlotBooking> slotBookings;

    public void setCenterId(String centerId) { this.centerId = centerId; }
    public void setCenterTime(String centerTime) { this.centerTime = centerTime; }
    public void setCreateInvoice(boolean createInvoice) { this.createInvoice = createInvoice; }
    public void setForceApplyAutomaticMembership(boolean forceApplyAutomaticMembership) { this.forceApplyAutomaticMembership = forceApplyAutomaticMembership; }
    public void setBookingSource(int bookingSource) { this.bookingSource = bookingSource; }
    public void setGenerateBookingId(boolean generateBookingId) { this.generateBookingId = generateBookingId; }
    public void setUserMembershipId(String userMembershipId) { this.userMembershipId = userMembershipId; }
    public void setSlotBookings(List<SlotBooking> slotBookings) { this.slotBookings = slotBookings; }
}
