/*
 * Write-only Gson body of one analytics event. Callers fill the organisation, account, user and
 * center fields, the event source, type and name, free-form properties, client IP, time, timezone,
 * OS details, user context and screen, and then the whole object is serialized. No field can be
 * read back.
 */
package com.cytevik.customer.models.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One event posted to the event tracker. ClientEventTimeInUTC is DateTimeUtils.nowUtcString().
 */
public class AnalyticsReqModel {
    /**
     * Fields never set stay null, and Gson's default output leaves null fields out of the JSON, so
     * unset keys are omitted rather than sent as null.
     */
    @Expose
    @SerializedName("OrgId")
    private String orgId;
    @Expose
    @SerializedName("Account")
    private String account;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("CenterId")
    private String centerId;
    @Expose
    @SerializedName("CenterName")
    private String centerName;
    @Expose
    @SerializedName("EventSource")
    private String eventSource;
    @Expose
    @SerializedName("EventType")
    private String eventType;
    @Expose
    @SerializedName("EventName")
    private String eventName;
    /**
     * Raw HashMap, so Gson serializes each value by its runtime type and any mix of strings,
     * numbers and nested objects goes out as given.
     */
    @Expose
    @SerializedName("Properties")
    private HashMap properties;
    @Expose
    @SerializedName("ClientIP")
    private String clientIP;
    /**
     * Stored as given; the setter neither formats nor checks the time.
     */
    @Expose
    @SerializedName("ClientEventTimeInUTC")
    private String clientEventTimeInUTC;
    @Expose
    @SerializedName("Timezone")
    private String timezone;
    /**
     * Typed string-to-string map, so every platform detail must already be text.
     */
    @Expose
    @SerializedName("MobilePlatformSpecifics")
    private HashMap<String,String> mobilePlatformScpecifics;
    @Expose
    @SerializedName("Os")
    private String os;
    @Expose
    @SerializedName("OsVersion")
    private String osVersion;
    @Expose
    @SerializedName("UserContextId")
    private String userContextId;
    @Expose
    @SerializedName("Screen")
    private String screen;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Keeps the caller's map reference without copying it, so changes made to that map before
     * serialization show up in the sent event.
     */
    public void setProperties(HashMap properties) {
        this.properties = properties;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setClientEventTimeInUTC(String clientEventTimeInUTC) {
        this.clientEventTimeInUTC = clientEventTimeInUTC;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setMobilePlatformScpecifics(HashMap<String,String> mobilePlatformScpecifics) {
        this.mobilePlatformScpecifics = mobilePlatformScpecifics;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserContextId(String userContextId) {
        this.userContextId = userContextId;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
