package com.google.android.gms.wallet;

import java.util.Collection;

/**
 * Stand-in for Google Pay's ShippingAddressRequirements (billing stand-in); the stand-in sheet asks
 * for no address.
 */
public final class ShippingAddressRequirements {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addAllowedCountryCodes(Collection<String> countryCodes) {
            return this;
        }

        public ShippingAddressRequirements build() {
            return new ShippingAddressRequirements();
        }
    }
}
