/*
 * Gson model of the answer, carrying one token id that is null if absent.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiatePaymentResponse {
    @SerializedName("TokenID") @Expose private String tokenID;

    public String getTokenID() { return tokenID; }
}
