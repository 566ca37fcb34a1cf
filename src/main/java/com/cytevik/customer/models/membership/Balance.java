/*
 * Reads one benefit line of a membership balance: the membership and benefit names, remaining and
 * total counts, two peak discounts, and a discount type code.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One benefit of a membership (BenefitId: its service category). DiscountType is a DiscountType
 * value.
 */
public class Balance {
    @Expose
    @SerializedName("MembershipName")
    private String membershipName;
    @Expose
    @SerializedName("BenefitId")
    private String benefitId;
    @Expose
    @SerializedName("BenefitName")
    private String benefitName;
    /**
     * Balance and Quantity are primitive ints that read as 0 when absent. For example, Balance 3
     * with Quantity 5 lets a caller show 3 of 5.
     */
    @Expose
    @SerializedName("Balance")
    private int balance;
    @Expose
    @SerializedName("Quantity")
    private int quantity;
    /**
     * These are boxed Doubles, so null means no discount was sent, which is different from a
     * discount of 0.0.
     */
    @Expose
    @SerializedName("PeakDiscount")
    private Double peakDiscount;
    @Expose
    @SerializedName("PostCreditPeakDiscount")
    private Double postCreditPeakDiscount;
    /**
     * This is a raw int code that reads as 0 when absent. Match it against DiscountType values
     * rather than hard-coded numbers.
     */
    @Expose
    @SerializedName("DiscountType")
    private int discountType;

    public String getMembershipName() {
        return membershipName;
    }

    public String getBenefitId() {
        return benefitId;
    }

    public String getBenefitName() {
        return benefitName;
    }

    public int getBalance() {
        return balance;
    }

    public int getQuantity() {
        return quantity;
    }

    public Double getPeakDiscount() {
        return peakDiscount;
    }

    public Double getPostCreditPeakDiscount() {
        return postCreditPeakDiscount;
    }

    public int getDiscountType() {
        return discountType;
    }
}
