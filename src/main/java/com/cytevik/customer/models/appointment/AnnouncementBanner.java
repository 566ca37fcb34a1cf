/*
 * Gson model of a banner read through getters; enabled reads false when absent, and the title and
 * body text stay null when absent.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Banner text of the organization or a center (HTML).
 */
public class AnnouncementBanner {
    @SerializedName("Enabled") @Expose private boolean enabled;
    @SerializedName("Title") @Expose private String title;
    @SerializedName("Body") @Expose private String body;

    public boolean isEnabled() { return enabled; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
}
