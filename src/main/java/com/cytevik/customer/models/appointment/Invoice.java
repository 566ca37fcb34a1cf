/*
 * Models one invoice: identifiers, the linked center and guest, sale date, feedback and autopay
 * markers, a Price and six typed lists of services, products, gift cards, memberships, series
 * packages and payments. Fields map to JSON keys through SerializedName, and the Parcelable
 * methods let a whole invoice, with every nested object and list, travel between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order, since a
 * Parcel holds no field names and a shift would misread every later value.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An invoice with its lines and payments. SaleDate is "yyyy-M-d'T'HH:mm:ss".
 */
public class Invoice implements Parcelable {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("InvoiceNumber") @Expose private String invoiceNumber;
    @SerializedName("AppointmentGroupId") @Expose private String appointmentGroupId;
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("Center") @Expose private Center center;
    @SerializedName("Guest") @Expose private Guest guest;
    @SerializedName("SaleDate") @Expose private String saleDate;
    @SerializedName("CollectFeedback") @Expose private boolean collectFeedback;
    /**
     * Though the key starts with Is, the value is held as an int, written with writeInt and
     * returned by isInvoiceTransactionForAutopay; an absent key leaves 0.
     */
    @SerializedName("IsInvoiceTransactionForAutopay") @Expose private int invoiceTransactionForAutopay;
    @SerializedName("Price") @Expose private Price price;
    @SerializedName("InvoiceServices") @Expose private List<InvoiceService> invoiceServices;
    @SerializedName("InvoiceProducts") @Expose private List<InvoiceProduct> invoiceProducts;
    @SerializedName("InvoiceGiftCards") @Expose private List<InvoiceGiftCard> invoiceGiftCards;
    @SerializedName("InvoiceMemberships") @Expose private List<InvoiceMembership> invoiceMemberships;
    /**
     * Each list item wraps nested appointment objects; for example an InvoiceService pairs an
     * AppointmentService with its AppliedMembership.
     */
    @SerializedName("InvoiceSeriesPackages") @Expose private List<InvoiceSeriesPackage> invoiceSeriesPackages;
    @SerializedName("Payments") @Expose private List<Payment> payments;

    public Invoice() {
    }

    public String getId() { return id; }
    public String getInvoiceNumber() { return invoiceNumber; }
    public String getAppointmentGroupId() { return appointmentGroupId; }
    public String getCenterId() { return centerId; }
    public Center getCenter() { return center; }
    public Guest getGuest() { return guest; }
    public String getSaleDate() { return saleDate; }
    public boolean getCollectFeedback() { return collectFeedback; }
    public int isInvoiceTransactionForAutopay() { return invoiceTransactionForAutopay; }
    public Price getPrice() { return price; }
    public List<InvoiceService> getInvoiceServices() { return invoiceServices; }
    public List<InvoiceProduct> getInvoiceProducts() { return invoiceProducts; }
    public List<InvoiceGiftCard> getInvoiceGiftCards() { return invoiceGiftCards; }
    public List<InvoiceMembership> getInvoiceMemberships() { return invoiceMemberships; }
    public List<InvoiceSeriesPackage> getInvoiceSeriesPackages() { return invoiceSeriesPackages; }
    public List<Payment> getPayments() { return payments; }

    /**
     * Reads the nested Center, Guest and Price with readParcelable, each using its own class
     * loader, and rebuilds each list through its item type's CREATOR.
     */
    protected Invoice(Parcel in) {
        this.id = in.readString();
        this.invoiceNumber = in.readString();
        this.appointmentGroupId = in.readString();
        this.centerId = in.readString();
        this.center = in.readParcelable(Center.class.getClassLoader());
        this.guest = in.readParcelable(Guest.class.getClassLoader());
        this.saleDate = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.collectFeedback = in.readByte() != 0;
        this.invoiceTransactionForAutopay = in.readInt();
        this.price = in.readParcelable(Price.class.getClassLoader());
        // The six lists are read in the same order writeTypedList wrote them; a list written as
        // null comes back null, and an empty one comes back empty.
        this.invoiceServices = in.createTypedArrayList(InvoiceService.CREATOR);
        this.invoiceProducts = in.createTypedArrayList(InvoiceProduct.CREATOR);
        this.invoiceGiftCards = in.createTypedArrayList(InvoiceGiftCard.CREATOR);
        this.invoiceMemberships = in.createTypedArrayList(InvoiceMembership.CREATOR);
        this.invoiceSeriesPackages = in.createTypedArrayList(InvoiceSeriesPackage.CREATOR);
        this.payments = in.createTypedArrayList(Payment.CREATOR);
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override public Invoice createFromParcel(Parcel source) { return new Invoice(source); }
        @Override public Invoice[] newArray(int size) { return new Invoice[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.appointmentGroupId);
        dest.writeString(this.centerId);
        // Center, Guest and Price are written with the incoming flags passed through, so nested
        // objects get the same write flags as the invoice.
        dest.writeParcelable(this.center, flags);
        dest.writeParcelable(this.guest, flags);
        dest.writeString(this.saleDate);
        dest.writeByte(this.collectFeedback ? (byte) 1 : (byte) 0);
        dest.writeInt(this.invoiceTransactionForAutopay);
        dest.writeParcelable(this.price, flags);
        dest.writeTypedList(this.invoiceServices);
        dest.writeTypedList(this.invoiceProducts);
        dest.writeTypedList(this.invoiceGiftCards);
        dest.writeTypedList(this.invoiceMemberships);
        dest.writeTypedList(this.invoiceSeriesPackages);
        dest.writeTypedList(this.payments);
    }
}
