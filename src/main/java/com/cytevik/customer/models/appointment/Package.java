/*
 * Pairs a name with a Price. Gson fills both from "Name" and "Price", and the class travels
 * between Android components as a Parcelable.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Package implements Parcelable {
    @SerializedName("Name") @Expose private String name;
    @SerializedName("Price") @Expose private Price price;

    public Package() {
    }

    public String getName() { return name; }
    public Price getPrice() { return price; }

    /**
     * Reads the fields in the exact order writeToParcel writes them, so reordering either side
     * shifts every later read.
     */
    protected Package(Parcel in) {
        this.name = in.readString();
        // A null price written by writeParcelable comes back as null here.
        this.price = in.readParcelable(Price.class.getClassLoader());
    }

    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override public Package createFromParcel(Parcel source) { return new Package(source); }
        @Override public Package[] newArray(int size) { return new Package[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.price, flags);
    }
}
