/*
 * Request payload of one feedback submission, built through setters only and sent wrapped in
 * FeedbackPostRequest under "Feedback".
 */
package com.cytevik.customer.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * RatingValue is 1 to 5 stars.
 */
public class FeedbackNew {
    @Expose
    @SerializedName("GroupId")
    private String groupId;
    /**
     * An int, so a rating that was never set goes out as 0.
     */
    @Expose
    @SerializedName("RatingValue")
    private int ratingValue;
    @Expose
    @SerializedName("Comments")
    private String comments;
    @Expose
    @SerializedName("GuestTags")
    private List<GuestFeedbackTag> guestTags;
    /**
     * Integer, so it can be left unset; Gson's default settings omit null fields from the JSON.
     */
    @Expose
    @SerializedName("Source")
    private Integer source;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRatingValue(int ratingValue) {
        this.ratingValue = ratingValue;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setGuestTags(List<GuestFeedbackTag> guestTags) {
        this.guestTags = guestTags;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
