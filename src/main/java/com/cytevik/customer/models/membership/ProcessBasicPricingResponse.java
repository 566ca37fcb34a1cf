/*
 * Reads only the Success flag of a pricing call. A missing key reads as false.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessBasicPricingResponse {
    @Expose
    @SerializedName("Success")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
