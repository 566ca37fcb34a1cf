/*
 * Carries a phone number as a country id, a raw number and a display form. Gson fills it, and it
 * is parcelled so it can be passed between components; only the raw number can be changed after
 * parsing.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Phone implements Parcelable {
    /**
     * A primitive int, so it reads 0 when "CountryId" is absent.
     */
    @SerializedName("CountryId") @Expose private int countryId;
    @SerializedName("Number") @Expose private String number;
    @SerializedName("DisplayNumber") @Expose private String displayNumber;

    public Phone() {
    }

    public int getCountryId() { return countryId; }
    public String getNumber() { return number; }
    /**
     * Changes only number; displayNumber keeps whatever the response sent, so the two can differ
     * after this call.
     */
    public void setNumber(String number) { this.number = number; }
    public String getDisplayNumber() { return displayNumber; }

    protected Phone(Parcel in) {
        // Reads the int and then two strings, mirroring writeToParcel.
        this.countryId = in.readInt();
        this.number = in.readString();
        this.displayNumber = in.readString();
    }

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override public Phone createFromParcel(Parcel source) { return new Phone(source); }
        @Override public Phone[] newArray(int size) { return new Phone[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.countryId);
        dest.writeString(this.number);
        dest.writeString(this.displayNumber);
    }
}
