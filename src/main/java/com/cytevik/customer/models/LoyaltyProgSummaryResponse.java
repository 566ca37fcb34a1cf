/*
 * Gson model wrapping one loyalty summary object; the outer getter returns null when the
 * LoyaltySummary key is missing.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The guest's loyalty summary. Dates are "yyyy-M-d'T'HH:mm:ss".
 */
public class LoyaltyProgSummaryResponse {
    @SerializedName("LoyaltySummary") @Expose private LoyaltySummaryModel loyaltySummaryModel;

    public LoyaltySummaryModel getLoyaltySummaryModel() { return loyaltySummaryModel; }

    /**
     * Balance is an integer count while BalanceAmount is a Double amount; both are boxed and stay
     * null when absent, so unboxing them needs a check first.
     */
    public static class LoyaltySummaryModel {
        /**
         * Tier name as sent, null when absent.
         */
        @SerializedName("TierName") @Expose private String tierName;
        @SerializedName("Balance") @Expose private Integer balance;
        @SerializedName("BalanceAmount") @Expose private Double balanceAmount;
        /**
         * Dates stay strings here; parsing them is left to callers.
         */
        @SerializedName("StartDate") @Expose private String startDate;
        @SerializedName("DowngradeDate") @Expose private String downgradeDate;
        @SerializedName("PointsToSpendToStayInSameTierByDowngradeDate") @Expose private Integer pointsToSpendToStayInSameTierByDowngradeDate;

        public String getTierName() { return tierName; }
        public Integer getBalance() { return balance; }
        public Double getBalanceAmount() { return balanceAmount; }
        public String getStartDate() { return startDate; }
        public String getDowngradeDate() { return downgradeDate; }
        public Integer getPointsToSpendToStayInSameTierByDowngradeDate() { return pointsToSpendToStayInSameTierByDowngradeDate; }
    }
}
