/*
 * Gson target for the checkout reply, holding the invoice and any error. It is also a Parcelable
 * that carries both nested objects.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckoutResponseModel implements Parcelable {
    @SerializedName("Invoice") @Expose private Invoice invoice;
    /**
     * Null when the reply has no "Error" key.
     */
    @SerializedName("Error") @Expose private Error error;

    public CheckoutResponseModel() {
    }

    public Invoice getInvoice() { return invoice; }
    public Error getError() { return error; }

    /**
     * Reads invoice and then error, the same order writeToParcel writes them. Each is rebuilt by
     * its own CREATOR via its class loader, and a null that was written reads back as null.
     */
    protected CheckoutResponseModel(Parcel in) {
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
        this.error = in.readParcelable(Error.class.getClassLoader());
    }

    public static final Creator<CheckoutResponseModel> CREATOR = new Creator<CheckoutResponseModel>() {
        @Override public CheckoutResponseModel createFromParcel(Parcel source) { return new CheckoutResponseModel(source); }
        @Override public CheckoutResponseModel[] newArray(int size) { return new CheckoutResponseModel[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.invoice, flags);
        dest.writeParcelable(this.error, flags);
    }
}
