/*
 * Gson model of the organization template reply; getTemplate is null when the JSON has no
 * "Template".
 */
package com.cytevik.customer.models.tcpa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrganizationTemplateResponse {
    @Expose
    @SerializedName("Template")
    private Template template;

    public Template getTemplate() {
        return template;
    }
}
