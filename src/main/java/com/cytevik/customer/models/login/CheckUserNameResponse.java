package com.cytevik.customer.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * NumOfMatches counts the guests found for the name; ActualUserName is the login name of a
 * single match, empty when that guest has none yet.
 */
public class CheckUserNameResponse {
    @Expose
    @SerializedName("Success")
    private boolean success;
    @Expose
    @SerializedName("NumOfMatches")
    private int numOfMatches;
    @Expose
    @SerializedName("ActualUserName")
    private String actualUserName;

    public boolean getSuccess() {
        return success;
    }

    public int getNumOfMatches() {
        return numOfMatches;
    }

    public String getActualUserName() {
        return actualUserName;
    }
}
