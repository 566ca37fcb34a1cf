/*
 * Gson target for the list of gift card amount templates under "Amounts"; null when the key is
 * missing.
 */
package com.cytevik.customer.models.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCardAmounts {
    @Expose
    @SerializedName("Amounts")
    private List<Amount> amounts;

    public List<Amount> getAmounts() {
        return amounts;
    }
}
