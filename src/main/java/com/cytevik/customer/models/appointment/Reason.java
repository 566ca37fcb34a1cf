/*
 * Gson maps "ReasonPk" and "Name" into a read-only pair; reasonpk stays 0 when its key is absent,
 * since it is a primitive int.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cancellation reason.
 */
public class Reason {
    @SerializedName("ReasonPk") @Expose private int reasonpk;
    @SerializedName("Name") @Expose private String name;

    public int getReasonpk() { return reasonpk; }
    public String getName() { return name; }
}
