/*
 * Request model that Gson turns into JSON and that Android can pack into a Parcel, so one object
 * serves both the network call and the hand-off between screens. Callers fill it through the
 * setters, and each of the three nested parts is itself Parcelable and writes its own fields.
 */
package com.cytevik.customer.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the hosted payment and save-card calls, also passed to WebViewActivity as "payment_data".
 */
public class InitializePaymentRequest implements Parcelable {
    @Expose
    @SerializedName("TransactionDetails")
    private TransactionDetails transactionDetails;
    @Expose
    @SerializedName("PaymentDetails")
    private PaymentDetails paymentDetails;
    @Expose
    @SerializedName("BillingInfo")
    private BillingInfo billingInfo;
    @Expose
    @SerializedName("AvsSource")
    private Integer avsSource;

    public InitializePaymentRequest() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two lines would load one part's
     * bytes as another's. Each nested class loader lets readParcelable find that part's CREATOR.
     */
    protected InitializePaymentRequest(Parcel in) {
        this.transactionDetails = in.readParcelable(TransactionDetails.class.getClassLoader());
        this.paymentDetails = in.readParcelable(PaymentDetails.class.getClassLoader());
        this.billingInfo = in.readParcelable(BillingInfo.class.getClassLoader());
        // readValue pairs with writeValue, so a null AVS source comes back null rather than 0.
        this.avsSource = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild the request on the receiving side, for example from an Intent
     * extra.
     */
    public static final Creator<InitializePaymentRequest> CREATOR = new Creator<InitializePaymentRequest>() {
        @Override
        public InitializePaymentRequest createFromParcel(Parcel source) {
            return new InitializePaymentRequest(source);
        }

        @Override
        public InitializePaymentRequest[] newArray(int size) {
            return new InitializePaymentRequest[size];
        }
    };

    public TransactionDetails getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(TransactionDetails transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public Integer getAvsSource() {
        return avsSource;
    }

    public void setAvsSource(Integer avsSource) {
        this.avsSource = avsSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null nested part is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.transactionDetails, flags);
        dest.writeParcelable(this.paymentDetails, flags);
        dest.writeParcelable(this.billingInfo, flags);
        dest.writeValue(this.avsSource);
    }
}
