/*
 * Represents a guest's series package read from JSON and passed between Android components as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR lets the platform rebuild instances from a parcel.
 */
package com.cytevik.customer.models.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A series package of the guest. Dates read as "yyyy-M-d'T'HH:mm:ss".
 */
public class Packages implements Parcelable {
    @Expose
    @SerializedName("PackageUserId")
    private String packageUserId;
    @Expose
    @SerializedName("PackageName")
    private String packageName;
    @Expose
    @SerializedName("PackagePrice")
    private Double packagePrice;
    @Expose
    @SerializedName("StartDate")
    private String startDate;
    @Expose
    @SerializedName("EndDate")
    private String endDate;

    /**
     * This empty constructor lets the object be built with no arguments, for example by Gson,
     * which uses a no-arg constructor when one exists.
     */
    public Packages() {
    }

    /**
     * The read order must match writeToParcel exactly; swapping two reads would put values into
     * the wrong fields.
     */
    protected Packages(Parcel in) {
        this.packageUserId = in.readString();
        this.packageName = in.readString();
        // readValue with the Double class loader restores a boxed Double, null included, and
        // matches writeValue below. readDouble could not carry a null.
        this.packagePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.startDate = in.readString();
        this.endDate = in.readString();
    }

    /**
     * The platform finds this by the name CREATOR to rebuild Packages from a parcel.
     */
    public static final Creator<Packages> CREATOR = new Creator<Packages>() {
        @Override
        public Packages createFromParcel(Parcel source) {
            return new Packages(source);
        }

        @Override
        public Packages[] newArray(int size) {
            return new Packages[size];
        }
    };

    public String getPackageUserId() {
        return packageUserId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Double getPackagePrice() {
        return packagePrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageUserId);
        dest.writeString(this.packageName);
        // writeValue records the type along with the value, so a null price survives the round
        // trip.
        dest.writeValue(this.packagePrice);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
    }
}
