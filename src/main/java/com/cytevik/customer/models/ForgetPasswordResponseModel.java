/*
 * Gson model of the forgotten-password answer: success flag, user id, the account's actual user
 * name and an error.
 */
package com.cytevik.customer.models;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgetPasswordResponseModel {
    /**
     * Boxed, so it stays null when absent.
     */
    @SerializedName("Success") @Expose private Boolean success;
    @SerializedName("UserId") @Expose private String userId;
    @SerializedName("ActualUserName") @Expose private String actualUserName;
    /**
     * Error here is the imported appointment model, not java.lang.Error.
     */
    @SerializedName("Error") @Expose private Error error;

    public Boolean getSuccess() { return success; }
    public String getUserId() { return userId; }
    public String getActualUserName() { return actualUserName; }
    public Error getError() { return error; }
}
