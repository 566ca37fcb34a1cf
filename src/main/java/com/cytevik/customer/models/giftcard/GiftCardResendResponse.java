/*
 * Gson result holding a Success flag, false when the key is absent, and an Error object that is
 * null when its key is missing.
 */
package com.cytevik.customer.models.giftcard;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftCardResendResponse {
    @Expose
    @SerializedName("Success")
    private boolean success;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean getSuccess() {
        return success;
    }

    public Error getError() {
        return error;
    }
}
