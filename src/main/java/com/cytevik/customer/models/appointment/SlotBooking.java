/*
 * Groups the services booked for one guest under an appointment group id. It is used both in the
 * reserve request body and in its response, and it is parcelled as an element of
 * ReserveSlotResponse's list.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlotBooking implements Parcelable {
    @SerializedName("GuestId") @Expose private String guestId;
    @SerializedName("AppointmentGroupId") @Expose private String appointmentGroupId;
    @SerializedName("Services") @Expose private List<AppointmentService> services;

    public SlotBooking() {
    }

    /**
     * guestId has a setter but no getter, so it is sent and parcelled but not read back through
     * this class.
     */
    public void setGuestId(String guestId) { this.guestId = guestId; }
    public String getAppointmentGroupId() { return appointmentGroupId; }
    public void setAppointmentGroupId(String appointmentGroupId) { this.appointmentGroupId = appointmentGroupId; }
    public List<AppointmentService> getServices() { return services; }
    public void setServices(List<AppointmentService> services) { this.services = services; }

    protected SlotBooking(Parcel in) {
        this.guestId = in.readString();
        this.appointmentGroupId = in.readString();
        // Each AppointmentService is rebuilt through its CREATOR; a null list stays null.
        this.services = in.createTypedArrayList(AppointmentService.CREATOR);
    }

    public static final Creator<SlotBooking> CREATOR = new Creator<SlotBooking>() {
        @Override public SlotBooking createFromParcel(Parcel source) { return new SlotBooking(source); }
        @Override public SlotBooking[] newArray(int size) { return new SlotBooking[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The order guestId, group id, services must match the Parcel constructor.
        dest.writeString(this.guestId);
        dest.writeString(this.appointmentGroupId);
        dest.writeTypedList(this.services);
    }
}
