/*
 * Wraps one FeedbackNew so the body reads {"Feedback": {...}}, with GroupId, RatingValue and the
 * rest nested inside.
 */
package com.cytevik.customer.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackPostRequest {
    @Expose
    @SerializedName("Feedback")
    private FeedbackNew feedback;

    public void setFeedback(FeedbackNew feedback) {
        this.feedback = feedback;
    }
}
