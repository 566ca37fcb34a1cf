/*
 * Gson target for the service catalog: the services under "Services", or null when that key is
 * absent.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatalogServiceResponse {
    @SerializedName("Services") @Expose private List<Service> services;

    public List<Service> getServices() { return services; }
}
