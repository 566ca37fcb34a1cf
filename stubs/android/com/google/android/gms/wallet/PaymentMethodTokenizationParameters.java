// Stand-in for Google Pay's PaymentMethodTokenizationParameters (part of a PaymentDataRequest;
// not kept).
package com.google.android.gms.wallet;

/**
 * Every Builder setter ignores its argument, so the built parameters hold nothing, unlike Google
 * Pay's.
 */
public final class PaymentMethodTokenizationParameters {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setPaymentMethodTokenizationType(int tokenizationType) {
            return this;
        }

        public Builder addParameter(String name, String value) {
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return new PaymentMethodTokenizationParameters();
        }
    }
}
