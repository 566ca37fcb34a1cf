/*
 * Gson target for an appointment group's feedback: the list of feedback options plus the guest's
 * stored response. The response object carries the rating, comments and chosen tags alongside its
 * Success flag.
 */
package com.cytevik.customer.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Feedback of an appointment group. FeedbackResponse.Success is true once feedback was given.
 */
public class FeedbackGetResponseNew {
    @Expose
    @SerializedName("FeedbackOption")
    private List<FeedbackResponseModelNew> feedbackOption;
    @Expose
    @SerializedName("FeedbackResponse")
    private FeedbackResponse feedbackResponse;

    public List<FeedbackResponseModelNew> getFeedbackOption() {
        return feedbackOption;
    }

    public FeedbackResponse getFeedbackResponse() {
        return feedbackResponse;
    }

    public static class FeedbackResponse {
        /**
         * Defaults to false when the key is absent.
         */
        @Expose
        @SerializedName("Success")
        private boolean success;
        /**
         * Primitive, so a missing value reads as 0.
         */
        @Expose
        @SerializedName("RatingGiven")
        private int ratingGiven;
        @Expose
        @SerializedName("Comments")
        private String comments;
        /**
         * Same GuestFeedbackTag type that the feedback settings offer and that FeedbackNew sends.
         */
        @Expose
        @SerializedName("GuestFeedbackTags")
        private List<GuestFeedbackTag> guestFeedbackTags;

        public boolean getSuccess() {
            return success;
        }

        public int getRatingGiven() {
            return ratingGiven;
        }

        public String getComments() {
            return comments;
        }

        public List<GuestFeedbackTag> getGuestFeedbackTags() {
            return guestFeedbackTags;
        }
    }
}
