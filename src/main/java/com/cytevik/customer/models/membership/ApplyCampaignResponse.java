/*
 * Reads the campaign reply. It keeps the call's success apart from whether the code was applied,
 * and adds an Error.
 */
package com.cytevik.customer.models.membership;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCampaignResponse {
    @Expose
    @SerializedName("Success")
    private boolean success;
    /**
     * Success and IsApplied are independent, so Success can be true while IsApplied is false. Both
     * read false when absent.
     */
    @Expose
    @SerializedName("IsApplied")
    private boolean applied;
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean getSuccess() {
        return success;
    }

    public boolean isApplied() {
        return applied;
    }

    public Error getError() {
        return error;
    }
}
