/*
 * Holds per-center flags and service id lists parsed by Gson; everything is read-only except
 * collectFeedback, which also has a setter.
 */
package com.cytevik.customer.models.center;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Booking facts of a center. ServicesAvailable, AvailableServices and UnavailableServices
 * (service ids) answer for the services asked for in the centers call.
 */
public class AdditionalInfo {
    /**
     * The boxed Boolean fields (this one, AddonAvailable and AutoPayEnabledAtCenter) stay null
     * when their key is missing, and unboxing them then throws NullPointerException; the primitive
     * fields read false or 0 instead.
     */
    @Expose
    @SerializedName("CollectFeedback")
    private Boolean collectFeedback;
    @Expose
    @SerializedName("CanBook")
    private boolean canBook;
    /**
     * A primitive int, so it is 0 when "CancellationFeeDuration" is absent.
     */
    @Expose
    @SerializedName("CancellationFeeDuration")
    private int cancellationFeeDuration;
    @Expose
    @SerializedName("ServicesAvailable")
    private boolean servicesAvailable;
    /**
     * Both id lists are null, not empty, when the response leaves them out.
     */
    @Expose
    @SerializedName("AvailableServices")
    private List<String> availableServices;
    @Expose
    @SerializedName("UnavailableServices")
    private List<String> unavailableServices;
    @Expose
    @SerializedName("AddonAvailable")
    private Boolean addonAvailable;
    @Expose
    @SerializedName("AutoPayEnabledAtCenter")
    private Boolean autoPayEnabledAtCenter;

    public Boolean getCollectFeedback() {
        return collectFeedback;
    }

    public void setCollectFeedback(Boolean collectFeedback) {
        this.collectFeedback = collectFeedback;
    }

    /**
     * A primitive, so a missing "CanBook" reads as false.
     */
    public boolean getCanBook() {
        return canBook;
    }

    public int getCancellationFeeDuration() {
        return cancellationFeeDuration;
    }

    public boolean getServicesAvailable() {
        return servicesAvailable;
    }

    public List<String> getAvailableServices() {
        return availableServices;
    }

    public List<String> getUnavailableServices() {
        return unavailableServices;
    }

    public Boolean getAddonAvailable() {
        return addonAvailable;
    }

    /**
     * Named like a boolean getter but returns the Boolean wrapper, which may be null.
     */
    public Boolean isAutoPayEnabledAtCenter() {
        return autoPayEnabledAtCenter;
    }
}
