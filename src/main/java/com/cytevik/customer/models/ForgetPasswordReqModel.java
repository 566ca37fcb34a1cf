package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of ForgottenPassword: the user name (or email) and, to pick one of several accounts, the first name.
 */
public class ForgetPasswordReqModel {
    @SerializedName("UserName") @Expose private String userName;
    @SerializedName("FirstName") @Expose private String firstName;

    public void setUserName(String userName) { this.userName = userName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
}
