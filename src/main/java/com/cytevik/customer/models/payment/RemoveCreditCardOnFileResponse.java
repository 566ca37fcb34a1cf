/*
 * Gson model of the reply to removing a saved card: a removed flag, false when the JSON omits it,
 * and an Error that is null unless the server sends one.
 */
package com.cytevik.customer.models.payment;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveCreditCardOnFileResponse {
    @Expose
    @SerializedName("IsCreditOnFileRemoved")
    private boolean creditOnFileRemoved;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean isCreditOnFileRemoved() {
        return creditOnFileRemoved;
    }

    public Error getError() {
        return error;
    }
}
