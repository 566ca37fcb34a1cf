/*
 * Reads one benefit of a package with its remaining balance and its quantity.
 */
package com.cytevik.customer.models.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageDetail {
    @Expose
    @SerializedName("BenefitName")
    private String benefitName;
    /**
     * These are boxed Integers, unlike Balance's ints, so null is possible and must be checked
     * before any arithmetic.
     */
    @Expose
    @SerializedName("Balance")
    private Integer balance;
    @Expose
    @SerializedName("Quantity")
    private Integer quantity;

    public String getBenefitName() {
        return benefitName;
    }

    public Integer getBalance() {
        return balance;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
