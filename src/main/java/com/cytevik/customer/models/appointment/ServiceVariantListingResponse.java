/*
 * Gson target for a response carrying one ServiceCatDetails under "Service" and an optional Error;
 * either is null when its key is absent.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceVariantListingResponse {
    @SerializedName("Service") @Expose private ServiceCatDetails service;
    @SerializedName("Error") @Expose private Error error;

    public ServiceCatDetails getService() { return service; }
    public Error getError() { return error; }
}
