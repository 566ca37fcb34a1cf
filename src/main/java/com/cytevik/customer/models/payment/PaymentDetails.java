/*
 * Amounts part of the payment request: tip, transaction amount and the UseInvoiceValues flag. Only
 * setters exist, so the app builds the object, and it is read back only by Gson when serialized
 * and by Parcel when passed between screens.
 */
package com.cytevik.customer.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetails implements Parcelable {
    @Expose
    @SerializedName("TipAmount")
    private double tipAmount;
    @Expose
    @SerializedName("TransactionAmount")
    private double transactionAmount;
    @Expose
    @SerializedName("UseInvoiceValues")
    private boolean useInvoiceValues;

    public PaymentDetails() {
    }

    /**
     * Order must match writeToParcel: tip, then transaction amount, then the flag.
     */
    protected PaymentDetails(Parcel in) {
        this.tipAmount = in.readDouble();
        this.transactionAmount = in.readDouble();
        this.useInvoiceValues = in.readByte() != 0;
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel source) {
            return new PaymentDetails(source);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setUseInvoiceValues(boolean useInvoiceValues) {
        this.useInvoiceValues = useInvoiceValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.tipAmount);
        dest.writeDouble(this.transactionAmount);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.useInvoiceValues ? (byte) 1 : (byte) 0);
    }
}
