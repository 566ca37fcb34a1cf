/*
 * Wraps one AppointmentGiftCard line of an invoice under the JSON key AppointmentGiftCard and
 * carries it through a Parcel as a single nested Parcelable.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceGiftCard implements Parcelable {
    @SerializedName("AppointmentGiftCard") @Expose private AppointmentGiftCard appointmentGiftCard;

    public InvoiceGiftCard() {
    }

    public AppointmentGiftCard getAppointmentGiftCard() { return appointmentGiftCard; }

    protected InvoiceGiftCard(Parcel in) {
        // readParcelable returns null when writeToParcel wrote a null gift card, so a line without
        // one round-trips as null.
        this.appointmentGiftCard = in.readParcelable(AppointmentGiftCard.class.getClassLoader());
    }

    public static final Creator<InvoiceGiftCard> CREATOR = new Creator<InvoiceGiftCard>() {
        @Override public InvoiceGiftCard createFromParcel(Parcel source) { return new InvoiceGiftCard(source); }
        @Override public InvoiceGiftCard[] newArray(int size) { return new InvoiceGiftCard[size]; }
    };

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appointmentGiftCard, flags);
    }
}
