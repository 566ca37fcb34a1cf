/*
 * Gson model of one template element, an id with its string value; either is null when the JSON
 * omits it.
 */
package com.cytevik.customer.models.tcpa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Element {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Value")
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
