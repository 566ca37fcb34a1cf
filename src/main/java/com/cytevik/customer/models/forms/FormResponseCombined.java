/*
 * Gson target that returns a guest's own forms and the forms of their services together, as two
 * FormDetail lists. Each list is null when its key is missing, so check both before iterating.
 */
package com.cytevik.customer.models.forms;

import com.cytevik.customer.models.appointment.FormDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormResponseCombined {
    @Expose
    @SerializedName("GuestFormDetails")
    private List<FormDetail> guestFormDetails;
    @Expose
    @SerializedName("ServiceFormDetails")
    private List<FormDetail> serviceFormDetails;

    public List<FormDetail> getGuestFormDetails() {
        return guestFormDetails;
    }

    public List<FormDetail> getServiceFormDetails() {
        return serviceFormDetails;
    }
}
