/*
 * Holds the answer to a slot reservation: whether the slot is held, the reservation, invoice and
 * booking ids, how long the hold lasts, the booked slots and any Error. Gson fills it from JSON.
 * As a Parcelable, the whole result, including the nested SlotBooking list and Error, can be
 * handed to another component.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * BlockingTime is how many minutes the reservation is held.
 */
public class ReserveSlotResponse implements Parcelable {
    /**
     * Defaults to false when "IsReserved" is missing, so such a response reads as not reserved.
     */
    @SerializedName("IsReserved") @Expose private boolean isReserved;
    @SerializedName("ReservationId") @Expose private String reservationId;
    @SerializedName("InvoiceId") @Expose private String invoiceId;
    @SerializedName("BookingId") @Expose private String bookingId;
    @SerializedName("BlockingTime") @Expose private int blockingTime;
    @SerializedName("SlotBookings") @Expose private List<SlotBooking> slotBookings;
    @SerializedName("Error") @Expose private Error error;

    public ReserveSlotResponse() {
    }

    public boolean getIsReserved() { return isReserved; }
    public String getReservationId() { return reservationId; }
    public String getInvoiceId() { return invoiceId; }
    public String getBookingId() { return bookingId; }
    public int getBlockingTime() { return blockingTime; }
    public List<SlotBooking> getSlotBookings() { return slotBookings; }
    public Error getError() { return error; }

    protected ReserveSlotResponse(Parcel in) {
        // Reads a byte for the boolean, then the strings, the int, the list and the Error, in the
        // order writeToParcel uses.
        this.isReserved = in.readByte() != 0;
        this.reservationId = in.readString();
        this.invoiceId = in.readString();
        this.bookingId = in.readString();
        this.blockingTime = in.readInt();
        // createTypedArrayList rebuilds each element through SlotBooking.CREATOR; a list written
        // as null comes back as null, not empty.
        this.slotBookings = in.createTypedArrayList(SlotBooking.CREATOR);
        this.error = in.readParcelable(Error.class.getClassLoader());
    }

    public static final Creator<ReserveSlotResponse> CREATOR = new Creator<ReserveSlotResponse>() {
        @Override public ReserveSlotResponse createFromParcel(Parcel source) { return new ReserveSlotResponse(source); }
        @Override public ReserveSlotResponse[] newArray(int size) { return new ReserveSlotResponse[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isReserved ? (byte) 1 : (byte) 0);
        dest.writeString(this.reservationId);
        dest.writeString(this.invoiceId);
        dest.writeString(this.bookingId);
        dest.writeInt(this.blockingTime);
        dest.writeTypedList(this.slotBookings);
        dest.writeParcelable(this.error, flags);
    }
}
