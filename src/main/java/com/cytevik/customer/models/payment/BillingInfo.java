/*
 * Carries a billing address with a name, email and phone. It is filled through setters, passed
 * between Android components as a Parcelable, and read or written as JSON under its SerializedName
 * keys. The parcel constructor reads the eight Strings in the same order writeToParcel writes
 * them, and CREATOR rebuilds instances from a parcel. There are no getters, so values leave the
 * object only through the parcel or JSON.
 */
package com.cytevik.customer.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Billing address entered for AVS, passed back as the "billing_address_info" extra.
 */
public class BillingInfo implements Parcelable {
    @Expose
    @SerializedName("Address1")
    private String address1;
    @Expose
    @SerializedName("City")
    private String city;
    /**
     * The field is named zipcode but the key is ZipCode, so for JSON only the key matters.
     */
    @Expose
    @SerializedName("ZipCode")
    private String zipcode;
    @Expose
    @SerializedName("State")
    private String state;
    /**
     * This holds a country code, unlike GuestEmployee's CountryName, which holds a name.
     */
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("Phone")
    private String phone;

    /**
     * The empty constructor lets a caller build the object through setters, and lets Gson create
     * it before filling the fields.
     */
    public BillingInfo() {
    }

    /**
     * The read order is address1, city, zipcode, state, countryCode, name, email, phone. Any new
     * field must be added at the same position here and in writeToParcel, or later values shift
     * into the wrong fields.
     */
    protected BillingInfo(Parcel in) {
        this.address1 = in.readString();
        this.city = in.readString();
        this.zipcode = in.readString();
        this.state = in.readString();
        this.countryCode = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
    }

    /**
     * The platform finds this by the name CREATOR when it rebuilds a BillingInfo from a parcel or
     * an intent extra.
     */
    public static final Creator<BillingInfo> CREATOR = new Creator<BillingInfo>() {
        @Override
        public BillingInfo createFromParcel(Parcel source) {
            // This delegates to the parcel constructor, so the reading order lives in one place.
            return new BillingInfo(source);
        }

        @Override
        public BillingInfo[] newArray(int size) {
            // This returns an array of nulls of the given size, as the Parcelable contract asks.
            return new BillingInfo[size];
        }
    };

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so fields whose setters were never
        // called come back as null rather than empty text.
        dest.writeString(this.address1);
        dest.writeString(this.city);
        dest.writeString(this.zipcode);
        dest.writeString(this.state);
        dest.writeString(this.countryCode);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
    }
}
