/*
 * Gson model of the invoice settings reply, which wraps TipSettings one level down.
 */
package com.cytevik.customer.models.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceSettingResponse {
    @Expose
    @SerializedName("Settings")
    private InvoiceSettings settings;

    public InvoiceSettings getSettings() {
        return settings;
    }

    /**
     * Null when "Settings" is absent, and its tip settings are null when "TipSettings" is absent.
     */
    public static class InvoiceSettings {
        @Expose
        @SerializedName("TipSettings")
        private TipSettings tipSettings;

        public TipSettings getTipSettings() {
            return tipSettings;
        }
    }
}
