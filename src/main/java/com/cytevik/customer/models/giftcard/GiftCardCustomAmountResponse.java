/*
 * Gson target wrapping a single Amount under the "Amount" key; null when that key is absent.
 */
package com.cytevik.customer.models.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftCardCustomAmountResponse {
    @Expose
    @SerializedName("Amount")
    private Amount amount;

    public Amount getAmount() {
        return amount;
    }
}
