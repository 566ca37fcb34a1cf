/*
 * Write-only Gson body for removing a device's push registration; callers fill the notification id
 * and the three integer codes through the setters.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of DeregisterPushNotification.
 */
public class DeregisterReqModel {
    @SerializedName("NotificationId") @Expose private String notificationId;
    /**
     * Integer fields never set are sent as 0, not left out.
     */
    @SerializedName("AppId") @Expose private int appId;
    @SerializedName("DeviceType") @Expose private int deviceType;
    @SerializedName("OsType") @Expose private int osType;

    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }
    public void setAppId(int appId) { this.appId = appId; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setOsType(int osType) { this.osType = osType; }
}
