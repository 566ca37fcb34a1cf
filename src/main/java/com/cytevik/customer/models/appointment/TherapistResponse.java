/*
 * Gson target for the therapist list and two flags saying whether male or female therapists exist;
 * the flags read false when their keys are absent, and the list is then null.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TherapistResponse {
    @SerializedName("Therapists") @Expose private ArrayList<RequestedTherapist> therapists;
    @SerializedName("HasMaleTherapists") @Expose private boolean hasMaleTherapists;
    @SerializedName("HasFemaleTherapists") @Expose private boolean hasFemaleTherapists;

    public ArrayList<RequestedTherapist> getTherapists() { return therapists; }
    public boolean getHasMaleTherapists() { return hasMaleTherapists; }
    public boolean getHasFemaleTherapists() { return hasFemaleTherapists; }
}
