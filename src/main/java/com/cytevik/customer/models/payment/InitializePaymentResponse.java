/*
 * Gson model of the payment start reply: the hosted payment page URL, or an Error; both are null
 * when absent from the JSON.
 */
package com.cytevik.customer.models.payment;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitializePaymentResponse {
    @Expose
    @SerializedName("HostedPaymentURL")
    private String hostedPaymentURL;
    @Expose
    @SerializedName("Error")
    private Error error;

    public String getHostedPaymentURL() {
        return hostedPaymentURL;
    }

    public Error getError() {
        return error;
    }
}
