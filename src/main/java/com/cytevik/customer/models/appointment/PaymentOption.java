/*
 * Holds the payment mode code and card number of a payment. Gson reads them from JSON, and the
 * class is parcelled so it can travel inside Payment.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentOption implements Parcelable {
    /**
     * A primitive int, so a response without "PaymentMode" leaves it at 0.
     */
    @SerializedName("PaymentMode") @Expose private int paymentMode;
    @SerializedName("CardNumber") @Expose private String cardNumber;

    public PaymentOption() {
    }

    public int getPaymentMode() { return paymentMode; }
    public String getCardNumber() { return cardNumber; }

    protected PaymentOption(Parcel in) {
        // The order must match writeToParcel: the int first, then the string.
        this.paymentMode = in.readInt();
        // A null card number round-trips as null through writeString and readString.
        this.cardNumber = in.readString();
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override public PaymentOption createFromParcel(Parcel source) { return new PaymentOption(source); }
        @Override public PaymentOption[] newArray(int size) { return new PaymentOption[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.paymentMode);
        dest.writeString(this.cardNumber);
    }
}
