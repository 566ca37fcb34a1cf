/*
 * Builds the OTP check body: the code, the verification id read from SendOtpResponse, and the
 * center id.
 */
package com.cytevik.customer.models.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpRequest {
    @Expose
    @SerializedName("OTP")
    private String oTP;
    @Expose
    @SerializedName("VerificationId")
    private String verificationId;
    @Expose
    @SerializedName("CenterId")
    private String centerId;

    /**
     * The setter is named setOTP here, while RegisterGuestRequest names its setter setoTP, even
     * though both fill an "OTP" key.
     */
    public void setOTP(String oTP) {
        this.oTP = oTP;
    }

    public void setVerificationId(String verificationId) {
        this.verificationId = verificationId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }
}
