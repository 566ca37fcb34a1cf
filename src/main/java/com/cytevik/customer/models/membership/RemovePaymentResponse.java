/*
 * Reads whether the payment was removed. An absent key and false both mean it was not removed.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemovePaymentResponse {
    @Expose
    @SerializedName("IsPaymentRemoved")
    private boolean paymentRemoved;

    public boolean isPaymentRemoved() {
        return paymentRemoved;
    }
}
