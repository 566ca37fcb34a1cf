/*
 * Represents one free time slot read from the Time key, plus a viewType value set through its
 * setter; both travel through a Parcel in the same order.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A free time; Time is "yyyy-M-d'T'HH:mm:ss".
 */
public class OpenSlot implements Parcelable {
    @SerializedName("Time") @Expose private String time;
    /**
     * viewType has no SerializedName, so it is not tied to a named JSON key here; it defaults to 0
     * and is carried through the Parcel with the time.
     */
    private int viewType;

    public OpenSlot() {
    }

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }

    protected OpenSlot(Parcel in) {
        this.time = in.readString();
        this.viewType = in.readInt();
    }

    public static final Creator<OpenSlot> CREATOR = new Creator<OpenSlot>() {
        @Override public OpenSlot createFromParcel(Parcel source) { return new OpenSlot(source); }
        @Override public OpenSlot[] newArray(int size) { return new OpenSlot[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeInt(this.viewType);
    }
}
