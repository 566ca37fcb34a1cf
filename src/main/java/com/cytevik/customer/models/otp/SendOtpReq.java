/*
 * Builds the body that asks for an OTP at a center. Set the email or the phone; whichever setter
 * is not called stays null.
 */
package com.cytevik.customer.models.otp;

import com.cytevik.customer.models.appointment.Phone;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Email or Phone, whichever identifies the guest.
 */
public class SendOtpReq {
    @Expose
    @SerializedName("Email")
    private String email;
    /**
     * Phone is a nested object, not a String, so its JSON shape comes from the Phone model.
     */
    @Expose
    @SerializedName("Phone")
    private Phone phone;
    @Expose
    @SerializedName("CenterId")
    private String centerId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }
}
