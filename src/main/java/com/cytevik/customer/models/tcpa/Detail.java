/*
 * Gson model of one name and value pair from an organization template; both are strings, null when
 * absent, and any number is left for the reader to parse.
 */
package com.cytevik.customer.models.tcpa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named template setting; AppUtils.applyOrganizationTemplate lists the names read.
 */
public class Detail {
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
