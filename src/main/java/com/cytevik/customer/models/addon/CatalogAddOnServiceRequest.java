/*
 * Write-only Gson body for one add-on change, sending ids of services to add and appointment ids
 * of add-ons to remove.
 */
package com.cytevik.customer.models.addon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Add-ons to add by service id and to remove by their appointment id.
 */
public class CatalogAddOnServiceRequest {
    /**
     * A list never set stays null, and Gson's default output leaves null fields out of the JSON.
     */
    @Expose
    @SerializedName("AddedServiceIds")
    private List<String> addedServiceIds;
    @Expose
    @SerializedName("RemovedAddOnAppointmentIds")
    private List<String> removedAddOnAppointmentIds;

    public void setAddedServiceIds(List<String> addedServiceIds) {
        this.addedServiceIds = addedServiceIds;
    }

    public void setRemovedAddOnAppointmentIds(List<String> removedAddOnAppointmentIds) {
        this.removedAddOnAppointmentIds = removedAddOnAppointmentIds;
    }
}
