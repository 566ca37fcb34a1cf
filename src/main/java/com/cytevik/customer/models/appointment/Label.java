/*
 * A name and its display value from the JSON keys Name and Value, read-only through getters and
 * not Parcelable.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A label the organization renames (for example "Therapist").
 */
public class Label {
    @SerializedName("Name") @Expose private String name;
    @SerializedName("Value") @Expose private String value;

    public String getName() { return name; }
    public String getValue() { return value; }
}
