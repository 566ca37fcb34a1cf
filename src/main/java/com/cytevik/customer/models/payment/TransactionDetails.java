/*
 * Transaction part of the payment request: who pays, for what, at which center, and through which
 * processor and card reader. The app fills it with setters and reads only saveCard back; Gson
 * writes it out as JSON, and the Parcelable methods carry it between screens inside
 * InitializePaymentRequest. The fields mix primitives, which always have a value, with the boxed
 * saveCard, which can stay null.
 */
package com.cytevik.customer.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Source and TransactionType hold TransactionSource and TransactionType values.
 */
public class TransactionDetails implements Parcelable {
    @Expose
    @SerializedName("Source")
    private int source;
    /**
     * Set through setPaymentaccountID; the JSON key is "PaymentAccountId" whatever the Java
     * spelling.
     */
    @Expose
    @SerializedName("PaymentAccountId")
    private String paymentaccountID;
    @Expose
    @SerializedName("InvoiceId")
    private String invoiceId;
    @Expose
    @SerializedName("TransactionType")
    private int transactionType;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("ApplicationSource")
    private String applicationSource;
    @Expose
    @SerializedName("CenterId")
    private String centerId;
    /**
     * An int, so an unset reader is sent as 0.
     */
    @Expose
    @SerializedName("CardReaderId")
    private int cardreaderId;
    @Expose
    @SerializedName("GuestName")
    private String guestName;
    @Expose
    @SerializedName("ProcessorId")
    private String processorId;
    @Expose
    @SerializedName("Protocol")
    private String protocol;
    @Expose
    @SerializedName("ShareCardsToWeb")
    private boolean shareCardsToWeb;
    /**
     * Boxed so it can be left unset; null, true and false are three distinct states, and the
     * parcel code keeps null as null.
     */
    @Expose
    @SerializedName("SaveCard")
    private Boolean saveCard;

    public TransactionDetails() {
    }

    /**
     * Reads the thirteen fields in the same order writeToParcel writes them; a new field must go
     * at the same spot in both methods, or every later field is read from the wrong bytes.
     */
    protected TransactionDetails(Parcel in) {
        this.source = in.readInt();
        this.paymentaccountID = in.readString();
        this.invoiceId = in.readString();
        this.transactionType = in.readInt();
        this.userId = in.readString();
        this.applicationSource = in.readString();
        this.centerId = in.readString();
        this.cardreaderId = in.readInt();
        this.guestName = in.readString();
        this.processorId = in.readString();
        this.protocol = in.readString();
        // One byte stands for the primitive flag; any nonzero byte reads as true.
        this.shareCardsToWeb = in.readByte() != 0;
        // readValue returns the Boolean written by writeValue, or null if null was written.
        this.saveCard = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Lets readParcelable in InitializePaymentRequest rebuild this part from the parcel.
     */
    public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
        @Override
        public TransactionDetails createFromParcel(Parcel source) {
            return new TransactionDetails(source);
        }

        @Override
        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };

    public void setSource(int source) {
        this.source = source;
    }

    public void setPaymentaccountID(String paymentaccountID) {
        this.paymentaccountID = paymentaccountID;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApplicationSource(String applicationSource) {
        this.applicationSource = applicationSource;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setCardreaderId(int cardreaderId) {
        this.cardreaderId = cardreaderId;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setShareCardsToWeb(boolean shareCardsToWeb) {
        this.shareCardsToWeb = shareCardsToWeb;
    }

    public Boolean getSaveCard() {
        return saveCard;
    }

    public void setSaveCard(Boolean saveCard) {
        this.saveCard = saveCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; writeString records the null and readString gives null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.source);
        dest.writeString(this.paymentaccountID);
        dest.writeString(this.invoiceId);
        dest.writeInt(this.transactionType);
        dest.writeString(this.userId);
        dest.writeString(this.applicationSource);
        dest.writeString(this.centerId);
        dest.writeInt(this.cardreaderId);
        dest.writeString(this.guestName);
        dest.writeString(this.processorId);
        dest.writeString(this.protocol);
        dest.writeByte(this.shareCardsToWeb ? (byte) 1 : (byte) 0);
        dest.writeValue(this.saveCard);
    }
}
