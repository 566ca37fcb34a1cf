package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A day of the calendar with its availability; Day is "yyyy-M-d'T'HH:mm:ss".
 */
public class FutureDay {
    @SerializedName("Day") @Expose private String day;
    @SerializedName("Available") @Expose private Boolean available;

    public String getDay() { return day; }
    public Boolean getAvailable() { return available; }
}
