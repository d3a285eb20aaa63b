package com.google.android.gms.wallet;

import java.util.Collection;

/**
 * Stand-in for Google Pay's CardRequirements (billing stand-in); the stand-in sheet offers no cards.
 */
public final class CardRequirements {
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter ignores its argument, whereas the Google Pay library's builder keeps it.
     */
    public static final class Builder {
        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            return this;
        }

        public Builder setAllowPrepaidCards(boolean allow) {
            return this;
        }

        public Builder setBillingAddressRequired(boolean required) {
            return this;
        }

        public Builder setBillingAddressFormat(int format) {
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements();
        }
    }
}
