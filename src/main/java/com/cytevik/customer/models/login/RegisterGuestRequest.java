/*
 * Builds the body that registers a guest at a center. It carries the Guest object, a verification
 * id with its OTP code, and two booleans sent as IgnoreGuestSetting and IgnoreOtp.
 */
package com.cytevik.customer.models.login;

import com.cytevik.customer.models.appointment.Guest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterGuestRequest {
    @Expose
    @SerializedName("CenterId")
    private String centerId;
    /**
     * This uses the same key as SendOtpResponse's VerificationId, so the id read there can be
     * passed here together with the code.
     */
    @Expose
    @SerializedName("VerificationId")
    private String verificationId;
    @Expose
    @SerializedName("OTP")
    private String oTP;
    /**
     * Primitive booleans are always serialized, false unless set, so every request states both
     * flags, even when the setters were never called.
     */
    @Expose
    @SerializedName("IgnoreGuestSetting")
    private boolean ignoreGuestSetting;
    @Expose
    @SerializedName("IgnoreOtp")
    private boolean ignoreOtp;
    @Expose
    @SerializedName("Guest")
    private Guest guest;

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setVerificationId(String verificationId) {
        this.verificationId = verificationId;
    }

    public void setoTP(String oTP) {
        this.oTP = oTP;
    }

    public void setIgnoreGuestSetting(boolean ignoreGuestSetting) {
        this.ignoreGuestSetting = ignoreGuestSetting;
    }

    public void setIgnoreOtp(boolean ignoreOtp) {
        this.ignoreOtp = ignoreOtp;
    }

    public void setGuest(Guest guest) {
        this.guest = guest;
    }
}
