/*
 * Gson target for a center's list of review links; each Configuration pairs a display name with a
 * URL, and the list is null when "Configurations" is absent.
 */
package com.cytevik.customer.models.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Review links of a center, shown after a good rating.
 */
public class FeedbackreviewSettingResponse {
    @Expose
    @SerializedName("Configurations")
    private List<Configuration> configurations;

    public List<Configuration> getConfigurations() {
        return configurations;
    }

    public static class Configuration {
        @Expose
        @SerializedName("Name")
        private String name;
        /**
         * Kept as a raw string; nothing here checks that it is a well-formed URL.
         */
        @Expose
        @SerializedName("Url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
