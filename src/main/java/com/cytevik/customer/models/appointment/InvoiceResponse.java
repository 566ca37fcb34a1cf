/*
 * Answer wrapping one AppointmentGroup under the JSON key AppointmentGroup, made Parcelable so the
 * whole group can be handed to another Android component.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of Invoices/{id} and Appointments/{groupId}.
 */
public class InvoiceResponse implements Parcelable {
    @SerializedName("AppointmentGroup") @Expose private AppointmentGroup appointmentGroup;

    public InvoiceResponse() {
    }

    public AppointmentGroup getAppointmentGroup() { return appointmentGroup; }

    protected InvoiceResponse(Parcel in) {
        // The group's own class loader is passed so its nested types resolve; a group written as
        // null comes back as null.
        this.appointmentGroup = in.readParcelable(AppointmentGroup.class.getClassLoader());
    }

    public static final Creator<InvoiceResponse> CREATOR = new Creator<InvoiceResponse>() {
        @Override public InvoiceResponse createFromParcel(Parcel source) { return new InvoiceResponse(source); }
        @Override public InvoiceResponse[] newArray(int size) { return new InvoiceResponse[size]; }
    };

    /**
     * 0 signals that no file descriptors are written into the Parcel.
     */
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appointmentGroup, flags);
    }
}
