/*
 * Answer holding the guest under the JSON key Guest, typed as GuestEmployee from the login models.
 */
package com.cytevik.customer.models.appointment;

import com.cytevik.customer.models.login.GuestEmployee;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestDetailsResponse {
    @SerializedName("Guest") @Expose private GuestEmployee guest;

    public GuestEmployee getGuest() { return guest; }
}
