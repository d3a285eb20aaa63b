/*
 * Reads the merchant identifier, default currency and test-mode flag from the Capacitor plugin
 * configuration, throwing PluginConfigMissingParameterException when a required value is absent.
 */
package com.norretix.plugins.googlepay;

import com.getcapacitor.PluginConfig;

public record GooglePayConfiguration(int merchantId, String defaultCurrency, boolean isInTestMode) {

    public static GooglePayConfiguration fromPluginConfig(PluginConfig config) {
        int merchantId;
        {
            // -1 marks an absent key, so a configured merchantIdentifier of -1 is rejected too;
            // isInTestMode defaults to true, which selects the sandbox.
            var value = config.getInt("merchantIdentifier", -1);
            if (value == -1) {
                throw new PluginConfigMissingParameterException("merchantIdentifier");
            }
            merchantId = value;
        }

        String defaultCurrency;
        {
            var value = config.getString("defaultCurrency");
            if (value == null) {
                throw new PluginConfigMissingParameterException("defaultCurrency");
            }
            defaultCurrency = value;
        }

        boolean isInTestMode = config.getBoolean("isInTestMode", true);
        return new GooglePayConfiguration(merchantId, defaultCurrency, isInTestMode);
    }
}
