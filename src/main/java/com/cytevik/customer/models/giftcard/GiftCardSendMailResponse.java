/*
 * Gson result pairing a MailSentSuccess flag, false when the key is absent, with an Invoice that
 * is null when its key is missing.
 */
package com.cytevik.customer.models.giftcard;

import com.cytevik.customer.models.appointment.Invoice;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftCardSendMailResponse {
    @Expose
    @SerializedName("MailSentSuccess")
    private boolean mailSentSuccess;
    @Expose
    @SerializedName("Invoice")
    private Invoice invoice;

    public boolean getMailSentSuccess() {
        return mailSentSuccess;
    }

    public Invoice getInvoice() {
        return invoice;
    }
}
