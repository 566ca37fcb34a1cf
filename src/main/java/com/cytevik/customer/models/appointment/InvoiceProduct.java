/*
 * Wraps one AppointmentProduct line of an invoice under the JSON key AppointmentProduct and
 * carries it through a Parcel as a single nested Parcelable.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceProduct implements Parcelable {
    @SerializedName("AppointmentProduct") @Expose private AppointmentProduct appointmentProduct;

    public InvoiceProduct() {
    }

    public AppointmentProduct getAppointmentProduct() { return appointmentProduct; }

    protected InvoiceProduct(Parcel in) {
        // readParcelable gives null when a null product was written, so a line without one
        // round-trips as null.
        this.appointmentProduct = in.readParcelable(AppointmentProduct.class.getClassLoader());
    }

    public static final Creator<InvoiceProduct> CREATOR = new Creator<InvoiceProduct>() {
        @Override public InvoiceProduct createFromParcel(Parcel source) { return new InvoiceProduct(source); }
        @Override public InvoiceProduct[] newArray(int size) { return new InvoiceProduct[size]; }
    };

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appointmentProduct, flags);
    }
}
