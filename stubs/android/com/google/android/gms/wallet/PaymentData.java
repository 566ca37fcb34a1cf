// Stand-in for Google Pay's PaymentData: exists only when a test set a token
// (PaymentsClient.setTestAnswer); travels in the result intent as that token.
package com.google.android.gms.wallet;

import android.content.Intent;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class PaymentData {

    static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String token;

    PaymentData(String token) {
        this.token = token;
    }

    public static PaymentData getFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA);
        return token == null ? null : new PaymentData(token);
    }

    public CardInfo getCardInfo() {
        return new CardInfo();
    }

    public UserAddress getShippingAddress() {
        return null;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return new PaymentMethodToken(token);
    }
}
