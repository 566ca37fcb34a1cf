/*
 * Gson model of the registration answer: a primitive flag that reads false when absent, and the
 * appointment Error model, null when absent.
 */
package com.cytevik.customer.models;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushNotificationRegistrationResponse {
    @SerializedName("IsRegistered") @Expose private boolean isRegistered;
    @SerializedName("Error") @Expose private Error error;

    public boolean isIsRegistered() { return isRegistered; }
    public Error getError() { return error; }
}
