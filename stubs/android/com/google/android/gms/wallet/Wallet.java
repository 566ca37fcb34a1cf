// Stand-in for Play services Wallet (Google Pay; com.google.android.gms:play-services-wallet, not
// served here). Google Pay is a billing service: the PaymentsClient answers "not ready to pay" and
// returns no payment data unless a test sets an answer (PaymentsClient.setTestAnswer).
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {

        public static final class Builder {
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
