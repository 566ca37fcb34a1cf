/*
 * Wraps one Package under the JSON key "Package" for Gson and as a Parcelable. There is no setter,
 * so the field is filled only by Gson or by the parcel constructor.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentSeriesPackage implements Parcelable {
    @SerializedName("Package") @Expose private Package aPackage;

    public AppointmentSeriesPackage() {
    }

    public Package getpackage() { return aPackage; }

    protected AppointmentSeriesPackage(Parcel in) {
        // Must mirror writeToParcel: one nested Parcelable, found through Package's class loader.
        // A null written there reads back as null.
        this.aPackage = in.readParcelable(Package.class.getClassLoader());
    }

    public static final Creator<AppointmentSeriesPackage> CREATOR = new Creator<AppointmentSeriesPackage>() {
        @Override public AppointmentSeriesPackage createFromParcel(Parcel source) { return new AppointmentSeriesPackage(source); }
        @Override public AppointmentSeriesPackage[] newArray(int size) { return new AppointmentSeriesPackage[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.aPackage, flags);
    }
}
