/*
 * Gson target for the available-times reply: the open slots for the day asked and a list of future
 * days. Each is null when its key is absent.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableTimeResponseModel {
    @SerializedName("OpenSlots") @Expose private List<OpenSlot> openSlots;
    @SerializedName("FutureDays") @Expose private List<FutureDay> futureDays;

    public List<OpenSlot> getOpenSlots() { return openSlots; }
    public List<FutureDay> getFutureDays() { return futureDays; }
}
