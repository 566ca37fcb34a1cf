/*
 * Gson model of one saved card with its expiry and brand, plus a selected flag that the app sets
 * for itself while the guest picks a card.
 */
package com.cytevik.customer.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A card on file. CardBrand is the key of the card brand icon maps.
 */
public class PaymentAccount {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("LastFour")
    private String lastFour;
    @Expose
    @SerializedName("ExpirationMonth")
    private int expirationMonth;
    @Expose
    @SerializedName("ExpirationYear")
    private int expirationYear;
    @Expose
    @SerializedName("CardBrand")
    private int cardBrand;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public int getCardBrand() {
        return cardBrand;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
