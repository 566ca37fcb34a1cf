/*
 * Service add-on parsed from JSON by Gson and passed between Android components as a Parcelable.
 * Identity rests on the id alone, so lists and sets match add-ons from different responses by id.
 * The selected flag has no JSON key but travels through the parcel, so a selection made in memory
 * survives parcelling.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An add-on of a service. Two add-ons are equal when their ids are equal.
 */
public class AddOn implements Parcelable {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("Name") @Expose private String name;
    @SerializedName("Price") @Expose private Price price;
    @SerializedName("Duration") @Expose private Integer duration;
    @SerializedName("AppointmentId") @Expose private String appointmentId;
    /**
     * Primitive, so an absent IsMandatory parses as false.
     */
    @SerializedName("IsMandatory") @Expose private boolean mandatory;
    @SerializedName("MembershipEquivalenceName") @Expose private String membershipEquivalenceName;
    @SerializedName("ServiceDiscountName") @Expose private String serviceDiscountName;
    /**
     * Has no SerializedName or Expose annotation; callers set it.
     */
    private boolean selected;

    public AddOn() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Price getPrice() { return price; }
    public void setPrice(Price price) { this.price = price; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public String getAppointmentId() { return appointmentId; }
    public void setAppointmentId(String appointmentId) { this.appointmentId = appointmentId; }
    public boolean getMandatory() { return mandatory; }
    public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }
    public String getMembershipEquivalenceName() { return membershipEquivalenceName; }
    public String getServiceDiscountName() { return serviceDiscountName; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // AddOn.
        if (o == null || getClass() != o.getClass()) return false;
        // An add-on with a null id equals no other instance, not even another add-on whose id is
        // also null.
        return id != null && id.equals(((AddOn) o).id);
    }

    /**
     * Equal add-ons share a non-null id and so get the same hash; every null id hashes to 0.
     */
    @Override public int hashCode() { return id != null ? id.hashCode() : 0; }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected AddOn(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.price = in.readParcelable(Price.class.getClassLoader());
        // readValue pairs with writeValue, so a null duration comes back as null.
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.appointmentId = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        this.mandatory = in.readByte() != 0;
        this.membershipEquivalenceName = in.readString();
        this.serviceDiscountName = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<AddOn> CREATOR = new Creator<AddOn>() {
        @Override public AddOn createFromParcel(Parcel source) { return new AddOn(source); }
        @Override public AddOn[] newArray(int size) { return new AddOn[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.price, flags);
        dest.writeValue(this.duration);
        dest.writeString(this.appointmentId);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        dest.writeString(this.membershipEquivalenceName);
        dest.writeString(this.serviceDiscountName);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
