package com.cytevik.customer.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feedback question of the old feedback settings.
 */
public class FeedbackResponseModelNew {
    @Expose
    @SerializedName("IsEnabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
