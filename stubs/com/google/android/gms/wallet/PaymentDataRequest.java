package com.google.android.gms.wallet;

import java.util.Collection;

/**
 * Stand-in for Google Pay's PaymentDataRequest (billing stand-in); the stand-in sheet reads none of
 * it.
 */
public final class PaymentDataRequest {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter ignores its argument, whereas the Google Pay library's builder keeps it for the
     * built request.
     */
    public static final class Builder {
        public Builder setPhoneNumberRequired(boolean required) {
            return this;
        }

        public Builder setEmailRequired(boolean required) {
            return this;
        }

        public Builder setShippingAddressRequired(boolean required) {
            return this;
        }

        public Builder setShippingAddressRequirements(ShippingAddressRequirements requirements) {
            return this;
        }

        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            return this;
        }

        public Builder addAllowedPaymentMethods(Collection<Integer> paymentMethods) {
            return this;
        }

        public Builder setCardRequirements(CardRequirements cardRequirements) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters params) {
            return this;
        }

        public Builder setUiRequired(boolean required) {
            return this;
        }

        public PaymentDataRequest build() {
            return new PaymentDataRequest();
        }
    }
}
