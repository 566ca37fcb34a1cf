/*
 * Write-only Gson body that starts an online payment for an invoice and guest, with the amount and
 * the tip sent as separate doubles.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of InitiateOnlinePayment.
 */
public class InitiatePaymentRequest {
    @SerializedName("InvoiceId") @Expose private String invoiceId;
    @SerializedName("GuestId") @Expose private String guestId;
    /**
     * Amounts never set are sent as 0.0; the tip is not folded into Amount here.
     */
    @SerializedName("Amount") @Expose private double amount;
    @SerializedName("TipAmount") @Expose private double tipAmount;

    public void setInvoiceId(String invoiceId) { this.invoiceId = invoiceId; }
    public void setGuestId(String guestId) { this.guestId = guestId; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setTipAmount(double tipAmount) { this.tipAmount = tipAmount; }
}
