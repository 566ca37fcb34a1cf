/*
 * Reads whether the OTP was verified, together with an Error. A missing Verified key reads as
 * false.
 */
package com.cytevik.customer.models.otp;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponse {
    @Expose
    @SerializedName("Verified")
    private boolean verified;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean getVerified() {
        return verified;
    }

    public Error getError() {
        return error;
    }
}
