/*
 * Pairs a service line of an invoice with the membership applied to it, both nested Parcelables
 * mapped from the JSON keys AppointmentService and AppliedMembership.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceService implements Parcelable {
    @SerializedName("AppointmentService") @Expose private AppointmentService appointmentService;
    @SerializedName("AppliedMembership") @Expose private AppliedMembership appliedMembership;

    public InvoiceService() {
    }

    public AppointmentService getAppointmentService() { return appointmentService; }
    public AppliedMembership getAppliedMembership() { return appliedMembership; }

    protected InvoiceService(Parcel in) {
        // The service is read before the membership because writeToParcel writes it first;
        // swapping either side alone would hand each reader the other's bytes.
        this.appointmentService = in.readParcelable(AppointmentService.class.getClassLoader());
        // A null membership, as on a line paid without one, is written as a null marker and read
        // back as null.
        this.appliedMembership = in.readParcelable(AppliedMembership.class.getClassLoader());
    }

    public static final Creator<InvoiceService> CREATOR = new Creator<InvoiceService>() {
        @Override public InvoiceService createFromParcel(Parcel source) { return new InvoiceService(source); }
        @Override public InvoiceService[] newArray(int size) { return new InvoiceService[size]; }
    };

    /**
     * 0 means no file descriptors are written.
     */
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appointmentService, flags);
        dest.writeParcelable(this.appliedMembership, flags);
    }
}
