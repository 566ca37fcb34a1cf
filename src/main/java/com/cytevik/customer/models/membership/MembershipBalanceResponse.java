/*
 * Wraps the Balance list of a membership balance reply. The list is null when the Balance key is
 * absent.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MembershipBalanceResponse {
    @Expose
    @SerializedName("Balance")
    private List<Balance> balance;

    public List<Balance> getBalance() {
        return balance;
    }
}
