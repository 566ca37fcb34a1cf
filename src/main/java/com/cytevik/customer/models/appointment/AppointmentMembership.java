/*
 * Wraps one Membership under the JSON key "Membership" so Gson can read it, and lets the wrapper
 * be passed between Android components as a Parcelable. There is no setter, so the membership is
 * filled only by Gson or by the parcel constructor.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentMembership implements Parcelable {
    @SerializedName("Membership") @Expose private Membership membership;

    public AppointmentMembership() {
    }

    public Membership getMembership() { return membership; }

    protected AppointmentMembership(Parcel in) {
        // Membership's class loader lets the parcel find the nested type's CREATOR, and a null
        // written by writeToParcel reads back as null.
        this.membership = in.readParcelable(Membership.class.getClassLoader());
    }

    public static final Creator<AppointmentMembership> CREATOR = new Creator<AppointmentMembership>() {
        @Override public AppointmentMembership createFromParcel(Parcel source) { return new AppointmentMembership(source); }
        @Override public AppointmentMembership[] newArray(int size) { return new AppointmentMembership[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.membership, flags);
    }
}
