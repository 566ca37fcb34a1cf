/*
 * Reads the OTP send reply. The verification id it returns is the value VerifyOtpRequest and
 * RegisterGuestRequest send back alongside the code.
 */
package com.cytevik.customer.models.otp;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendOtpResponse {
    @Expose
    @SerializedName("VerificationId")
    private String verificationId;
    @Expose
    @SerializedName("Error")
    private Error error;

    public String getVerificationId() {
        return verificationId;
    }

    public Error getError() {
        return error;
    }
}
