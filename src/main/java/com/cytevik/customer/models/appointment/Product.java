/*
 * Pairs a product name with its Price. Gson maps them from "Name" and "Price", and the class is
 * passed between components as a Parcelable.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {
    @SerializedName("Name") @Expose private String name;
    @SerializedName("Price") @Expose private Price price;

    public Product() {
    }

    public String getName() { return name; }
    public Price getPrice() { return price; }

    /**
     * Reads the name and then the price, in writeToParcel's order; any mismatch would misread the
     * nested Price bytes.
     */
    protected Product(Parcel in) {
        this.name = in.readString();
        this.price = in.readParcelable(Price.class.getClassLoader());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override public Product createFromParcel(Parcel source) { return new Product(source); }
        @Override public Product[] newArray(int size) { return new Product[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The flags are passed through to the nested Price, whose writeToParcel does not use them.
        dest.writeParcelable(this.price, flags);
    }
}
