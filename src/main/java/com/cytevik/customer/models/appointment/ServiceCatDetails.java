/*
 * Models a catalog service with its duration, price, add-ons and variants, parsed by Gson and
 * parcelled for use across screens. Identity rests on the id alone, so two objects from different
 * calls that share an id are equal and hash alike. Collections can therefore dedupe services or
 * look them up by id. The Parcel constructor and writeToParcel move nine fields, two of them
 * nested typed lists, in one order.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A service as the catalog details it, with its add-ons; equal by id.
 */
public class ServiceCatDetails implements Parcelable {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("Name") @Expose private String name;
    /**
     * The Integer and Boolean wrappers stay null when their key is absent, while the two primitive
     * booleans default to false.
     */
    @SerializedName("Duration") @Expose private Integer duration;
    @SerializedName("HasVariant") @Expose private Boolean hasVariant;
    @SerializedName("HasAddOns") @Expose private boolean hasAddOns;
    @SerializedName("IsVariant") @Expose private boolean isVariant;
    @SerializedName("Price") @Expose private Price price;
    @SerializedName("AddOns") @Expose private List<AddOn> addOns;
    @SerializedName("Variants") @Expose private List<Variant> variants;

    public ServiceCatDetails() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public Boolean getHasVariant() { return hasVariant; }
    public boolean getHasAddOns() { return hasAddOns; }
    public boolean isVariant() { return isVariant; }
    public void setPrice(Price price) { this.price = price; }
    public List<AddOn> getAddOns() { return addOns; }
    public List<Variant> getVariants() { return variants; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ServiceCatDetails.
        if (o == null || getClass() != o.getClass()) return false;
        // A null id equals nothing but the same object: two services both missing an id compare
        // unequal, though both hash to 0.
        return id != null && id.equals(((ServiceCatDetails) o).id);
    }

    /**
     * Consistent with equals: two objects with id "a" both return "a".hashCode().
     */
    @Override public int hashCode() { return id != null ? id.hashCode() : 0; }

    protected ServiceCatDetails(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        // The casts restore wrappers written by writeValue, including nulls.
        this.hasVariant = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasAddOns = in.readByte() != 0;
        this.isVariant = in.readByte() != 0;
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.addOns = in.createTypedArrayList(AddOn.CREATOR);
        this.variants = in.createTypedArrayList(Variant.CREATOR);
    }

    public static final Creator<ServiceCatDetails> CREATOR = new Creator<ServiceCatDetails>() {
        @Override public ServiceCatDetails createFromParcel(Parcel source) { return new ServiceCatDetails(source); }
        @Override public ServiceCatDetails[] newArray(int size) { return new ServiceCatDetails[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.duration);
        dest.writeValue(this.hasVariant);
        dest.writeByte(this.hasAddOns ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVariant ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.price, flags);
        dest.writeTypedList(this.addOns);
        dest.writeTypedList(this.variants);
    }
}
