/*
 * Holds the money breakdown returned for a priced item and lets it cross component boundaries as a
 * Parcelable. Gson fills eight primitive double amounts, one label string and one nullable
 * DiscountedPrice. writeToParcel and the Parcel constructor move these ten fields in the same
 * order.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Amounts of a service, add-on, appointment or invoice. getFinal1 reads the same "Final" as getFinal.
 */
public class Price implements Parcelable {
    /**
     * Each primitive amount defaults to 0.0 when its key is missing, so a zero cannot tell an
     * absent amount from a real zero.
     */
    @SerializedName("Sales") @Expose private double sales;
    @SerializedName("Final") @Expose private double final1;
    @SerializedName("Tax") @Expose private double tax;
    @SerializedName("SSG") @Expose private double sSG;
    @SerializedName("Discount") @Expose private double discount;
    @SerializedName("Tip") @Expose private double tip;
    @SerializedName("EnvironmentFee") @Expose private double environmentFee;
    @SerializedName("EnvironmentFeeLabel") @Expose private String environmentFeeLabel;
    @SerializedName("RoundingCorrection") @Expose private double roundingCorrection;
    /**
     * Boxed, unlike the other amounts, so a missing discounted price is null; that null marks
     * absence in a way 0.0 in the primitive fields cannot.
     */
    @SerializedName("DiscountedPrice") @Expose private Double discountedPrice;

    public Price() {
    }

    public double getSales() { return sales; }
    public double getFinal() { return final1; }
    public double getFinal1() { return final1; }
    public double getTax() { return tax; }
    public double getsSG() { return sSG; }
    public double getDiscount() { return discount; }
    public double getTip() { return tip; }
    public double getEnvironmentFee() { return environmentFee; }
    public String getEnvironmentFeeLabel() { return environmentFeeLabel; }
    public double getRoundingCorrection() { return roundingCorrection; }
    public Double getDiscountedPrice() { return discountedPrice; }

    protected Price(Parcel in) {
        this.sales = in.readDouble();
        this.final1 = in.readDouble();
        this.tax = in.readDouble();
        this.sSG = in.readDouble();
        this.discount = in.readDouble();
        this.tip = in.readDouble();
        this.environmentFee = in.readDouble();
        // The label sits between environmentFee and roundingCorrection in both the read and the
        // write; keeping that slot keeps the later values aligned.
        this.environmentFeeLabel = in.readString();
        this.roundingCorrection = in.readDouble();
        this.discountedPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override public Price createFromParcel(Parcel source) { return new Price(source); }
        @Override public Price[] newArray(int size) { return new Price[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.sales);
        dest.writeDouble(this.final1);
        dest.writeDouble(this.tax);
        dest.writeDouble(this.sSG);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.tip);
        dest.writeDouble(this.environmentFee);
        dest.writeString(this.environmentFeeLabel);
        dest.writeDouble(this.roundingCorrection);
        // writeValue keeps a null discountedPrice null on the reading side, which writeDouble
        // could not.
        dest.writeValue(this.discountedPrice);
    }
}
