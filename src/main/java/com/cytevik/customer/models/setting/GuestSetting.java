/*
 * Gson model of the organization's guest rules: whether minors may create a profile and from what
 * age, which profile fields are required, and which marketing and messaging options apply to new
 * guests.
 */
package com.cytevik.customer.models.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Guest rules of the organization. RequiredFields names fields such as "mobilenumber".
 */
public class GuestSetting {
    /**
     * Boxed, like every flag here, so a missing key stays null and callers can tell unset from
     * false.
     */
    @Expose
    @SerializedName("AllowMinorToCreateProfile")
    private Boolean allowMinorToCreateProfile;
    /**
     * Primitive, so it is 0 when the JSON has no MinorAge.
     */
    @Expose
    @SerializedName("MinorAge")
    private int minorAge;
    /**
     * Null when the key is missing and empty for an empty array, so both cases must be handled
     * before looking up a field name.
     */
    @Expose
    @SerializedName("RequiredFields")
    private List<String> requiredFields;
    @Expose
    @SerializedName("EnableOtherGender")
    private Boolean enableOtherGender;
    @Expose
    @SerializedName("EnableVisibilityForSmsMarketingCommunication")
    private Boolean enableVisibilityForSmsMarketingCommunication;
    @Expose
    @SerializedName("SendMarketingEmailToNewGuest")
    private Boolean sendMarketingEmailToNewGuest;
    @Expose
    @SerializedName("SendMarketingSmsToNewGuest")
    private Boolean sendMarketingSmsToNewGuest;
    @Expose
    @SerializedName("SendTransactionalSmsToNewGuest")
    private Boolean sendTransactionalSmsToNewGuest;

    public Boolean getAllowMinorToCreateProfile() {
        return allowMinorToCreateProfile;
    }

    public int getMinorAge() {
        return minorAge;
    }

    public List<String> getRequiredFields() {
        return requiredFields;
    }

    public Boolean getEnableOtherGender() {
        return enableOtherGender;
    }

    public Boolean getEnableVisibilityForSmsMarketingCommunication() {
        return enableVisibilityForSmsMarketingCommunication;
    }

    public Boolean getSendMarketingEmailToNewGuest() {
        return sendMarketingEmailToNewGuest;
    }

    public Boolean getSendMarketingSmsToNewGuest() {
        return sendMarketingSmsToNewGuest;
    }

    public Boolean getSendTransactionalSmsToNewGuest() {
        return sendTransactionalSmsToNewGuest;
    }
}
