package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's PaymentMethodToken (billing stand-in): the gateway token of a payment.
 */
public final class PaymentMethodToken {
    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
