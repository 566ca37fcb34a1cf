/*
 * Gson model of the add-on change answer: separate added and removed flags, each false when
 * absent, plus the appointment Error model.
 */
package com.cytevik.customer.models.addon;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatalogAddOnServiceResponse {
    @Expose
    @SerializedName("IsAddOnServiceAdded")
    private boolean isAddOnServiceAdded;
    @Expose
    @SerializedName("IsAddOnServiceRemoved")
    private boolean isAddOnServiceRemoved;
    /**
     * Null when the answer has no Error key.
     */
    @Expose
    @SerializedName("Error")
    private Error error;

    public boolean getIsAddOnServiceAdded() {
        return isAddOnServiceAdded;
    }

    public boolean getIsAddOnServiceRemoved() {
        return isAddOnServiceRemoved;
    }

    public Error getError() {
        return error;
    }
}
