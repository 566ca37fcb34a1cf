/*
 * Request body built by setters only: the center id, the guest as a GuestEmployee and the
 * IgnoreGuestSetting flag, serialized under those JSON keys.
 */
package com.cytevik.customer.models.appointment;

import com.cytevik.customer.models.login.GuestEmployee;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Guests/Update.
 */
public class GuestUpdateReq {
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("Guest") @Expose private GuestEmployee guest;
    /**
     * Primitive boolean, so the body carries false unless setIgnoreGuestSetting(true) is called.
     */
    @SerializedName("IgnoreGuestSetting") @Expose private boolean ignoreGuestSetting;

    public void setCenterId(String centerId) { this.centerId = centerId; }
    public void setGuest(GuestEmployee guest) { this.guest = guest; }
    public void setIgnoreGuestSetting(boolean ignoreGuestSetting) { this.ignoreGuestSetting = ignoreGuestSetting; }
}
