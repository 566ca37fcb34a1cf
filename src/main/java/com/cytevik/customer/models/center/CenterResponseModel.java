/*
 * Response body whose "Centers" array Gson turns into CenterNew objects; getCenters returns null
 * when the key is absent.
 */
package com.cytevik.customer.models.center;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CenterResponseModel {
    @Expose
    @SerializedName("Centers")
    private List<CenterNew> centers;

    public List<CenterNew> getCenters() {
        return centers;
    }
}
