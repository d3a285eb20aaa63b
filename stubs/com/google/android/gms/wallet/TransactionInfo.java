package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's TransactionInfo (billing stand-in); the stand-in sheet shows no total.
 */
public final class TransactionInfo {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setTotalPriceStatus(int status) {
            return this;
        }

        public Builder setTotalPrice(String price) {
            return this;
        }

        public Builder setCurrencyCode(String currency) {
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo();
        }
    }
}
