/*
 * Models a center as Gson reads it and as it travels in an Android Parcel. Nested objects (state,
 * time zone and two phones) are Parcelables of their own and are rebuilt through their CREATORs.
 * The parcel constructor and writeToParcel move seventeen fields in one shared order, so the two
 * must change together. Only the id, name, address lines, city, zip code, coordinates and feedback
 * flag have setters; the rest come only from JSON or a parcel.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The center of an appointment or invoice. State and TimeZone are id/name pairs read into Country.
 */
public class Center implements Parcelable {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("Name") @Expose private String name;
    @SerializedName("Address1") @Expose private String address1;
    @SerializedName("Address2") @Expose private String address2;
    @SerializedName("City") @Expose private String city;
    /**
     * Read into Country, so only the keys that Country maps are kept from this JSON object.
     */
    @SerializedName("State") @Expose private Country state;
    @SerializedName("ZipCode") @Expose private String zipCode;
    @SerializedName("Phone1") @Expose private Phone phone1;
    @SerializedName("Phone2") @Expose private Phone phone2;
    /**
     * Primitive doubles: a missing coordinate reads as 0.0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("GeoLatitude") @Expose private double geoLatitude;
    @SerializedName("GeoLongitude") @Expose private double geoLongitude;
    @SerializedName("TimeZone") @Expose private Country timeZone;
    /**
     * Integer wrappers like this one and the radius below stay null when the JSON lacks the key.
     * Callers must check for null before unboxing.
     */
    @SerializedName("AllowSelfCheckinBefore") @Expose private Integer allowSelfCheckinBefore;
    @SerializedName("AllowSelfCheckinWithinRadius") @Expose private Integer allowSelfCheckinWithinRadius;
    /**
     * A Boolean, so an absent value stays null; it is the only wrapper field here with a setter.
     */
    @SerializedName("CollectFeedback") @Expose private Boolean collectFeedback;
    /**
     * Primitive booleans read false when their keys are absent.
     */
    @SerializedName("SelfCheckInEnable") @Expose private boolean selfCheckInEnable;
    @SerializedName("SelfPayEnable") @Expose private boolean selfPayEnable;

    public Center() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public Country getState() { return state; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public Phone getPhone1() { return phone1; }
    public Phone getPhone2() { return phone2; }
    /**
     * Returned as read; no range check on latitude or longitude happens here.
     */
    public double getGeoLatitude() { return geoLatitude; }
    public void setGeoLatitude(double geoLatitude) { this.geoLatitude = geoLatitude; }
    public double getGeoLongitude() { return geoLongitude; }
    public void setGeoLongitude(double geoLongitude) { this.geoLongitude = geoLongitude; }
    public Country getTimeZone() { return timeZone; }
    public Integer getAllowSelfCheckinBefore() { return allowSelfCheckinBefore; }
    public Integer getAllowSelfCheckinWithinRadius() { return allowSelfCheckinWithinRadius; }
    public Boolean getCollectFeedback() { return collectFeedback; }
    public void setCollectFeedback(Boolean collectFeedback) { this.collectFeedback = collectFeedback; }
    public boolean isSelfCheckInEnable() { return selfCheckInEnable; }
    public boolean isSelfPayEnable() { return selfPayEnable; }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering or adding a field in only one of
     * the two methods shifts every later read.
     */
    protected Center(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        // Both state and timeZone use Country's class loader because both fields are of type
        // Country.
        this.state = in.readParcelable(Country.class.getClassLoader());
        this.zipCode = in.readString();
        this.phone1 = in.readParcelable(Phone.class.getClassLoader());
        this.phone2 = in.readParcelable(Phone.class.getClassLoader());
        this.geoLatitude = in.readDouble();
        this.geoLongitude = in.readDouble();
        this.timeZone = in.readParcelable(Country.class.getClassLoader());
        // readValue returns null or a boxed Integer, matching writeValue, so a missing limit
        // survives the round trip as null.
        this.allowSelfCheckinBefore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.allowSelfCheckinWithinRadius = (Integer) in.readValue(Integer.class.getClassLoader());
        this.collectFeedback = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Each flag is one byte, written as 1 or 0 and read as true when nonzero.
        this.selfCheckInEnable = in.readByte() != 0;
        this.selfPayEnable = in.readByte() != 0;
    }

    public static final Creator<Center> CREATOR = new Creator<Center>() {
        @Override public Center createFromParcel(Parcel source) { return new Center(source); }
        @Override public Center[] newArray(int size) { return new Center[size]; }
    };

    @Override public int describeContents() { return 0; }

    /**
     * Writes in the same order the parcel constructor reads. The flags are passed on to each
     * nested Parcelable.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeParcelable(this.state, flags);
        dest.writeString(this.zipCode);
        dest.writeParcelable(this.phone1, flags);
        dest.writeParcelable(this.phone2, flags);
        dest.writeDouble(this.geoLatitude);
        dest.writeDouble(this.geoLongitude);
        dest.writeParcelable(this.timeZone, flags);
        dest.writeValue(this.allowSelfCheckinBefore);
        dest.writeValue(this.allowSelfCheckinWithinRadius);
        dest.writeValue(this.collectFeedback);
        dest.writeByte(this.selfCheckInEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selfPayEnable ? (byte) 1 : (byte) 0);
    }
}
