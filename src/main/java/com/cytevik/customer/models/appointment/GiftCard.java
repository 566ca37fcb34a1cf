/*
 * Holds a gift card's code, price, value, balance, recipient guest and confirmation text, mapped
 * from JSON keys and passed as a Parcelable. The nested Price and Guest are written with
 * writeParcelable and read back with readParcelable at the same position, so the field order in
 * writeToParcel and in the Parcel constructor must stay identical.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftCard implements Parcelable {
    @SerializedName("Code") @Expose private String code;
    @SerializedName("Price") @Expose private Price price;
    @SerializedName("Value") @Expose private double value;
    @SerializedName("Balance") @Expose private double balance;
    @SerializedName("Recipient") @Expose private Guest recipient;
    @SerializedName("ConfirmationMessage") @Expose private String confirmationMessage;

    public GiftCard() {
    }

    public String getCode() { return code; }
    public Price getPrice() { return price; }
    public double getValue() { return value; }
    public double getBalance() { return balance; }
    public Guest getRecipient() { return recipient; }
    public String getConfirmationMessage() { return confirmationMessage; }

    protected GiftCard(Parcel in) {
        this.code = in.readString();
        // readParcelable needs the class loader of the nested type; a price written as null by
        // writeParcelable comes back as null.
        this.price = in.readParcelable(Price.class.getClassLoader());
        // value and balance are primitive doubles, so an absent JSON key or a default-built card
        // gives 0.0 for each.
        this.value = in.readDouble();
        this.balance = in.readDouble();
        this.recipient = in.readParcelable(Guest.class.getClassLoader());
        this.confirmationMessage = in.readString();
    }

    public static final Creator<GiftCard> CREATOR = new Creator<GiftCard>() {
        @Override public GiftCard createFromParcel(Parcel source) { return new GiftCard(source); }
        @Override public GiftCard[] newArray(int size) { return new GiftCard[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeParcelable(this.price, flags);
        dest.writeDouble(this.value);
        dest.writeDouble(this.balance);
        dest.writeParcelable(this.recipient, flags);
        dest.writeString(this.confirmationMessage);
    }
}
