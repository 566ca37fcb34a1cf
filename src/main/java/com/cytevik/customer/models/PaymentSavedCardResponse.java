/*
 * Only the error is mapped, and it stays null when the answer has no Error key.
 */
package com.cytevik.customer.models;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of ProcessPayment.
 */
public class PaymentSavedCardResponse {
    @SerializedName("Error") @Expose private Error error;

    public Error getError() { return error; }
}
