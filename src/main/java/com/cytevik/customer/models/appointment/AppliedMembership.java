/*
 * Gson model of a membership benefit that is also Parcelable, so an invoice service can carry its
 * action and discount between Android components.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Membership benefit applied to an invoice service.
 */
public class AppliedMembership implements Parcelable {
    @SerializedName("Action") @Expose private String action;
    /**
     * Boxed, so an absent DiscountAmount stays null; writeValue and readValue keep that null
     * through the parcel.
     */
    @SerializedName("DiscountAmount") @Expose private Double discountAmount;

    public AppliedMembership() {
    }

    public String getAction() { return action; }
    public Double getDiscountAmount() { return discountAmount; }

    /**
     * Reads the action and then the discount, the same order writeToParcel writes them; the two
     * orders must stay in step.
     */
    protected AppliedMembership(Parcel in) {
        this.action = in.readString();
        this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<AppliedMembership> CREATOR = new Creator<AppliedMembership>() {
        @Override public AppliedMembership createFromParcel(Parcel source) { return new AppliedMembership(source); }
        @Override public AppliedMembership[] newArray(int size) { return new AppliedMembership[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeValue(this.discountAmount);
    }
}
