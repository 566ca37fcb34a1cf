/*
 * Reads the reply to adding a payment: whether it was added, an eligible amount, and an Error.
 */
package com.cytevik.customer.models.membership;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * EligibleAmount is what the membership can still pay when the asked amount was refused.
 */
public class AddPaymentResponse {
    @Expose
    @SerializedName("IsPaymentAdded")
    private boolean paymentAdded;
    /**
     * This is boxed, so it is null when the reply has none; check it before unboxing. For example,
     * a refused request for 50.0 with 30.0 here lets the caller try again with 30.0.
     */
    @Expose
    @SerializedName("EligibleAmount")
    private Double eligibleAmount;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean isPaymentAdded() {
        return paymentAdded;
    }

    public Double getEligibleAmount() {
        return eligibleAmount;
    }

    public Error getError() {
        return error;
    }
}
