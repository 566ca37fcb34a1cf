/*
 * Gson model of the three suggestion slots; each getter returns its slot, or null when the JSON
 * lacks it.
 */
package com.cytevik.customer.models.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The three suggested tips: a percentage (Amount 20 for 20 %) or a fixed amount.
 */
public class TipSettings {
    @Expose
    @SerializedName("SuggestedTip1")
    private SuggestedTip suggestedTip1;
    @Expose
    @SerializedName("SuggestedTip2")
    private SuggestedTip suggestedTip2;
    @Expose
    @SerializedName("SuggestedTip3")
    private SuggestedTip suggestedTip3;

    public SuggestedTip getSuggestedTip1() {
        return suggestedTip1;
    }

    public SuggestedTip getSuggestedTip2() {
        return suggestedTip2;
    }

    public SuggestedTip getSuggestedTip3() {
        return suggestedTip3;
    }

    /**
     * One suggestion; IsPercent decides how Amount is read.
     */
    public static class SuggestedTip {
        /**
         * Boxed, so it is null when missing, and unboxing it directly would then throw a
         * NullPointerException.
         */
        @Expose
        @SerializedName("IsPercent")
        private Boolean isPercent;
        /**
         * 0 when the JSON has no Amount.
         */
        @Expose
        @SerializedName("Amount")
        private double amount;

        public Boolean getIsPercent() {
            return isPercent;
        }

        public double getAmount() {
            return amount;
        }
    }
}
