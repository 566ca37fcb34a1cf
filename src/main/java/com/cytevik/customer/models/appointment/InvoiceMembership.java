/*
 * Wraps one AppointmentMembership line of an invoice under the JSON key AppointmentMembership and
 * moves it through a Parcel as one nested Parcelable.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceMembership implements Parcelable {
    @SerializedName("AppointmentMembership") @Expose private AppointmentMembership appointmentMembership;

    public InvoiceMembership() {
    }

    public AppointmentMembership getAppointmentMembership() { return appointmentMembership; }

    protected InvoiceMembership(Parcel in) {
        // A membership written as null by writeParcelable is read back as null, so an empty line
        // survives the round trip.
        this.appointmentMembership = in.readParcelable(AppointmentMembership.class.getClassLoader());
    }

    public static final Creator<InvoiceMembership> CREATOR = new Creator<InvoiceMembership>() {
        @Override public InvoiceMembership createFromParcel(Parcel source) { return new InvoiceMembership(source); }
        @Override public InvoiceMembership[] newArray(int size) { return new InvoiceMembership[size]; }
    };

    /**
     * 0 means no file descriptors are written into the Parcel.
     */
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appointmentMembership, flags);
    }
}
