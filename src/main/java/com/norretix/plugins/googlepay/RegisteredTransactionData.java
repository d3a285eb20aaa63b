/*
 * Carries the token argument of onTransactionRegistered; an absent token throws
 * PluginCallMissingParameterException before the plugin touches its pending callback.
 */
package com.norretix.plugins.googlepay;

import com.getcapacitor.PluginCall;

public record RegisteredTransactionData(String token) {
    public static RegisteredTransactionData fromPluginCall(PluginCall call) {
        String token = call.getString("token");
        if (token == null) {
            throw new PluginCallMissingParameterException("token");
        }

        return new RegisteredTransactionData(token);
    }
}
