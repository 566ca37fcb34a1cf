/*
 * Holds a mobile number, its display form and a numeric country id, built with setters, nested
 * under a Guest as MobilePhone and parcelled with it. The Parcel constructor reads countryId,
 * number and displayNumber in the order writeToParcel writes them.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobilePhoneModel implements Parcelable {
    /**
     * countryId is a primitive int; an unset or absent id is 0.
     */
    @SerializedName("CountryId") @Expose private int countryId;
    @SerializedName("Number") @Expose private String number;
    @SerializedName("DisplayNumber") @Expose private String displayNumber;

    public MobilePhoneModel() {
    }

    public int getCountryId() { return countryId; }
    public void setCountryId(int countryId) { this.countryId = countryId; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    /**
     * displayNumber has a setter but no getter, so it is only sent or parcelled, never read back
     * through this class.
     */
    public void setDisplayNumber(String displayNumber) { this.displayNumber = displayNumber; }

    protected MobilePhoneModel(Parcel in) {
        this.countryId = in.readInt();
        this.number = in.readString();
        this.displayNumber = in.readString();
    }

    public static final Creator<MobilePhoneModel> CREATOR = new Creator<MobilePhoneModel>() {
        @Override public MobilePhoneModel createFromParcel(Parcel source) { return new MobilePhoneModel(source); }
        @Override public MobilePhoneModel[] newArray(int size) { return new MobilePhoneModel[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.countryId);
        dest.writeString(this.number);
        dest.writeString(this.displayNumber);
    }
}
