/*
 * Reads the registration reply: a success flag, the created guest as a GuestEmployee, and an
 * Error.
 */
package com.cytevik.customer.models.login;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterGuestResponse {
    @Expose
    @SerializedName("Success")
    private boolean success;
    /**
     * This is the same GuestEmployee type used for the logged-in guest, so the result can be used
     * wherever that profile is expected.
     */
    @Expose
    @SerializedName("Guest")
    private GuestEmployee guest;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean getSuccess() {
        return success;
    }

    public GuestEmployee getGuest() {
        return guest;
    }

    public Error getError() {
        return error;
    }
}
