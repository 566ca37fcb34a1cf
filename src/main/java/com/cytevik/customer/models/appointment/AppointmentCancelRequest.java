package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the cancel call: the reason id and, when the catalog asks for one, a comment.
 */
public class AppointmentCancelRequest {
    @SerializedName("ReasonId") @Expose private int reasonId;
    @SerializedName("Comments") @Expose private String comments;

    public void setReasonId(int reasonId) { this.reasonId = reasonId; }
    public void setComments(String comments) { this.comments = comments; }
}
