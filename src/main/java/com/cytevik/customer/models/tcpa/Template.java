/*
 * Gson model of a template as two lists, Details and Elements; each list is null when absent and
 * empty for an empty array.
 */
package com.cytevik.customer.models.tcpa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Template {
    @Expose
    @SerializedName("Details")
    private List<Detail> details;
    @Expose
    @SerializedName("Elements")
    private List<Element> elements;

    public List<Detail> getDetails() {
        return details;
    }

    public List<Element> getElements() {
        return elements;
    }
}
