/*
 * Plain in-memory holder with no JSON mapping that pairs a mandatory AddOn with the service it
 * belongs to, by id and name.
 */
package com.cytevik.customer.models.addon;

import com.cytevik.customer.models.appointment.AddOn;

/**
 * A mandatory add-on of a booked service and the guest's answer to it.
 */
public class MandatoryAddon {
    private AddOn addon;
    private String serviceId;
    private String serviceName;
    /**
     * selected holds the guest's yes or no, and answered tells whether any answer was given;
     * selected alone cannot tell a no from an unanswered add-on.
     */
    private boolean selected;
    private boolean answered;

    public AddOn getAddon() {
        return addon;
    }

    public void setAddon(AddOn addon) {
        this.addon = addon;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
