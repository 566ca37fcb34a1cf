/*
 * Wraps one Product under the JSON key "Product" for Gson and as a Parcelable. There is no setter,
 * so the product is filled only by Gson or by the parcel constructor.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentProduct implements Parcelable {
    @SerializedName("Product") @Expose private Product product;

    public AppointmentProduct() {
    }

    public Product getProduct() { return product; }

    protected AppointmentProduct(Parcel in) {
        // Reads back the single nested Parcelable that writeToParcel writes. Product's class
        // loader is used to find its CREATOR.
        this.product = in.readParcelable(Product.class.getClassLoader());
    }

    public static final Creator<AppointmentProduct> CREATOR = new Creator<AppointmentProduct>() {
        @Override public AppointmentProduct createFromParcel(Parcel source) { return new AppointmentProduct(source); }
        @Override public AppointmentProduct[] newArray(int size) { return new AppointmentProduct[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.product, flags);
    }
}
