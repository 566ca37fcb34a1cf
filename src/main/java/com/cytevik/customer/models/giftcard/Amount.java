/*
 * A gift card amount template: template id, price, and whether it may only be redeemed at the
 * selling center. The custom flag, set by the app, carries no Gson annotations.
 */
package com.cytevik.customer.models.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gift card amount template. The custom entry is made by the app and is never sent.
 */
public class Amount {
    @Expose
    @SerializedName("TemplateId")
    private String templateId;
    /**
     * Boxed, so a template without Price reads as null, and unboxing that into a double throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("Price")
    private Double price;
    @Expose
    @SerializedName("RestrictRedemptionToSaleCenter")
    private boolean restrictRedemptionToSaleCenter;
    /**
     * False on templates parsed from JSON until setCustom changes it.
     */
    private boolean custom;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Double getPrice() {
        return price;
    }

    public void setRestrictRedemptionToSaleCenter(boolean restrictRedemptionToSaleCenter) {
        this.restrictRedemptionToSaleCenter = restrictRedemptionToSaleCenter;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
