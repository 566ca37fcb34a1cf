/*
 * Maps one payment's JSON into Java fields: the transaction id, three amounts, a fee and the
 * PaymentOption used. The object can also be passed in a Parcel. Gson fills the fields when
 * parsing, while the Parcel constructor and writeToParcel copy the same six fields in one fixed
 * order, so the two must be changed together.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment on an invoice.
 */
public class Payment implements Parcelable {
    @SerializedName("TransactionId") @Expose private String transactionId;
    /**
     * The amounts are Double rather than double, so a key missing from the JSON stays null instead
     * of reading as 0.0; callers must check for null before unboxing.
     */
    @SerializedName("AmountPaid") @Expose private Double amountPaid;
    @SerializedName("TotalAmountPaid") @Expose private Double totalAmountPaid;
    @SerializedName("SSGAmount") @Expose private Double sSGAmount;
    @SerializedName("FeeAmount") @Expose private Double feeAmount;
    @SerializedName("PaymentOption") @Expose private PaymentOption paymentOption;

    public Payment() {
    }

    public String getTransactionId() { return transactionId; }
    public Double getAmountPaid() { return amountPaid; }
    public Double getTotalAmountPaid() { return totalAmountPaid; }
    public Double getsSGAmount() { return sSGAmount; }
    public Double getFeeAmount() { return feeAmount; }
    public PaymentOption getPaymentOption() { return paymentOption; }

    protected Payment(Parcel in) {
        this.transactionId = in.readString();
        // readValue returns Object, hence the cast; writeValue tags each value with its type, so
        // an amount written as null comes back as null.
        this.amountPaid = (Double) in.readValue(Double.class.getClassLoader());
        this.totalAmountPaid = (Double) in.readValue(Double.class.getClassLoader());
        this.sSGAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.feeAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.paymentOption = in.readParcelable(PaymentOption.class.getClassLoader());
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override public Payment createFromParcel(Parcel source) { return new Payment(source); }
        @Override public Payment[] newArray(int size) { return new Payment[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        // Uses writeValue rather than writeDouble, which takes a primitive and could not carry a
        // null amount.
        dest.writeValue(this.amountPaid);
        dest.writeValue(this.totalAmountPaid);
        dest.writeValue(this.sSGAmount);
        dest.writeValue(this.feeAmount);
        dest.writeParcelable(this.paymentOption, flags);
    }
}
