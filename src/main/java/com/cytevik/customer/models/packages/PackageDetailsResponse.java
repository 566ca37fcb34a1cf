/*
 * Wraps the package detail list and an Error of one reply. The list is null when the key is
 * missing, so guard it before iterating.
 */
package com.cytevik.customer.models.packages;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageDetailsResponse {
    @Expose
    @SerializedName("PackageDetails")
    private List<PackageDetail> packageDetails;
    @Expose
    @SerializedName("Error")
    private Error error;

    public List<PackageDetail> getPackageDetails() {
        return packageDetails;
    }

    public Error getError() {
        return error;
    }
}
