/*
 * Wraps one AppointmentSeriesPackage line of an invoice under the JSON key
 * AppointmentSeriesPackage and moves it through a Parcel as a single nested Parcelable.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceSeriesPackage implements Parcelable {
    @SerializedName("AppointmentSeriesPackage") @Expose private AppointmentSeriesPackage appointmentSeriesPackage;

    public InvoiceSeriesPackage() {
    }

    public AppointmentSeriesPackage getAppointmentSeriesPackage() { return appointmentSeriesPackage; }

    protected InvoiceSeriesPackage(Parcel in) {
        // readParcelable returns null when writeToParcel wrote a null package, so a line without a
        // package round-trips as null.
        this.appointmentSeriesPackage = in.readParcelable(AppointmentSeriesPackage.class.getClassLoader());
    }

    public static final Creator<InvoiceSeriesPackage> CREATOR = new Creator<InvoiceSeriesPackage>() {
        @Override public InvoiceSeriesPackage createFromParcel(Parcel source) { return new InvoiceSeriesPackage(source); }
        @Override public InvoiceSeriesPackage[] newArray(int size) { return new InvoiceSeriesPackage[size]; }
    };

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appointmentSeriesPackage, flags);
    }
}
