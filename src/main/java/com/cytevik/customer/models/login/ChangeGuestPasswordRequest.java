/*
 * Builds the JSON body for changing or resetting a guest password. Callers fill it only through
 * the setters, and each field is written under its SerializedName key.
 */
package com.cytevik.customer.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OldPassword carries the verification code when the password is reset.
 */
public class ChangeGuestPasswordRequest {
    @Expose
    @SerializedName("OldPassword")
    private String oldPassword;
    @Expose
    @SerializedName("NewPassword")
    private String newPassword;
    /**
     * Both UserName and UserId have keys here. A field whose setter was never called stays null,
     * and Gson leaves it out unless the Gson instance serializes nulls.
     */
    @Expose
    @SerializedName("UserName")
    private String username;
    @Expose
    @SerializedName("UserId")
    private String userId;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
