/*
 * Builds the body that names a user membership together with an amount and a tip amount.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddMembershipRequest {
    @Expose
    @SerializedName("UserMembershipId")
    private String userMembershipId;
    /**
     * The amount is a boxed Double, so an unset amount stays null and can be left out of the JSON.
     * TipAmount is primitive, so it is sent as 0.0 when unset.
     */
    @Expose
    @SerializedName("Amount")
    private Double amount;
    @Expose
    @SerializedName("TipAmount")
    private double tipAmount;

    public void setUserMembershipId(String userMembershipId) {
        this.userMembershipId = userMembershipId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }
}
