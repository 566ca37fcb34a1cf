/*
 * Gson model of the organization catalog settings, split into general, app, guest, membership and
 * feedback sections, each read through a getter. Sections missing from the JSON stay null, except
 * membership, which keeps a default instance.
 */
package com.cytevik.customer.models;

import com.cytevik.customer.models.setting.GuestSetting;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Organization catalog settings (api/Catalog/Organization/settings/{section}).
 */
public class OrganizationCatalogSettingsResponse {
    @SerializedName("General") @Expose private General general;
    @SerializedName("AppSettings") @Expose private AppSettings appSettings;
    @SerializedName("Guest") @Expose private GuestSetting guest;
    /**
     * Gson builds this class through its no-arg constructor, so this initializer runs first. An
     * absent key then leaves a MembershipSettings whose enabled is false, and callers need no null
     * check.
     */
    @SerializedName("MembershipSettings") @Expose private MembershipSettings membershipSettings = new MembershipSettings();
    @SerializedName("FeedbackSettings") @Expose private FeedbackSettings feedbackSettings;

    public General getGeneral() { return general; }
    public AppSettings getAppSettings() { return appSettings; }
    public GuestSetting getGuest() { return guest; }
    public MembershipSettings getMembershipSettings() { return membershipSettings; }
    public FeedbackSettings getFeedbackSettings() { return feedbackSettings; }

    public static class AppSettings {
        /**
         * Both texts stay null when absent.
         */
        @SerializedName("AboutUs") @Expose private String aboutUs;
        @SerializedName("CancellationPolicy") @Expose private String cancellationPolicy;
        public String getAboutUs() { return aboutUs; }
        public String getCancellationPolicy() { return cancellationPolicy; }
    }

    public static class MembershipSettings {
        @SerializedName("Enabled") @Expose private boolean enabled;
        public boolean isEnabled() { return enabled; }
    }

    public static class FeedbackSettings {
        /**
         * An absent FeedbackVersion reads as 0.
         */
        @SerializedName("FeedbackVersion") @Expose private int feedbackVersion;
        public int getFeedbackVersion() { return feedbackVersion; }
    }
}
