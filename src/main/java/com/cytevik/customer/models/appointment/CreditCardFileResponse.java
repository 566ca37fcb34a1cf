/*
 * Gson target for the saved cards list, read under "CreditCardsOnFile" as payment accounts; null
 * when that key is absent.
 */
package com.cytevik.customer.models.appointment;

import com.cytevik.customer.models.payment.PaymentAccount;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditCardFileResponse {
    @SerializedName("CreditCardsOnFile") @Expose private List<PaymentAccount> creditCardsOnFile;

    public List<PaymentAccount> getCreditCardsOnFile() { return creditCardsOnFile; }
}
