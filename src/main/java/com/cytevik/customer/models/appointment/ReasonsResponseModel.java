/*
 * Wraps the "Reasons" array as Reason objects, each with a key and a name; the list is null when
 * the key is absent.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReasonsResponseModel {
    @SerializedName("Reasons") @Expose private List<Reason> reasons;

    public List<Reason> getReasons() { return reasons; }
}
