/*
 * Gson model of the app settings answer, read through getters only; each field is filled from the
 * JSON key named in its SerializedName.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GetAppSettings: the force-update flag and message, and the analytics switches.
 */
public class AppUpdateRespose {
    /**
     * Boxed, so a missing AppForceUpdate stays null, and unboxing the getter's result into a
     * boolean then throws.
     */
    @SerializedName("AppForceUpdate") @Expose private Boolean appForceUpdate;
    @SerializedName("AppUpdateMessage") @Expose private String appUpdateMessage;
    /**
     * Primitive flags read false when their keys are absent.
     */
    @SerializedName("MixPanelEnabled") @Expose private boolean mixPanelEnabled;
    @SerializedName("ZntEventTrackerEnabledMobile") @Expose private boolean zntEventTrackerEnabledMobile;
    @SerializedName("ZntEventTrackerEndpoint") @Expose private String zntEventTrackerEndpoint;

    public Boolean getAppForceUpdate() { return appForceUpdate; }
    public String getAppUpdateMessage() { return appUpdateMessage; }
    public boolean isMixPanelEnabled() { return mixPanelEnabled; }
    public boolean isZntEventTrackerEnabledMobile() { return zntEventTrackerEnabledMobile; }
    public String getZntEventTrackerEndpoint() { return zntEventTrackerEndpoint; }
}
