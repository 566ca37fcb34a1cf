/*
 * Gson model of the reply listing the guest's saved cards; the list is null when the JSON has no
 * "PaymentAccounts".
 */
package com.cytevik.customer.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserPaymentAccountsResponse {
    @Expose
    @SerializedName("PaymentAccounts")
    private List<PaymentAccount> paymentAccounts;

    public List<PaymentAccount> getPaymentAccounts() {
        return paymentAccounts;
    }
}
