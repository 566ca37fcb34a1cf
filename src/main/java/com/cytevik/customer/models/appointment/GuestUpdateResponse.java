/*
 * Update answer: a boxed Success flag, null when absent, and an Error of this package.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestUpdateResponse {
    @SerializedName("Success") @Expose private Boolean success;
    @SerializedName("Error") @Expose private Error error;

    public Boolean getSuccess() { return success; }
    public Error getError() { return error; }
}
