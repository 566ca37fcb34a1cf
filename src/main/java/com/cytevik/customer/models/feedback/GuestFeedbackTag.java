/*
 * One feedback tag with Id and TagName; only the name has a getter, but Gson still writes the id
 * when the tag is sent back in FeedbackNew.
 */
package com.cytevik.customer.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestFeedbackTag {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("TagName")
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
