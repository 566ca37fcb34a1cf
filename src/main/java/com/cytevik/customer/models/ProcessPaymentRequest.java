/*
 * Write-only Gson body that completes a payment, carrying the gateway token, the token id, and the
 * amount and tip as separate doubles.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of ProcessPayment.
 */
public class ProcessPaymentRequest {
    @SerializedName("GatewayToken") @Expose private String gatewayToken;
    /**
     * Uses the same TokenID key as InitiatePaymentResponse.
     */
    @SerializedName("TokenID") @Expose private String tokenID;
    @SerializedName("Amount") @Expose private double amount;
    @SerializedName("TipAmount") @Expose private double tipAmount;

    public void setGatewayToken(String gatewayToken) { this.gatewayToken = gatewayToken; }
    public void setTokenID(String tokenID) { this.tokenID = tokenID; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setTipAmount(double tipAmount) { this.tipAmount = tipAmount; }
}
