/*
 * Wraps the guest's Packages list and an Error. The list is null when the Packages key is absent.
 */
package com.cytevik.customer.models.packages;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackagesResponse {
    @Expose
    @SerializedName("Packages")
    private List<Packages> packages;
    @Expose
    @SerializedName("Error")
    private Error error;

    public List<Packages> getPackages() {
        return packages;
    }

    public Error getError() {
        return error;
    }
}
