package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's PaymentMethodTokenizationParameters (billing stand-in); the stand-in
 * sheet returns the token a test set, so no gateway is asked.
 */
public final class PaymentMethodTokenizationParameters {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setPaymentMethodTokenizationType(int type) {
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
