// Stand-in for Google Pay's CardRequirements (part of a PaymentDataRequest; not kept).
package com.google.android.gms.wallet;

import java.util.Collection;

public final class CardRequirements {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements();
        }
    }
}
