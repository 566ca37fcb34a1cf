/*
 * Zone name read from "Name"; toString returns it, so rendering the object as text shows the name.
 */
package com.cytevik.customer.models.center;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Zone {
    @Expose
    @SerializedName("Name")
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
