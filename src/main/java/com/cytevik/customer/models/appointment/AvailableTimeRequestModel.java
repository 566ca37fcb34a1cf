/*
 * Carries the fields Gson sends to ask which time slots a center has open, and can also be passed
 * around as a Parcelable. Callers fill it through setters. writeToParcel and the parcel
 * constructor move the five fields in the same order.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of AvailableTimes. CenterDate is "yyyy-M-d HH:mm:ss" (midnight of the day asked).
 */
public class AvailableTimeRequestModel implements Parcelable {
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("CenterDate") @Expose private String centerDate;
    /**
     * This is an Integer, so it stays null until set, and Gson's default settings leave null
     * fields out of the request body.
     */
    @SerializedName("RequiredSlotsCount") @Expose private Integer requiredSlotsCount;
    /**
     * A primitive boolean is always sent, as false unless it has been set.
     */
    @SerializedName("CheckFutureAvailiblity") @Expose private boolean checkFutureAvailiblity;
    @SerializedName("SlotBookings") @Expose private List<SlotBooking> slotBookings;

    public AvailableTimeRequestModel() {
    }

    public String getCenterId() { return centerId; }
    public void setCenterId(String centerId) { this.centerId = centerId; }
    public String getCenterDate() { return centerDate; }
    public void setCenterDate(String centerDate) { this.centerDate = centerDate; }
    public void setRequiredSlotsCount(Integer requiredSlotsCount) { this.requiredSlotsCount = requiredSlotsCount; }
    public void setCheckFutureAvailiblity(boolean checkFutureAvailiblity) { this.checkFutureAvailiblity = checkFutureAvailiblity; }
    public List<SlotBooking> getSlotBookings() { return slotBookings; }
    public void setSlotBookings(List<SlotBooking> slotBookings) { this.slotBookings = slotBookings; }

    protected AvailableTimeRequestModel(Parcel in) {
        this.centerId = in.readString();
        this.centerDate = in.readString();
        // readValue and writeValue keep a null count null instead of turning it into 0.
        this.requiredSlotsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // One byte encodes the boolean: writeToParcel stores 1 or 0, and this line reads any
        // nonzero byte as true.
        this.checkFutureAvailiblity = in.readByte() != 0;
        // Rebuilds the list with SlotBooking.CREATOR. A null list written by writeTypedList reads
        // back as null, not as an empty list.
        this.slotBookings = in.createTypedArrayList(SlotBooking.CREATOR);
    }

    public static final Creator<AvailableTimeRequestModel> CREATOR = new Creator<AvailableTimeRequestModel>() {
        @Override public AvailableTimeRequestModel createFromParcel(Parcel source) { return new AvailableTimeRequestModel(source); }
        @Override public AvailableTimeRequestModel[] newArray(int size) { return new AvailableTimeRequestModel[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.centerId);
        dest.writeString(this.centerDate);
        dest.writeValue(this.requiredSlotsCount);
        dest.writeByte(this.checkFutureAvailiblity ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.slotBookings);
    }
}
