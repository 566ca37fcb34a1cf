/*
 * Gson model of a push payload, parsed from JSON and read through getters. The message type is an
 * integer code, and the ids point at the appointment group, invoice or center the message is
 * about. Only the message text can be changed after parsing.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of a push message.
 */
public class GcmMessageModel {
    /**
     * An absent MessageType parses as 0.
     */
    @SerializedName("MessageType") @Expose private int messageType;
    @SerializedName("MessageText") @Expose private String messageText;
    @SerializedName("Subject") @Expose private String subject;
    @SerializedName("AppointmentGroupId") @Expose private String appointmentGroupId;
    @SerializedName("InvoiceId") @Expose private String invoiceId;
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("CampaignName") @Expose private String campaignName;
    /**
     * Coordinates arrive as strings, so callers must parse them and handle null or malformed text.
     */
    @SerializedName("Latitude") @Expose private String latitude;
    @SerializedName("Longitude") @Expose private String longitude;
    @SerializedName("NotificationTime") @Expose private String notificationTime;
    /**
     * Reads false when the key is absent.
     */
    @SerializedName("ShowTip") @Expose private boolean showTip;

    public int getMessageType() { return messageType; }
    public String getMessageText() { return messageText; }
    public void setMessageText(String messageText) { this.messageText = messageText; }
    public String getSubject() { return subject; }
    public String getAppointmentGroupId() { return appointmentGroupId; }
    public String getInvoiceId() { return invoiceId; }
    public String getCenterId() { return centerId; }
    public String getCampaignName() { return campaignName; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public String getNotificationTime() { return notificationTime; }
    public boolean getShowTip() { return showTip; }
}
