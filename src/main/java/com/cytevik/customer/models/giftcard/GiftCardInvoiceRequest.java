/*
 * Request body for a gift card invoice: the selling center, the user and online guest ids, and one
 * GiftCardAmount line per gift card. It is write-only through setters, and any field left unset
 * stays null; with Gson's default settings, null fields are left out of the JSON.
 */
package com.cytevik.customer.models.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCardInvoiceRequest {
    @Expose
    @SerializedName("CenterId")
    private String centerId;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("OnlineGuestId")
    private String onlineGuestId;
    @Expose
    @SerializedName("GiftCardAmounts")
    private List<GiftCardAmount> giftCardAmounts;

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOnlineGuestId(String onlineGuestId) {
        this.onlineGuestId = onlineGuestId;
    }

    public void setGiftCardAmounts(List<GiftCardAmount> giftCardAmounts) {
        this.giftCardAmounts = giftCardAmounts;
    }
}
