/*
 * Gson model of a center's settings reply: general settings, the payment gateway and an Error. The
 * nested classes are plain holders that Gson fills; each part is null when the JSON lacks it, so
 * it must be checked before reading inside.
 */
package com.cytevik.customer.models.setting;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * CancellationPolicy must not be null: callers compare it with "" directly.
 */
public class GetCenterSettingResponse {
    @Expose
    @SerializedName("Settings")
    private CenterSettings settings;
    @Expose
    @SerializedName("PaymentGateway")
    private PaymentGateway paymentGateway;
    /**
     * Null unless the JSON has an Error object.
     */
    @Expose
    @SerializedName("Error")
    private Error error;

    public CenterSettings getSettings() {
        return settings;
    }

    public PaymentGateway getPaymentGateway() {
        return paymentGateway;
    }

    public Error getError() {
        return error;
    }

    /**
     * Center switches read by other screens. Every primitive flag is false when its key is
     * missing, so a missing setting reads the same as a disabled one.
     */
    public static class CenterSettings {
        @Expose
        @SerializedName("CancellationPolicy")
        private String cancellationPolicy;
        @Expose
        @SerializedName("CatalogCreditCardEntryForAppointment")
        private boolean catalogCreditCardEntryForAppointment;
        @Expose
        @SerializedName("ConsentEnabled")
        private boolean consentEnabled;
        /**
         * Filled from "ConsentMessage"; the getter keeps the field's spelling, getConcentMessage.
         */
        @Expose
        @SerializedName("ConsentMessage")
        private String concentMessage;
        @Expose
        @SerializedName("AutoPayEnabled")
        private boolean autoPayEnabled;
        @Expose
        @SerializedName("AutoPayEnabledAtCenter")
        private boolean autoPayEnabledAtCenter;
        @Expose
        @SerializedName("SelfCheckInEnabledAtCenter")
        private boolean selfCheckInEnabledAtCenter;
        /**
         * A nested object that is null when the JSON has no "EnvironmentalFee".
         */
        @Expose
        @SerializedName("EnvironmentalFee")
        private EnvironmentalFee environmentalFee;

        public String getCancellationPolicy() {
            return cancellationPolicy;
        }

        public boolean isCatalogCreditCardEntryForAppointment() {
            return catalogCreditCardEntryForAppointment;
        }

        public boolean isConsentEnabled() {
            return consentEnabled;
        }

        public String getConcentMessage() {
            return concentMessage;
        }

        public boolean isAutoPayEnabled() {
            return autoPayEnabled;
        }

        public boolean isAutoPayEnabledAtCenter() {
            return autoPayEnabledAtCenter;
        }

        public boolean isSelfCheckInEnabledAtCenter() {
            return selfCheckInEnabledAtCenter;
        }

        public EnvironmentalFee getEnvironmentalFee() {
            return environmentalFee;
        }
    }

    /**
     * Only the fee's name is mapped; Gson drops any other keys in that JSON object.
     */
    public static class EnvironmentalFee {
        @Expose
        @SerializedName("Name")
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Gateway options: whether AVS is on and which processor to use. EnableAVS is false when
     * absent and ProcessorId is null.
     */
    public static class PaymentGateway {
        @Expose
        @SerializedName("EnableAVS")
        private boolean enableAVS;
        @Expose
        @SerializedName("ProcessorId")
        private String processorId;

        public boolean getEnableAVS() {
            return enableAVS;
        }

        public String getProcessorId() {
            return processorId;
        }
    }
}
