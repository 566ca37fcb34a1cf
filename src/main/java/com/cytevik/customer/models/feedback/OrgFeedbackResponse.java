/*
 * Gson target for the organization's feedback settings in two shapes. NewFeedbackSettings is a
 * title and subtitle with one RatingSettings block each for good and poor ratings, and
 * OldFeedbackSettings is a flat list of enabled flags. Either may be null when its key is absent,
 * so callers must check which one was sent. The PoorRatings threshold decides which block's
 * header, follow-up line and tags apply to a chosen rating.
 */
package com.cytevik.customer.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Feedback settings of the organization. A rating above PoorRatings.Rating counts as good.
 */
public class OrgFeedbackResponse {
    @Expose
    @SerializedName("NewFeedbackSettings")
    private FeedbackSettings newFeedbackSettings;
    @Expose
    @SerializedName("OldFeedbackSettings")
    private List<FeedbackResponseModelNew> oldFeedbackSettings;

    public FeedbackSettings getNewFeedbackSettings() {
        return newFeedbackSettings;
    }

    public List<FeedbackResponseModelNew> getOldFeedbackSettings() {
        return oldFeedbackSettings;
    }

    public static class FeedbackSettings {
        @Expose
        @SerializedName("Title")
        private String title;
        @Expose
        @SerializedName("SubTitle")
        private String subTitle;
        @Expose
        @SerializedName("GoodRatings")
        private RatingSettings goodRatings;
        @Expose
        @SerializedName("PoorRatings")
        private RatingSettings poorRatings;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public RatingSettings getGoodRatings() {
            return goodRatings;
        }

        public RatingSettings getPoorRatings() {
            return poorRatings;
        }
    }

    public static class RatingSettings {
        /**
         * In PoorRatings this is the threshold: with 3, a 4-star rating counts as good and a
         * 3-star one as poor. Reads 0 when absent.
         */
        @Expose
        @SerializedName("Rating")
        private int rating;
        @Expose
        @SerializedName("Header")
        private String header;
        @Expose
        @SerializedName("FollowUpStatement")
        private String followUpStatement;
        @Expose
        @SerializedName("Tags")
        private List<GuestFeedbackTag> tags;

        public int getRating() {
            return rating;
        }

        public String getHeader() {
            return header;
        }

        public String getFollowUpStatement() {
            return followUpStatement;
        }

        public List<GuestFeedbackTag> getTags() {
            return tags;
        }
    }
}
