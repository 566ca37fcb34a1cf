/*
 * Describes one entry in a therapist choice list. Gson fills it from JSON, and it is parcelled
 * between screens. Setters for the id, names and gender let entries also be built in code. The two
 * prices are nullable. The selected flag is set only through setSelected, yet it still travels in
 * the Parcel.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A therapist, or an "any"/"any male"/"any female" choice whose id is the Gender value.
 */
public class RequestedTherapist implements Parcelable {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("Name") @Expose private String name;
    @SerializedName("DisplayName") @Expose private String displayName;
    @SerializedName("FirstName") @Expose private String firstName;
    /**
     * A primitive int, defaulting to 0 when "Gender" is absent from the JSON.
     */
    @SerializedName("Gender") @Expose private int gender;
    /**
     * Boxed, so an entry without a price stays null rather than 0.0.
     */
    @SerializedName("Price") @Expose private Double price;
    @SerializedName("DiscountedPrice") @Expose private Double discountedPrice;
    private boolean selected;

    public RequestedTherapist() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getFirstName() { return firstName; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public Double getPrice() { return price; }
    public Double getDiscountedPrice() { return discountedPrice; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /**
     * The field order here must follow writeToParcel exactly: four strings, the int, two boxed
     * Doubles, then the selected byte.
     */
    protected RequestedTherapist(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.displayName = in.readString();
        this.firstName = in.readString();
        this.gender = in.readInt();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.discountedPrice = (Double) in.readValue(Double.class.getClassLoader());
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        this.selected = in.readByte() != 0;
    }

    public static final Creator<RequestedTherapist> CREATOR = new Creator<RequestedTherapist>() {
        @Override public RequestedTherapist createFromParcel(Parcel source) { return new RequestedTherapist(source); }
        @Override public RequestedTherapist[] newArray(int size) { return new RequestedTherapist[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        dest.writeString(this.firstName);
        dest.writeInt(this.gender);
        dest.writeValue(this.price);
        dest.writeValue(this.discountedPrice);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
