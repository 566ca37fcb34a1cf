/*
 * Gson model pairing a GiftCard with a bonus flag. It is Parcelable so it can travel between
 * Android components, and GiftCard must itself be Parcelable for the nested write and read.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentGiftCard implements Parcelable {
    @SerializedName("GiftCard") @Expose private GiftCard giftCard;
    /**
     * Primitive flag, false when the key is absent, and parcelled as a single byte.
     */
    @SerializedName("IsBonusGiftCard") @Expose private boolean bonusGiftCard;

    public AppointmentGiftCard() {
    }

    public GiftCard getGiftCard() { return giftCard; }
    public boolean isBonusGiftCard() { return bonusGiftCard; }

    /**
     * Reads the gift card first and then the flag byte, matching writeToParcel; the GiftCard class
     * loader lets readParcelable rebuild the nested card.
     */
    protected AppointmentGiftCard(Parcel in) {
        this.giftCard = in.readParcelable(GiftCard.class.getClassLoader());
        this.bonusGiftCard = in.readByte() != 0;
    }

    public static final Creator<AppointmentGiftCard> CREATOR = new Creator<AppointmentGiftCard>() {
        @Override public AppointmentGiftCard createFromParcel(Parcel source) { return new AppointmentGiftCard(source); }
        @Override public AppointmentGiftCard[] newArray(int size) { return new AppointmentGiftCard[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.giftCard, flags);
        dest.writeByte(this.bonusGiftCard ? (byte) 1 : (byte) 0);
    }
}
