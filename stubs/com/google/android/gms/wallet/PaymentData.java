package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * Stand-in for Google Pay's PaymentData (billing stand-in): the paid sheet's token, carried in the
 * result intent.
 */
public final class PaymentData {
    private static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final PaymentMethodToken paymentMethodToken;

    PaymentData(String token) {
        paymentMethodToken = new PaymentMethodToken(token);
    }

    public static PaymentData getFromIntent(Intent data) {
        return new PaymentData(data.getStringExtra(EXTRA));
    }

    void putIntoIntent(Intent data) {
        data.putExtra(EXTRA, paymentMethodToken.getToken());
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
