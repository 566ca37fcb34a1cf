/*
 * Gson model that nests the payment gateway, then its credentials, then the publishable key,
 * reached through getPaymentGateway().getCredentials().getStripePublishableKey().
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A center's payment settings; the gateway carries the Stripe publishable key used by Google Pay.
 */
public class CenterPaymentSettingResponse {
    /**
     * Any level stays null when its key is absent from the JSON, so callers need a null check at
     * each step of that chain.
     */
    @SerializedName("PaymentGateway") @Expose private PaymentGateway paymentGateway;

    public PaymentGateway getPaymentGateway() { return paymentGateway; }

    public static class PaymentGateway {
        @SerializedName("Credentials") @Expose private Credentials credentials;
        public Credentials getCredentials() { return credentials; }
    }

    public static class Credentials {
        @SerializedName("StripePublishableKey") @Expose private String stripePublishableKey;
        public String getStripePublishableKey() { return stripePublishableKey; }
    }
}
