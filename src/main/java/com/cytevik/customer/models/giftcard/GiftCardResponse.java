/*
 * Gson target for a list of GiftCard objects under "GiftCards"; getGiftCards returns null when the
 * key is missing.
 */
package com.cytevik.customer.models.giftcard;

import com.cytevik.customer.models.appointment.GiftCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCardResponse {
    @Expose
    @SerializedName("GiftCards")
    private List<GiftCard> giftCards;

    public List<GiftCard> getGiftCards() {
        return giftCards;
    }
}
