/*
 * Holds the "Labels" array of a response as Label objects; the list is null when the JSON leaves
 * that key out.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganisationLableResponse {
    @SerializedName("Labels") @Expose private List<Label> labels;

    public List<Label> getLabels() { return labels; }
}
