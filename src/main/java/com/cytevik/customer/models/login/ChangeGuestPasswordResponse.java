/*
 * Reads the reply of a guest password change: a success flag, the user name the reply carries, and
 * an Error.
 */
package com.cytevik.customer.models.login;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeGuestPasswordResponse {
    @Expose
    @SerializedName("Success")
    private boolean success;
    @Expose
    @SerializedName("UserName")
    private String username;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean isSuccess() {
        return success;
    }

    public String getUsername() {
        return username;
    }

    public Error getError() {
        return error;
    }
}
