// Stand-in for Google Pay's TransactionInfo (part of a PaymentDataRequest; not kept).
package com.google.android.gms.wallet;

/**
 * Every Builder setter ignores its argument, so the built object keeps no price, status or
 * currency, unlike Google Pay's.
 */
public final class TransactionInfo {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setTotalPriceStatus(int totalPriceStatus) {
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo();
        }
    }
}
